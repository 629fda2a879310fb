package app.security.result.listeners;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;

/**
 * Linear layout manager built for SecurityResultActivity; its canScrollVertically() override
 * always returns false.
 */
public class ActivityLayoutManager extends LinearLayoutManager {
    public ActivityLayoutManager(SecurityResultActivity activity, Context context) {
        super(context, 1, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

}
