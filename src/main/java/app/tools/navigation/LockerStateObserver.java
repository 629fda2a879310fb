/*
 * Shows or hides the fragment's app-locker container as the observed value changes; the value is
 * unboxed to boolean, so a null emission throws.
 */
package app.tools.navigation;

import com.dranolin.phonekeeper.ui.tools.ToolsFragment;

import androidx.lifecycle.Observer;

import app.cleaner.ViewUtils;

public final class LockerStateObserver implements Observer {

    public final ToolsFragment fragment;

    public LockerStateObserver(ToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object visible) {
        ViewUtils.setVisible(this.fragment.appLockerContainer, ((boolean) visible));
    }
}
