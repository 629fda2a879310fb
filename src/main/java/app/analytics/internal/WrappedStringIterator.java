/*
 * Adapts an iterator of Strings into one of StringValues, wrapping each element in a new
 * StringValue. A non-String element fails the cast, and remove goes to the delegate.
 */
package app.analytics.internal;

import java.util.Iterator;

public final class WrappedStringIterator implements Iterator {
    public final Iterator delegate;

    public WrappedStringIterator(Iterator it) {
        this.delegate = it;
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        return new StringValue((String) this.delegate.next());
    }

    @Override
    public final void remove() {
        this.delegate.remove();
    }
}
