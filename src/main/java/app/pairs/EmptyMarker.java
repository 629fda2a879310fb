/*
 * Carries no state or behavior; usable only as a distinct type.
 */
package app.pairs;

public class EmptyMarker {
}
