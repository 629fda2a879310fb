package ext.sdk;

import org.json.JSONObject;

/**
 * The answer to an ApiRequest: the JSON body, or the error when the request failed.
 */
public class ApiResponse {
    public final JSONObject jsonObject;
    public final Exception error;

    public ApiResponse(JSONObject jsonObject, Exception error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }
}
