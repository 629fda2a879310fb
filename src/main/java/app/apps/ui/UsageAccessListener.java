package app.apps.ui;

import android.view.View;

import com.dranolin.phonekeeper.ui.apps.AppsFragment;

import app.cleaner.permissions.PermissionType;

public final class UsageAccessListener implements View.OnClickListener {

    public final AppsFragment fragment;

    public UsageAccessListener(AppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Opens the permission flow for usage stats access, which AppsLoader needs for summaries.
        e.e.b.e.a.P(fragment.m(), PermissionType.USAGE_STATS);
    }
}
