package com.melritec.libplayer.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** The surface the player draws its video on (the player view's bottom child). */
public class AliyunRenderView extends FrameLayout {
    public AliyunRenderView(Context context) {
        super(context);
    }
}
