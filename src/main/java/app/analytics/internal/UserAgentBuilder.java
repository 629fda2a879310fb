/*
 * Builds a user agent string once, at construction, from a fixed product token, the OS release,
 * the default locale as a lowercase language tag, the device model and the build id.
 */
package app.analytics.internal;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public final class UserAgentBuilder implements UserAgentProvider {
    public final AnalyticsConfig config;
    public final Context appContext;
    public final Lock lock = new Lock();
    public final String userAgent;

    public UserAgentBuilder(Context context, AnalyticsConfig analyticsConfig) {
        // Only the application context is kept, not the context passed in.
        this.appContext = context.getApplicationContext();
        this.config = analyticsConfig;
        String release = Build.VERSION.RELEASE;
        Locale locale = Locale.getDefault();
        String language = null;
        // Locale en_US yields "en-us" and a locale with only French yields "fr". Without a
        // language the tag stays null, which String.format prints as null.
        if (!(locale == null || locale.getLanguage() == null || locale.getLanguage().length() == 0)) {
            StringBuilder sb = new StringBuilder();
            sb.append(locale.getLanguage().toLowerCase());
            if (!(locale.getCountry() == null || locale.getCountry().length() == 0)) {
                sb.append("-").append(locale.getCountry().toLowerCase());
            }
            language = sb.toString();
        }
        this.userAgent = String.format("%s/%s (Linux; U; Android %s; %s; %s Build/%s)", "GoogleTagManager", "5.06", release, language, Build.MODEL, Build.ID);
    }
}
