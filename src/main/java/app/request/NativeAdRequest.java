/*
 * Holds the request fields uid, language, subage and keywords, which cannot be reassigned after
 * construction. toString lists them together with the class constant AID.
 */
package app.request;

/**
 * Объект описывает запрос на получение информации о рекламных предложениях из нативного блока.
 */
public class NativeAdRequest {

    public final String uid;
    public final String language;
    public final String subage;
    public final String keywords;

    /**
     * The aid parameter is not assigned to any field; only uid, language, subage and keywords are
     * kept.
     */
    public NativeAdRequest(String aid, String uid, String language, String subage, String keywords) {
        this.uid = uid;
        this.language = language;
        this.subage = subage;
        this.keywords = keywords;

    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NativeAdRequest{");
        // The aid shown here is the class constant AID, so every request prints the same value.
        sb.append("aid='").append(AID).append('\'');
        sb.append(", uid='").append(uid).append('\'');
        sb.append(", language='").append(language).append('\'');
        sb.append(", subage='").append(subage).append('\'');
        sb.append(", keywords='").append(keywords).append('\'');


        sb.append('}');
        return sb.toString();
    }

    private static final String AID = "10010";


}
