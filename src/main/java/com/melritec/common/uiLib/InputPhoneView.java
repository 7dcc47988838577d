package com.melritec.common.uiLib;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import watcher.SimpleTextWatcher;

/**
 * A phone number field with its country code in front (852 unless typed or chosen) and an error line, which goes
 * when the number is edited.
 */
public class InputPhoneView extends LinearLayout {
    private final EditText countryCodeView;
    private final EditText phoneView;
    private final TextView errorView;
    private int countryCode = 852;

    public InputPhoneView(Context context) {
        this(context, null);
    }

    public InputPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        countryCodeView = new EditText(context);
        countryCodeView.setInputType(InputType.TYPE_CLASS_PHONE);
        countryCodeView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        phoneView = new EditText(context);
        phoneView.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneView.setSingleLine(true);
        row.addView(countryCodeView);
        row.addView(phoneView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        errorView = new TextView(context);
        errorView.setTextColor(0xFFE5484D);
        errorView.setVisibility(GONE);
        phoneView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                errorView.setVisibility(GONE);
            }
        });
        addView(row);
        addView(errorView);
        setCountryCode(countryCode);
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
        countryCodeView.setText("+" + countryCode + " ");
    }

    /** The typed country code (digits after "+"), else the one last set. */
    public int getCountryCode() {
        String digits = countryCodeView.getText().toString().replaceAll("\\D", "");
        return digits.isEmpty() ? countryCode : Integer.parseInt(digits);
    }

    public EditText getEtPhone() {
        return phoneView;
    }

    public String getPhone() {
        return phoneView.getText().toString().trim();
    }

    public void showError(int messageRes) {
        errorView.setText(messageRes);
        errorView.setVisibility(VISIBLE);
    }
}
