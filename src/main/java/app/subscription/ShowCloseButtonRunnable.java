/*
 * Makes the close button of the Subscription screen it holds visible; Subscription posts it so the
 * button appears only after a delay.
 */
package app.subscription;

import android.view.View;

import com.dranolin.phonekeeper.subscription.Subscription;

/**
 * Makes the subscription screen's close button visible when run.
 */
public final class ShowCloseButtonRunnable implements Runnable {
    public ShowCloseButtonRunnable(Subscription activity) {
        super();
        this.subscription = activity;
    }
    @Override
    final public void run() {
        // Runs on the UI thread, because View.postDelayed delivers it there.
        this.subscription.closeButton.setVisibility(View.VISIBLE);
    }
    public final Subscription subscription;
}
