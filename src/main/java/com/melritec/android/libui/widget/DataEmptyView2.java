package com.melritec.android.libui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/** The empty state of a list: an image above a line of text. */
public class DataEmptyView2 extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;

    public DataEmptyView2(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(imageView);
        addView(textView);
    }

    public DataEmptyView2 setEmptyImage(@DrawableRes int imageRes) {
        imageView.setImageResource(imageRes);
        return this;
    }

    public DataEmptyView2 setEmptyText(@StringRes int textRes) {
        textView.setText(textRes);
        return this;
    }
}
