package app.analytics.internal;

import app.common.ValueUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list value. A slot may be a hole (null), which has() reports as missing.
 */
public final class ListValue extends Value<List<Value<?>>> {
    /**
     * The elements; items is the same list.
     */
    public final ArrayList<Value<?>> values;
    public final ArrayList<Value<?>> items;

    @SuppressWarnings("unchecked")
    public ListValue(List values) {
        this.values = new ArrayList<Value<?>>(values);
        this.items = this.values;
    }

    @Override
    public List<Value<?>> getValue() {
        return values;
    }

    public boolean has(int index) {
        return index >= 0 && index < values.size() && values.get(index) != null;
    }

    public boolean hasIndex(int index) {
        return has(index);
    }

    /**
     * The element at index, or undefined for a hole or an index past the end.
     */
    public Value<?> get(int index) {
        return has(index) ? values.get(index) : SpecialValue.UNDEFINED;
    }

    /**
     * Stores the value, growing the list with holes when index is past the end.
     */
    public void set(int index, Value<?> value) {
        if (index >= values.size()) {
            setLength(index + 1);
        }
        values.set(index, value);
    }

    /**
     * Grows the list with holes or cuts it to the given length.
     */
    public void setLength(int length) {
        while (values.size() < length) {
            values.add(null);
        }
        while (values.size() > length) {
            values.remove(values.size() - 1);
        }
    }

    /**
     * Walks the present elements, skipping holes.
     */
    @Override
    public Iterator<Value<?>> iterator() {
        List<Value<?>> present = new ArrayList<>();
        for (Value<?> value : values) {
            if (value != null) {
                present.add(value);
            }
        }
        return present.iterator();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            if (values.get(i) != null) {
                builder.append(ValueUtils.toStringValue(values.get(i)));
            }
        }
        return builder.toString();
    }
}
