package app.analytics.internal;

/**
 * Gives the user agent the hits are sent with.
 */
public interface UserAgentProvider {
}
