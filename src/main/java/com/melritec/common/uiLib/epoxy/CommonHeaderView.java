package com.melritec.common.uiLib.epoxy;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A section header row: a bold title; the whole row is clickable. */
public class CommonHeaderView extends LinearLayout {
    private final TextView title;

    public CommonHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        title.setTextSize(16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    /** One value for all sides, two for vertical and horizontal, four for left, top, right and bottom (px). */
    public void setPaddings(int[] padding) {
        if (padding == null || padding.length == 0) {
            return;
        }
        if (padding.length >= 4) {
            setPadding(padding[0], padding[1], padding[2], padding[3]);
        } else if (padding.length >= 2) {
            setPadding(padding[1], padding[0], padding[1], padding[0]);
        } else {
            setPadding(padding[0], padding[0], padding[0], padding[0]);
        }
    }

    public void setRowClick(View.OnClickListener listener) {
        setOnClickListener(listener);
        setClickable(listener != null);
    }
}
