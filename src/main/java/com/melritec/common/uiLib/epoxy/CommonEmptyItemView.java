package com.melritec.common.uiLib.epoxy;

import android.content.Context;

/** The empty-list placeholder as a list item; {@link Padding} is its padding in px. */
public class CommonEmptyItemView extends CommonEmptyView {
    public CommonEmptyItemView(Context context) {
        super(context);
    }

    /** Padding in px, left, top, right and bottom. */
    public static class Padding {
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;

        public Padding(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
