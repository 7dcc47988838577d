package com.melritec.common.uiLib.linker;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** Puts a text into a TextView with one part of it as a tappable link in its own colour. */
public final class LinkTextHelper {
    private LinkTextHelper() {
    }

    public static final class Builder {
        private String text = "";
        private String linkText;
        private boolean underline = true;
        private Integer linkColor;
        private OnLinkClickListener listener;
        private TextView textView;
        private MovementMethod movementMethod;

        public Builder setText(String text) {
            this.text = text == null ? "" : text;
            return this;
        }

        public Builder setUnderline(boolean underline) {
            this.underline = underline;
            return this;
        }

        public Builder setLinkText(String linkText) {
            this.linkText = linkText;
            return this;
        }

        public Builder setLinkColor(int color) {
            this.linkColor = color;
            return this;
        }

        public Builder setOnLinkClickListener(OnLinkClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder bindTextView(TextView textView) {
            this.textView = textView;
            return this;
        }

        public Builder setMovementMethod(MovementMethod movementMethod) {
            this.movementMethod = movementMethod;
            return this;
        }

        /** Builds the text (the last place the link text occurs is the link) and sets it on the bound view. */
        public SpannableString build() {
            SpannableString spannable = new SpannableString(text);
            int start = linkText == null || linkText.isEmpty() ? -1 : text.lastIndexOf(linkText);
            if (start >= 0) {
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (listener != null) {
                            listener.onLinkClick(linkText);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        if (linkColor != null) {
                            ds.setColor(linkColor);
                        }
                        ds.setUnderlineText(underline);
                    }
                }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (textView != null) {
                textView.setText(spannable);
                if (movementMethod != null) {
                    textView.setMovementMethod(movementMethod);
                }
                textView.setHighlightColor(android.graphics.Color.TRANSPARENT);
            }
            return spannable;
        }
    }
}
