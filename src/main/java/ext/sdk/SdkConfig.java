package ext.sdk;

/**
 * Start-up state of the analytics SDKs.
 */
public final class SdkConfig {

    /**
     * Set by AFApplication once Firebase is initialised.
     */
    public static boolean initialized;

    private SdkConfig() {
    }
}
