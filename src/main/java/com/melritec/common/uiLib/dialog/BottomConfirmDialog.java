package com.melritec.common.uiLib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melritec.common.R;

/** A confirm dialog with a text (links clickable), an optional agreement line and one confirm button. */
public class BottomConfirmDialog extends BaseDialog {
    private CharSequence content;
    private CharSequence agreement;
    private DialogInterface.OnCancelListener cancelListener;

    public BottomConfirmDialog setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public BottomConfirmDialog setAgreement(CharSequence agreement) {
        this.agreement = agreement;
        return this;
    }

    /** An empty text shows the default "Confirm". */
    public BottomConfirmDialog setConfirmButton(String text, View.OnClickListener listener) {
        if (text == null || text.isEmpty()) {
            setRightBtn(R.string.comm_confirm, listener);
        } else {
            setRightBtn(text, listener);
        }
        return this;
    }

    public BottomConfirmDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(content);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        layout.addView(text);
        if (agreement != null) {
            TextView agree = new TextView(context);
            agree.setText(agreement);
            agree.setMovementMethod(LinkMovementMethod.getInstance());
            layout.addView(agree);
        }
        return layout;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
