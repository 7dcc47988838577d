package com.melritec.common.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineHeightSpan;
import android.text.style.RelativeSizeSpan;

import java.util.regex.Pattern;

/** Lays out dialog texts by paragraph: list items hang under their marker, blank lines shrink, paragraphs get space after them. */
public final class TextFormatUtils {
    private static final Pattern LIST_MARKER = Pattern.compile("^\\s*(\\d+[.)、]|[•·\\-*])\\s*");

    private TextFormatUtils() {
    }

    /**
     * @param indentDp        indent of a list item's wrapped lines (its first line starts with a marker such as "1." or "•")
     * @param blankLineScale  height of an empty line, relative to the text size
     * @param paragraphGapDp  space after each paragraph but the last
     */
    public static CharSequence format(Context context, CharSequence text, int indentDp, float blankLineScale, int paragraphGapDp) {
        if (text == null || text.length() == 0) {
            return text;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int indent = Math.round(indentDp * density);
        int gap = Math.round(paragraphGapDp * density);
        SpannableStringBuilder out = new SpannableStringBuilder(text);
        String plain = text.toString();
        int start = 0;
        while (start <= plain.length()) {
            int end = plain.indexOf('\n', start);
            boolean last = end < 0;
            if (last) {
                end = plain.length();
            }
            int spanEnd = last ? end : end + 1;
            String line = plain.substring(start, end);
            if (line.trim().isEmpty()) {
                if (spanEnd > start) {
                    out.setSpan(new RelativeSizeSpan(blankLineScale), start, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                java.util.regex.Matcher m = LIST_MARKER.matcher(line);
                if (m.find() && indent > 0) {
                    out.setSpan(new LeadingMarginSpan.Standard(0, indent), start, spanEnd, Spanned.SPAN_PARAGRAPH);
                }
                if (!last && gap > 0) {
                    out.setSpan(new SpaceAfter(gap), start, spanEnd, Spanned.SPAN_PARAGRAPH);
                }
            }
            if (last) {
                break;
            }
            start = end + 1;
        }
        return out;
    }

    /** Adds space under the last line of its paragraph. */
    private static final class SpaceAfter implements LineHeightSpan {
        private final int space;

        SpaceAfter(int space) {
            this.space = space;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
            if (text instanceof Spanned && ((Spanned) text).getSpanEnd(this) == end) {
                fm.descent += space;
                fm.bottom += space;
            }
        }
    }
}
