package app.security.scan;

/**
 * Builds the address of an app's store page, which the scans read to rate the app. The system
 * property "phonekeeper.store.url" replaces the store's address prefix (the package name is
 * appended to it), so runs and tests can point the scans at a local server.
 */
public final class StorePage {
    public static final String URL_PROPERTY = "phonekeeper.store.url";
    public static final String DEFAULT_URL = "https://play.google.com/store/apps/details?id=";

    public static String detailsUrl(String packageName) {
        return System.getProperty(URL_PROPERTY, DEFAULT_URL) + packageName;
    }
}
