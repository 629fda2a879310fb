/*
 * Declares a class with no state or behaviour beyond a public no-argument constructor.
 */
package app.analytics.internal;

public final class EmptyPlaceholder {

  public EmptyPlaceholder() {
  }

}
