/*
 * Has no fields or methods; instances differ only by identity.
 */
package app.pairs;

public class EmptyHolder {
}
