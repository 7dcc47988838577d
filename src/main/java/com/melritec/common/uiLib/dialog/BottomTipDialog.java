package com.melritec.common.uiLib.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melritec.common.R;

/** A tip: a title, a text and one button that closes it ("Confirm" unless set). */
public class BottomTipDialog extends BaseDialog {
    private CharSequence content;

    public BottomTipDialog() {
        setDismissRightBtn(R.string.comm_confirm);
    }

    @Override
    public BottomTipDialog setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    public BottomTipDialog setTitleText(String title) {
        return setTitle(title);
    }

    public BottomTipDialog setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public BottomTipDialog setContentText(String content) {
        return setContent(content);
    }

    public BottomTipDialog setConfirmText(String text) {
        setRightBtn(text, v -> dismissAllowingStateLoss());
        return this;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        TextView text = new TextView(inflater.getContext());
        text.setText(content);
        return text;
    }
}
