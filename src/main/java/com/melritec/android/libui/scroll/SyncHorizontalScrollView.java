package com.melritec.android.libui.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroller that reports its scrolls to the ScrollStateHolder it is bound to, so that
 * a list's header and rows scroll together.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    ScrollStateHolder holder;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (holder != null) {
            holder.onScrolled(this, l);
        }
    }
}
