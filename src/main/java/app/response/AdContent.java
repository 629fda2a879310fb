package app.response;

import com.google.gson.annotations.SerializedName;

/**
 * Информация о контенте рекламного предложения.
 */
public class AdContent {

    /**
     * Заголовок рекламного предложения.
     */
    @SerializedName("title")
    private String title;

    /**
     * Текст рекламного предложения.
     */
    @SerializedName("text")
    private String text;

    /**
     * Текст надписи на кнопке.
     */
    @SerializedName("cta")
    private String cta;

    /**
     * URL иконки рекламного предложения.
     */
    @SerializedName("icon_url")
    private String iconUrl;

    /**
     * URL изображения рекламного предложения.
     */
    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Идентификатор рекламной кампании.
     */
    @SerializedName("campaign_id")
    private int campaignId;

    /**
     * Ссылка перехода по клику на рекламное предложение.
     */
    @SerializedName("click_url")
    private String clickUrl;

    /**
     * Notification URL рекламного предложения.
     */
    @SerializedName("nurl")
    private String nurl;

    /**
     * This field has no getter, like campaignId and imageUrl; only the six fields with getters are
     * readable.
     */
    @SerializedName("id")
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
