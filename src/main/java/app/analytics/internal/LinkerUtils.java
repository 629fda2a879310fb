package app.analytics.internal;

/**
 * Reads linker data, a "key=value&key=value" string.
 */
public final class LinkerUtils {
    private LinkerUtils() {
    }

    /**
     * The value stored under key, or null when the key is null or absent.
     */
    public static String extractValue(String linkerData, String key) {
        if (linkerData == null || key == null) {
            return null;
        }
        for (String pair : linkerData.split("&")) {
            int separator = pair.indexOf('=');
            if (separator > 0 && pair.substring(0, separator).equals(key)) {
                return pair.substring(separator + 1);
            }
        }
        return null;
    }
}
