package app.tools.navigation;

import android.view.View;

import com.dranolin.phonekeeper.ui.tools.ToolsFragment;

import mobile.guru.app.R;

public final class AppLockerClickListener implements View.OnClickListener {

    public final ToolsFragment fragment;

    public AppLockerClickListener(ToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Records the locker_open key before the navigation call, so the record is kept even if
        // navigating throws.
        e.e.b.e.a.l("locker_open");
        d.i.b.f_2.q(v).d(R.id.navigation_app_locker, null);
    }
}
