package com.melritec.common.uiLib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import global.longbridge.android.R;

/**
 * The screens' title bar: a back button on the left (finishes the activity unless given another
 * listener), the page's title (the activity's label until the page sets another) with an optional
 * subtitle in the middle, and a right button: shown, with the layout's titleBarRightText until the page
 * gives it a text or an icon.
 */
public class CustomTitleBar extends FrameLayout {
    /** The size in px of a title bar button's icon. */
    public static final int ICON_SIZE = (int) (20 * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    private final TextView titleBarLeftBtn;
    private final TextView leftIconMenu;
    private final TextView titleBarTitle;
    private final TextView titleBarSubTitle;
    private final TextView titleBarRightBtn;
    private final ImageView titleBarSharePriceNotification;
    private final LinearLayout titleContainer;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        setMinimumHeight(height);

        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        titleBarLeftBtn = textView(context, 16);
        titleBarLeftBtn.setText(R.string.common_title_bar_back);
        titleBarLeftBtn.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        leftIconMenu = textView(context, 16);
        leftIconMenu.setText(R.string.common_title_bar_close);
        leftIconMenu.setVisibility(GONE);
        left.addView(titleBarLeftBtn);
        left.addView(leftIconMenu);
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.START | Gravity.CENTER_VERTICAL));

        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.VERTICAL);
        titleContainer.setGravity(Gravity.CENTER);
        titleBarTitle = textView(context, 18);
        titleBarSubTitle = textView(context, 12);
        titleBarSubTitle.setVisibility(GONE);
        titleContainer.addView(titleBarTitle);
        titleContainer.addView(titleBarSubTitle);
        addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER));

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        titleBarSharePriceNotification = new ImageView(context);
        titleBarSharePriceNotification.setVisibility(GONE);
        titleBarRightBtn = textView(context, 14);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
            titleBarRightBtn.setText(a.getText(R.styleable.CustomTitleBar_titleBarRightText));
            a.recycle();
        }
        right.addView(titleBarSharePriceNotification);
        right.addView(titleBarRightBtn);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));

        if (context instanceof Activity && ((Activity) context).getTitle() != null) {
            titleBarTitle.setText(((Activity) context).getTitle());
        }
    }

    private static TextView textView(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    public TextView getTitleBarLeftBtn() {
        return titleBarLeftBtn;
    }

    public TextView getLeftIconMenu() {
        return leftIconMenu;
    }

    public TextView getTitleBarTitle() {
        return titleBarTitle;
    }

    public TextView getTitleBarSubTitle() {
        return titleBarSubTitle;
    }

    public TextView getTitleBarRightBtn() {
        return titleBarRightBtn;
    }

    public ImageView getTitleBarSharePriceNotification() {
        return titleBarSharePriceNotification;
    }

    public void setTitle(CharSequence title) {
        titleBarTitle.setText(title);
    }

    public void setTitle(int titleRes) {
        titleBarTitle.setText(titleRes);
    }

    /** Shows the right button with this icon. */
    public void setRightButtonDrawable(int drawableRes) {
        titleBarRightBtn.setVisibility(VISIBLE);
        titleBarRightBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    public void setLeftButtonDrawableVisible(boolean visible) {
        titleBarLeftBtn.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setTitleContainerWidth(int widthDp) {
        titleContainer.getLayoutParams().width =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, getResources().getDisplayMetrics());
        titleContainer.requestLayout();
    }
}
