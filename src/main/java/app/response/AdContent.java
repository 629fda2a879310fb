package app.response;

import e.e.e.v.c_2;

/**
 * Информация о контенте рекламного предложения.
 */
public class AdContent {

    /**
     * Заголовок рекламного предложения.
     */
    @c_2("title")
    private String title;

    /**
     * Текст рекламного предложения.
     */
    @c_2("text")
    private String text;

    /**
     * Текст надписи на кнопке.
     */
    @c_2("cta")
    private String cta;

    /**
     * URL иконки рекламного предложения.
     */
    @c_2("icon_url")
    private String iconUrl;

    /**
     * URL изображения рекламного предложения.
     */
    @c_2("image_url")
    private String imageUrl;

    /**
     * Идентификатор рекламной кампании.
     */
    @c_2("campaign_id")
    private int campaignId;

    /**
     * Ссылка перехода по клику на рекламное предложение.
     */
    @c_2("click_url")
    private String clickUrl;

    /**
     * Notification URL рекламного предложения.
     */
    @c_2("nurl")
    private String nurl;

    /**
     * This field has no getter, like campaignId and imageUrl; only the six fields with getters are
     * readable.
     */
    @c_2("id")
    private String id;


    /**
     * The class has no setters and never assigns its own fields, so every getter returns null
     * unless the fields are filled from outside this class.
     */
    public String getClickUrl() {
        return clickUrl;
    }

    public String getCta() {
        return cta;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getNurl() {
        return nurl;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }


}
