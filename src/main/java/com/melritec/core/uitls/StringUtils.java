package com.melritec.core.uitls;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

/** Null-safe string checks. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    /** Empty or only whitespace. */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    public static boolean isBlankString(CharSequence s) {
        return isBlank(s);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isSame(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    /** The text with surrounding whitespace removed; "" for null. */
    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }

    /** The first clip's text, or "". */
    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
        CharSequence text = item.coerceToText(context);
        return text == null ? "" : text.toString();
    }

    /**
     * A date given as yyyyMMdd or yyyy-MM-dd, shown in a style: 2 is the short yyMMdd of option
     * names, any other yyyy-MM-dd. A text that is no such date comes back as it is ("" for null).
     */
    public static String formatDate(String date, int style) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String digits = date.trim().replace("-", "");
        if (digits.length() != 8 || !TextUtils.isDigitsOnly(digits)) {
            return date;
        }
        return style == 2 ? digits.substring(2)
                : digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6);
    }
}
