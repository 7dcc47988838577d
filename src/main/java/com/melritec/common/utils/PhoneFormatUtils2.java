package com.melritec.common.utils;

import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.melritec.core.uitls.KeyboardUtils;

/** Phone numbers in readable groups, and writing a field's text with the cursor kept at its end. */
public final class PhoneFormatUtils2 {
    private PhoneFormatUtils2() {
    }

    /** Mainland (+86) 11-digit numbers as 3-4-4, others in groups of four. Masked digits (*) count as digits. */
    public static String formatByCountry(String phone, String countryCode) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        String plain = phone.replace(" ", "");
        return "86".equals(countryCode) && plain.length() == 11 ? group(plain, 3) : group(plain, 4);
    }

    /** An 11-digit number as 3-4-4, others in groups of four. */
    public static String formatPhone(String phone, String countryName) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        String plain = phone.replace(" ", "");
        return plain.length() == 11 ? group(plain, 3) : group(plain, 4);
    }

    /** Sets the text and puts the cursor after it. */
    public static void setText(EditText editText, String text) {
        if (editText == null) {
            return;
        }
        editText.setText(text);
        editText.setSelection(editText.getText() == null ? 0 : editText.getText().length());
    }

    private static String group(String plain, int first) {
        StringBuilder out = new StringBuilder(plain.substring(0, Math.min(first, plain.length())));
        for (int i = first; i < plain.length(); i += 4) {
            out.append(' ').append(plain, i, Math.min(i + 4, plain.length()));
        }
        return out.toString();
    }

    /** Focuses the field and opens the soft keyboard on it. */
    public static void showSoftInput(EditText editText) {
        KeyboardUtils.showKeyboard(editText);
    }

    /** Keeps a field's text to at most max characters. */
    public static class MaxLengthFilter extends InputFilter.LengthFilter {
        public MaxLengthFilter(int max) {
            super(max);
        }
    }
}
