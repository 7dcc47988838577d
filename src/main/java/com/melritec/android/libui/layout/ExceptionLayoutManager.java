package com.melritec.android.libui.layout;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list layout that survives the inconsistency RecyclerView reports when an adapter's list
 * is swapped between a change and its notification: the layout pass is dropped, and the next
 * notification lays the rows out again.
 */
public class ExceptionLayoutManager extends LinearLayoutManager {
    public ExceptionLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("ExceptionLayoutManager", "layout skipped", e);
        }
    }
}
