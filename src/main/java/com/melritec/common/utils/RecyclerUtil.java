package com.melritec.common.utils;

import androidx.recyclerview.widget.RecyclerView;

/** Questions about a RecyclerView's layout. */
public class RecyclerUtil {

    /** True when the rows are taller than the list, so it can scroll. */
    public static boolean isContentOverflow(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        return recyclerView.computeVerticalScrollRange() > recyclerView.getHeight();
    }
}
