/*
 * Wraps an arbitrary value with an integer id and a read-only list of positions; equality and
 * hashing depend only on the wrapped value, and the string form returns an empty string for null.
 */
package app.analytics.internal;

import java.util.Collections;
import java.util.List;

public final class ValueWrapper {
    public static final String EMPTY_STRING;
    public final Object value;
    public final int id;
    public final List<Integer> positions;


    static {
        EMPTY_STRING = new String("");
    }

    /**
     * The flag and origin are not stored, a null id throws on unboxing, and positions is kept as a
     * read-only view rather than a copy.
     */
    public ValueWrapper(Integer id, Object value, List positions, boolean flag, ValueOrigin origin) {
        this.id = id.intValue();
        this.value = value;
        this.positions = Collections.unmodifiableList(positions);
    }


    @Override public final boolean equals(Object other) {
        return other instanceof ValueWrapper && ((ValueWrapper)other).value.equals(this.value);
    }

    @Override public final int hashCode() {
        return this.value.hashCode();
    }

    @Override public final String toString() {
        if (this.value == null) {
            Log.e("Fail to convert a null object to string");
            return EMPTY_STRING;
        } else {
            return this.value.toString();
        }
    }
}
