/*
 * Carries the view model to tool rows, whose click handler casts this listener back to reach it.
 */
package app.rocket;

import app.rocket.tools.RocketToolsAdapter;

public final class ItemClickBridge implements RocketToolsAdapter.ItemClickListener {
    public final RocketFragmentViewModel viewModel;

    public ItemClickBridge(RocketFragmentViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
