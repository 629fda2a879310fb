/*
 * Wraps a string whose equality and hash follow its text; iteration walks it one character at a
 * time.
 */
package app.analytics.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A string value.
 */
public final class StringValue extends Value<String> {
    public final String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * Walks the characters, each as a one-character string.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Iterator<Value<?>> iterator() {
        // Builds the whole list first, so "ab" gives "a" then "b", and "" gives an empty list.
        List<String> chars = new ArrayList<>();
        for (int i = 0; i < value.length(); i++) {
            chars.add(String.valueOf(value.charAt(i)));
        }
        return new WrappedStringIterator(chars.iterator());
    }

    @Override
    public boolean equals(Object other) {
        // Compares the text, so two values holding "x" are equal.
        return other instanceof StringValue && ((StringValue) other).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
