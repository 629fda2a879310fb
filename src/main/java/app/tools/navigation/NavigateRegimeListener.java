package app.tools.navigation;

import android.view.View;

import mobile.guru.app.R;

public final class NavigateRegimeListener implements View.OnClickListener {

    public static final NavigateRegimeListener instance = new NavigateRegimeListener();

    @Override
    public final void onClick(View v) {
        d.i.b.f_2.q(v).d(R.id.navigation_dashboard_regime, null);
    }
}
