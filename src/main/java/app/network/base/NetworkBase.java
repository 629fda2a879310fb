/*
 * Declares no members; it can only serve as a type tag.
 */
package app.network.base;

public interface NetworkBase {
}
