package app.billing;

import e.c.a.a.e_2;

/**
 * Stateless shared instance; BillingManager passes it as the billing client's listener.
 */
public final class NoOpListener implements e_2 {

    public static final NoOpListener INSTANCE = new NoOpListener();
}
