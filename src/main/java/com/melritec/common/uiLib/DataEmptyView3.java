package com.melritec.common.uiLib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An empty-state block: image, title, content and a link line. Texts come as a string or a
 * resource.
 */
public class DataEmptyView3 extends LinearLayout {
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView linkView;
    /** The title's colours as built, given back when a model sets no colour. */
    private final ColorStateList titleColors;

    public DataEmptyView3(Context context) {
        this(context, null);
    }

    public DataEmptyView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        titleView = text(context);
        titleColors = titleView.getTextColors();
        contentView = text(context);
        linkView = text(context);
        addView(imageView);
        addView(titleView);
        addView(contentView);
        addView(linkView);
    }

    private static TextView text(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        return view;
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    /** Height in px; 0 wraps the content. */
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
    }

    /** The image. */
    public void setImageView(int imageRes) {
        imageView.setImageResource(imageRes);
        imageView.setVisibility(imageRes == 0 ? GONE : VISIBLE);
    }

    /** The title from a resource. */
    public void setTitle(int titleRes) {
        setTitle(titleRes == 0 ? null : getContext().getString(titleRes));
    }

    /** The title. */
    public void setTitle(CharSequence title) {
        show(titleView, title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void resetTitleColor() {
        titleView.setTextColor(titleColors);
    }

    /** The content from a resource. */
    public void setContent(int contentRes) {
        setContent(contentRes == 0 ? null : getContext().getString(contentRes));
    }

    /** The content. */
    public void setContent(CharSequence content) {
        show(contentView, content);
    }

    /** The link text from a resource. */
    public void setLinkContent(int linkRes) {
        setLinkContent(linkRes == 0 ? null : getContext().getString(linkRes));
    }

    /** The link text. */
    public void setLinkContent(CharSequence link) {
        show(linkView, link);
    }

    /** What a click on the link does. */
    public void setLinkContentClickListener(View.OnClickListener listener) {
        linkView.setOnClickListener(listener);
    }
}
