package com.melritec.libplayer.widget.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.melritec.libnews.R;

/** The player's controls over the picture: the play/pause state button and the screen mode (full/small) button. */
public class ControlView extends RelativeLayout {
    public ControlView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.alivc_view_control, this, true);
    }
}
