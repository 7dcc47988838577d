package com.melritec.libplayer.widget;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** The player's own subtitle line (a replay's subtitle file), at the bottom of the picture. */
public class LiveSubtitleView extends AppCompatTextView {
    public LiveSubtitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }
}
