/*
 * Dispatcher whose result factory is built from the same container it dispatches.
 */
package app.analytics.internal;

public final class DefaultDispatcher extends BaseDispatcher<DispatchResult> {
    public DefaultDispatcher(Container container) {
        super(container, new DispatchResultFactory(container));
    }
}
