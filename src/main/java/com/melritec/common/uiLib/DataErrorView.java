package com.melritec.common.uiLib;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.melritec.common.R;

/** A page's error state: an optional icon, a title, a message and a retry button that tells the listener. */
public class DataErrorView extends LinearLayout {
    /** Told that the retry button was tapped. */
    public interface OnErrorClickListener {
        void onErrorClick();
    }

    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final TextView retry;
    private OnErrorClickListener listener;

    public DataErrorView(Context context) {
        this(context, null);
    }

    public DataErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        addView(icon);
        title = new TextView(context);
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        addView(title);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(message);
        retry = new TextView(context);
        retry.setText(R.string.common_refresh2);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        retry.setPadding(padding, padding, padding, padding);
        retry.setOnClickListener(v -> {
            if (listener != null) {
                listener.onErrorClick();
            }
        });
        addView(retry);
    }

    public void setOnErrorClickListener(OnErrorClickListener listener) {
        this.listener = listener;
    }

    /** Shows the state with the given icon (when showIcon). */
    public void showError(boolean showIcon, String titleText, String messageText, boolean showButton, @DrawableRes int iconRes) {
        if (showIcon && iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        icon.setVisibility(showIcon && iconRes != 0 ? VISIBLE : GONE);
        show(titleText, messageText, showButton);
    }

    /** Shows the network error with its retry button. */
    public void showError() {
        showErrorState(false, getContext().getString(R.string.common_network_error2), null, true);
    }

    /** Shows the state without an icon. */
    public void showErrorState(boolean showIcon, String titleText, String messageText, boolean showButton) {
        icon.setVisibility(GONE);
        show(titleText, messageText, showButton);
    }

    private void show(String titleText, String messageText, boolean showButton) {
        title.setText(titleText);
        title.setVisibility(TextUtils.isEmpty(titleText) ? GONE : VISIBLE);
        message.setText(messageText);
        message.setVisibility(TextUtils.isEmpty(messageText) ? GONE : VISIBLE);
        retry.setVisibility(showButton ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    /** The retry button. */
    public TextView getDataCommonRb() {
        return retry;
    }
}
