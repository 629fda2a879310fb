package app.analytics.internal;

/**
 * Makes the result records of the dispatcher.
 */
public final class DispatchResultFactory {
    public final Container container;

    public DispatchResultFactory(Container container) {
        this.container = container;
    }

    public DispatchResult create() {
        return new DispatchResult();
    }
}
