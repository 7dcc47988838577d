package com.melritec.common.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps in a grid: spacing between columns and between rows, edge at the left and right sides;
 * every column gets the same width.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final int edge;

    public GridSpaceItemDecoration(int spanCount, int spacing, int edge) {
        this.spanCount = Math.max(1, spanCount);
        this.spacing = spacing;
        this.edge = edge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int column = position % spanCount;
        int perItem = (2 * edge + (spanCount - 1) * spacing) / spanCount;
        outRect.left = edge + column * (spacing - perItem);
        outRect.right = perItem - outRect.left;
        outRect.top = position >= spanCount ? spacing : 0;
    }
}
