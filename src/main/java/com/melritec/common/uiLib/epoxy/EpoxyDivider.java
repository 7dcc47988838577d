package com.melritec.common.uiLib.epoxy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** A solid divider line of a given size, colour and start/end margins. */
public class EpoxyDivider extends View {
    public EpoxyDivider(Context context) {
        super(context);
    }

    public EpoxyDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ViewGroup.MarginLayoutParams params() {
        if (!(getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        return (ViewGroup.MarginLayoutParams) getLayoutParams();
    }

    public void setSize(EpoxyLayoutParams size) {
        if (size != null) {
            ViewGroup.MarginLayoutParams p = params();
            p.width = size.width;
            p.height = size.height;
            setLayoutParams(p);
        }
    }

    public void setMarginStart(int px) {
        params().setMarginStart(px);
        requestLayout();
    }

    public void setMarginEnd(int px) {
        params().setMarginEnd(px);
        requestLayout();
    }

    public void setDividerColor(int color) {
        setBackgroundColor(color);
    }
}
