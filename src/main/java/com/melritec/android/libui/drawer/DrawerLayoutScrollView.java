package com.melritec.android.libui.drawer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/** The scrolling content of a page under a VerticalDrawerLayout. */
public class DrawerLayoutScrollView extends NestedScrollView {
    public DrawerLayoutScrollView(Context context) {
        super(context);
    }

    public DrawerLayoutScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
