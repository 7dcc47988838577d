package com.melritec.android.libui.scroll;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Shared horizontal scroll state of a list's rows (one per list, handed to its adapter). */
public class ScrollStateHolder {
    private final Set<SyncHorizontalScrollView> views = Collections.newSetFromMap(new WeakHashMap<>());
    private int scrollX;

    /** The view scrolls with the others bound here and starts at their offset. */
    public void bindScrollView(SyncHorizontalScrollView view) {
        views.add(view);
        view.holder = this;
        view.scrollTo(scrollX, 0);
    }

    void onScrolled(SyncHorizontalScrollView source, int x) {
        scrollX = x;
        for (SyncHorizontalScrollView view : views) {
            if (view != source && view.getScrollX() != x) {
                view.scrollTo(x, 0);
            }
        }
    }
}
