package com.melritec.market.mvvm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritec.common.manager.dialog.IDialog;
import com.melritec.common.manager.dialog.OnIDialogDismissListener;

/**
 * The bubble over the stock detail page's comment button that invites a comment: a title and a
 * line; the page's dialog queue shows it, a tap dismisses it.
 */
public class CommentGuideView extends LinearLayout implements IDialog {
    private final TextView titleView;
    private final TextView contentView;
    private OnIDialogDismissListener dismissListener;

    public CommentGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        contentView = new TextView(context);
        addView(titleView);
        addView(contentView);
        setOnClickListener(v -> hideGuide());
    }

    public void setGuideText(String title, String content) {
        titleView.setText(title);
        contentView.setText(content);
    }

    public void hideGuide() {
        setVisibility(GONE);
        if (dismissListener != null) dismissListener.onDismiss();
    }

    @Override
    public void setDialogDismissListener(OnIDialogDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void showIDialog() {
        setVisibility(VISIBLE);
    }
}
