package app.analytics.internal;

import java.util.Collections;
import java.util.Iterator;

/**
 * A value of the tag expression language.
 */
public abstract class Value<T> {

    /**
     * The plain Java value held.
     */
    public abstract T getValue();

    /**
     * The values a for-each loop walks over; none for a plain value.
     */
    public Iterator<Value<?>> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }
}
