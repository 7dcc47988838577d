package com.melritec.common.uiLib.epoxy;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An empty-list placeholder: image, title, description and a button; a click on the view runs the
 * empty click.
 */
public class CommonEmptyView extends LinearLayout {
    private final View space;
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView descView;
    private final TextView button;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        space = new View(context);
        space.setVisibility(GONE);
        addView(space, new LayoutParams(LayoutParams.MATCH_PARENT, pad * 2));
        imageView = new ImageView(context);
        addView(imageView);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);
        descView = new TextView(context);
        descView.setGravity(Gravity.CENTER);
        addView(descView);
        button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setText(global.longbridge.android.R.string.common_retry);
        button.setVisibility(GONE);
        addView(button);
    }

    public void setImage(int res) {
        if (res == 0) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setImageResource(res);
            imageView.setVisibility(VISIBLE);
        }
    }

    /** The image (0 hides it), with its top margin and the title's in px. */
    public void setImage(int res, int imageMarginTop, int titleMarginTop) {
        setImage(res);
        ((MarginLayoutParams) imageView.getLayoutParams()).topMargin = imageMarginTop;
        ((MarginLayoutParams) titleView.getLayoutParams()).topMargin = titleMarginTop;
        requestLayout();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
    }

    public void setDesc(CharSequence desc) {
        descView.setText(desc);
        descView.setVisibility(desc == null || desc.length() == 0 ? GONE : VISIBLE);
    }

    public void setShowSpace(boolean show) {
        space.setVisibility(show ? VISIBLE : GONE);
    }

    /** Fills the parent's height when true, else wraps the content. */
    public void setMatchParent(boolean matchParent) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
    }

    public void setEmptyClick(View.OnClickListener listener) {
        setOnClickListener(listener);
        setClickable(listener != null);
    }

    /** The button shows while it has a listener. */
    public void setShowButtonClick(View.OnClickListener listener) {
        button.setOnClickListener(listener);
        button.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public TextView getButton() {
        return button;
    }
}
