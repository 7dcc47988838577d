package com.melritec.android.libui.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The empty space a page keeps at the foot of its scroll content for the drawer that covers it. */
public class DrawerSpaceView extends View {
    public DrawerSpaceView(Context context) {
        super(context);
    }

    public DrawerSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
