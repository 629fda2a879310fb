/*
 * Empty class with no members; EvaluatedProperties takes one in its constructor but does not keep
 * it.
 */
package app.analytics.internal;

public final class Placeholder {
}
