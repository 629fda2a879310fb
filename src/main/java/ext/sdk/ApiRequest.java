package ext.sdk;

/**
 * A request to the SDK's server; its answer goes to a Callback.
 */
public class ApiRequest {

    /**
     * Gets the response once the request has completed.
     */
    public interface Callback {
        void onCompleted(ApiResponse response);
    }
}
