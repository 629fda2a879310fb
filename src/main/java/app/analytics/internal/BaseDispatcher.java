package app.analytics.internal;

/**
 * Base of the dispatchers; the factory makes their result records.
 */
public abstract class BaseDispatcher<T> {
    public final Container container;
    public final DispatchResultFactory factory;

    public BaseDispatcher(Container container, DispatchResultFactory factory) {
        this.container = container;
        this.factory = factory;
    }
}
