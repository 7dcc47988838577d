package com.melritec.common.uiLib;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import global.longbridge.libpierui.widget.PasswordEditText2;

/** A text field with an error line under it (hidden until showErrorTip). */
public class InputView extends LinearLayout {
    private final EditText editText;
    private final TextView errorView;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A password row (android:password in its layout) stays masked, whatever input type is set; the page's own
        // filters bound its length (a login password is longer than the six trade digits).
        boolean password = attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "password", false);
        editText = password ? new PasswordEditText2(context) : new EditText(context);
        if (password) editText.setFilters(new InputFilter[0]);
        editText.setSingleLine(true);
        errorView = new TextView(context);
        errorView.setTextColor(0xFFE5484D);
        errorView.setVisibility(GONE);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setEditTextHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setEditTextHint(int hintRes) {
        editText.setHint(hintRes);
    }

    public void setInputFocusChangeListener(View.OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }

    public void showErrorTip(int messageRes) {
        showError(getContext().getString(messageRes));
    }

    public void showError(int messageRes) {
        showError(getContext().getString(messageRes));
    }

    public void showError(CharSequence message) {
        errorView.setText(message);
        errorView.setVisibility(VISIBLE);
    }

    public void hideErrorTip() {
        errorView.setVisibility(GONE);
    }

    public void showKeyboard() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
