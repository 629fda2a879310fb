/*
 * Declares no members; UserAgentBuilder holds one instance in its lock field.
 */
package app.analytics.internal;

public final class Lock {
}
