package com.melritec.common.uiLib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A plain tip dialog: a title, a message and up to two buttons (negative, positive). */
public class TipDialog extends Dialog {
    private final LinearLayout root;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView negativeButton;
    private final TextView positiveButton;

    public TipDialog(Context context) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(20);
        root.setPadding(pad, pad, pad, dp(12));
        titleView = text(context, 17);
        messageView = text(context, 14);
        root.addView(titleView);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = text(context, 16);
        positiveButton = text(context, 16);
        negativeButton.setGravity(Gravity.CENTER);
        positiveButton.setGravity(Gravity.CENTER);
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, dp(44), 1f));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, dp(44), 1f));
        root.addView(buttons);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private static TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setVisibility(View.GONE);
        return view;
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        show(titleView, title);
    }

    public void setContent(CharSequence content) {
        show(messageView, content);
    }

    public void setMessage(CharSequence message) {
        setContent(message);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        show(positiveButton, text);
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        show(negativeButton, text);
        negativeButton.setOnClickListener(listener);
    }

    /** The only button of the dialog. */
    public void setButton(CharSequence text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    public TextView getMessageView() {
        return messageView;
    }
}
