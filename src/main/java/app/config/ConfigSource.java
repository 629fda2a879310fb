/*
 * A marker type with no methods; RemoteConfigReader casts it to RemoteConfigFetcher.
 */
package app.config;

public interface ConfigSource {
}
