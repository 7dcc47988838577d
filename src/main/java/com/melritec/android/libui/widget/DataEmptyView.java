package com.melritec.android.libui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** An empty-list placeholder: a top space, an image and a text. */
public class DataEmptyView extends LinearLayout {
    private final View space;
    private final ImageView imageView;
    private final TextView textView;

    public DataEmptyView(Context context) {
        this(context, null);
    }

    public DataEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        space = new View(context);
        addView(space, new LayoutParams(LayoutParams.MATCH_PARENT, gap));
        imageView = new ImageView(context);
        addView(imageView);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    /** The image and the text (resources). */
    public void setEmptyContent(int imageRes, int textRes) {
        imageView.setImageResource(imageRes);
        textView.setText(textRes);
    }

    public void setEmptyInfo(int imageRes, int textRes) {
        setEmptyContent(imageRes, textRes);
    }

    public void setIconAndText(int imageRes, int textRes) {
        setEmptyContent(imageRes, textRes);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /** Visibility of the space above the image. */
    public void setSpaceVisiby(int visibility) {
        space.setVisibility(visibility);
    }
}
