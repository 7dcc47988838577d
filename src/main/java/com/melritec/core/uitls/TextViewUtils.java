package com.melritec.core.uitls;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/** Null-safe text setting with placeholders, and small text styling helpers. */
public final class TextViewUtils {
    public static final String PLACEHOLDER = "--";

    private TextViewUtils() {
    }

    /** Sets the text when there is a view. */
    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setTextSafely(TextView view, CharSequence text) {
        setText(view, text);
    }

    public static void setTextSafe(TextView view, CharSequence text) {
        setText(view, text);
    }

    public static void setTextValue(TextView view, CharSequence text) {
        setText(view, text);
    }

    public static void setAmountText(TextView view, CharSequence text) {
        setText(view, text);
    }

    /** The text, or the placeholder when the text is empty. */
    public static void setTextOrPlaceholder(TextView view, CharSequence text, CharSequence placeholder) {
        setText(view, TextUtils.isEmpty(text) ? placeholder : text);
    }

    /** The text, or "--" when it is empty. */
    public static void setTextOrPlaceholder(TextView view, CharSequence text, @StringRes int placeholderRes) {
        setTextOrPlaceholder(view, text, view.getContext().getString(placeholderRes));
    }

    public static void setTextOrDefault(TextView view, CharSequence text) {
        setTextOrPlaceholder(view, text, PLACEHOLDER);
    }

    public static void clearText(TextView view) {
        setText(view, "");
    }

    public static void makeVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setBold(TextView view) {
        if (view != null) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public static void applyBoldFont(TextView view) {
        setBold(view);
    }

    /** The regular (not bold) style. */
    public static void applyDefaultStyle(TextView view) {
        if (view != null) {
            view.setTypeface(Typeface.DEFAULT);
        }
    }

    public static void applyStyle(TextView view) {
        applyDefaultStyle(view);
    }

    public static void applyFont(TextView view) {
        applyDefaultStyle(view);
    }

    /** At most maxEms characters, with "..." when cut. */
    public static void setLimitedText(TextView view, CharSequence text, int maxEms) {
        if (text != null && text.length() > maxEms) {
            setText(view, text.subSequence(0, maxEms) + "...");
        } else {
            setText(view, text);
        }
    }

    /** The longest start of text that fits in maxChars average character widths of the paint. */
    public static String truncateText(Paint paint, String text, int maxChars) {
        if (text == null) {
            return "";
        }
        float maxWidth = paint.measureText("中") * maxChars;
        int count = paint.breakText(text, true, maxWidth, null);
        return text.substring(0, count);
    }

    /** Lines after the first start under the text after the prefix, like a list item. */
    public static void setHangingIndent(TextView view, CharSequence text, CharSequence prefix) {
        if (view == null || text == null) {
            return;
        }
        int indent = (int) view.getPaint().measureText(prefix == null ? "" : prefix.toString());
        SpannableString span = new SpannableString(text);
        span.setSpan(new LeadingMarginSpan.Standard(0, indent), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }

    /** A tinted drawable of the given size at the START, TOP, END or BOTTOM of the text. */
    public static void setDrawable(TextView view, int drawableRes, int width, int height, int tintColorRes, int gravity) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableRes);
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, ContextCompat.getColor(view.getContext(), tintColorRes));
            drawable.setBounds(0, 0, width, height);
        }
        view.setCompoundDrawablesRelative(gravity == Gravity.START ? drawable : null, gravity == Gravity.TOP ? drawable : null,
                gravity == Gravity.END ? drawable : null, gravity == Gravity.BOTTOM ? drawable : null);
    }
}
