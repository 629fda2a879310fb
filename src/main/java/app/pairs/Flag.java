/*
 * Mutable boolean holder whose value can change after creation, unlike a Boolean.
 */
package app.pairs;

public class Flag {
    public boolean value;

    public Flag(boolean value) {
        this.value = value;
    }

}
