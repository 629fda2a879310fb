/*
 * Lays out a RecyclerView as a vertical list whose scrolling can be switched off through a public
 * flag, and whose layout pass logs index errors instead of throwing them.
 */
package com.dranolin.phonekeeper.ui.addon;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {


    // Vertical scrolling is allowed only while this is true
    public boolean scrollEnabled = true;


    public CustomLinearLayoutManager(Context context) {
        // Defaults to vertical order, not reversed.
        super(context, LinearLayoutManager.VERTICAL, false);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        // Returns false while scrollEnabled is false, whatever the base manager reports.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An IndexOutOfBoundsException thrown during layout is logged at debug level and
            // dropped, so that pass ends without rethrowing.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.d("CustomLinearLayoutManager", "onLayoutChildren: error: " + e.getMessage());
        }
    }
}
