package com.melritec.android.libui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider after each item of a list (orientation 1: vertical list, lines across; 0: horizontal,
 * lines down), drawn inset from the item's edges. The drawable is the theme's list divider unless
 * one is set.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int VERTICAL = 1;
    private final int orientation;
    private Drawable divider;
    private final Rect inset = new Rect();

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    public void setDrawable(Drawable drawable) {
        divider = drawable;
    }

    public void setInset(int left, int top, int right, int bottom) {
        inset.set(left, top, right, bottom);
    }

    public void setMargins(int left, int top, int right, int bottom) {
        setInset(left, top, right, bottom);
    }

    private int size() {
        if (divider == null) {
            return 0;
        }
        return Math.max(orientation == VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == VERTICAL) {
                int top = child.getBottom() + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft() + inset.left, top,
                        parent.getWidth() - parent.getPaddingRight() - inset.right, top + size());
            } else {
                int left = child.getRight() + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop() + inset.top,
                        left + size(), parent.getHeight() - parent.getPaddingBottom() - inset.bottom);
            }
            divider.draw(canvas);
        }
    }
}
