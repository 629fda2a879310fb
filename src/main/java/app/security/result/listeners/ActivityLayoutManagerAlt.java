package app.security.result.listeners;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;

/**
 * Same as ActivityLayoutManager: a linear layout manager whose canScrollVertically() override
 * always returns false.
 */
public class ActivityLayoutManagerAlt extends LinearLayoutManager {
    public ActivityLayoutManagerAlt(SecurityResultActivity activity, Context context) {
        super(context, 1, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

}
