/*
 * Builds styled text for TextViews: link spans that open URLs through Router or PdfUtils,
 * clickable spans that call a listener, colour and bold highlights, and truncation that keeps
 * spans. Colours given as resource ids are resolved through SkinCompatResources each time a span
 * is drawn. The click handlers shown report the click to SensorsDataAutoTrackHelper whether or not
 * they navigate.
 */
package com.melritec.common.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.melritec.common.router.Router;
import com.melritec.core.uitls.LogUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import skin.support.content.res.SkinCompatResources;

public class SpannableUtils {

    @NonNull
    public static URLSpan createLinkSpan(@NonNull Context context, @NonNull String url, @ColorRes int textColorRes) {
        return new URLSpan(url) {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                if (TextUtils.isEmpty(url)) {
                    LogUtils.info("SpannableUtils", "Empty URL, skip navigation.");
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    return;
                }
                Router.openUrl(url);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // If the colour cannot be resolved, the error is logged and the colour set by
                // super.updateDrawState stays.
                try {
                    ds.setColor(SkinCompatResources.getColor(context, textColorRes));
                } catch (Exception e) {
                    LogUtils.error("SpannableUtils", "Failed to resolve link color.", e);
                }
                ds.setUnderlineText(true);
            }
        };
    }

    /**
     * 截取 Spannable，并处理 Span，省略号前保留 maxLength 个
     *
     * @param content   完整的 Spannable
     * @param maxLength maxLength
     */
    public static Spannable truncate(Spannable content, int maxLength) {
        // maxLength must be at least 0, or subSequence throws. For a 10-character text and
        // maxLength 6, the result is the first 6 characters plus "...". A span at 4..8 is clipped
        // to 4..6, a span at 0..2 is kept, and a span starting at 6 or later is dropped. Text no
        // longer than maxLength is returned as the same object.
        if (content.length() > maxLength) {
            CharSequence truncate = content.subSequence(0, maxLength);
            SpannableStringBuilder builder = new SpannableStringBuilder(truncate);
            builder.append("...");
            Object[] spans = content.getSpans(0, maxLength, Object.class);
            for (Object span : spans) {
                int start = content.getSpanStart(span);
                int end = content.getSpanEnd(span);
                int flags = content.getSpanFlags(span);
                if (start < maxLength) {
                    if (end > maxLength) {
                        end = maxLength;
                    }
                    builder.setSpan(span, start, end, flags);
                }
            }
            return builder;
        }
        return content;
    }

    /**
     * 给SpannableStringBuilder设置一段可以点击的文本
     *
     * @param text          SpannableStringBuilder
     * @param startIndex    文本开头下标
     * @param endIndex      文本结尾下标
     * @param textColor     文本颜色
     * @param clickListener 监听器
     */
    public static void setClickableSpan(TextView tv, Context ctx, SpannableStringBuilder text, int startIndex, int endIndex, int textColor, View.OnClickListener clickListener) {
        // Does nothing when the text is empty or startIndex is negative, for example -1 when
        // setClickableText does not find its target. endIndex is not checked, so it must lie
        // within the text.
        if (text.length() != 0 && startIndex >= 0) {
            text.setSpan(new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View widget) {
                    if (null != clickListener) clickListener.onClick(widget);
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // textColor is passed to SkinCompatResources.getColor, so it is a colour
                    // resource id, not a colour value. The underline is turned off.
                    ds.setColor(SkinCompatResources.getColor(ctx, textColor));
                    ds.setUnderlineText(false);
                }
            }, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (null != tv) {
                // LinkMovementMethod is what delivers touches to a ClickableSpan, and it is set
                // only when there is a listener. The text is set on tv in both cases.
                if (null != clickListener)
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                tv.setText(text);
            }
        }
    }

    /**
     * 给CharSequence设置一段可以点击的文本
     *
     * @param tv            TextView
     * @param ctx           Context
     * @param originText    CharSequence
     * @param targetText    点击的文字
     * @param textColor     文本颜色
     * @param clickListener 监听器
     */
    public static void setClickableText(TextView tv, Context ctx, String originText, String targetText, int textColor, View.OnClickListener clickListener) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(originText);
        // Only the first occurrence of targetText is made clickable. If it is missing, the index
        // is -1 and tv is left unchanged.
        int startIndex = originText.indexOf(targetText);
        setClickableSpan(tv, ctx, spannableStringBuilder, startIndex, startIndex + targetText.length(), textColor, clickListener);
    }

    /**
     * 给CharSequence的指定位置加颜色
     *
     * @param originText 原始CharSequence
     * @param color      最终设置的颜色
     * @param start      开始下标
     * @param end        结尾下标
     */
    public static CharSequence setForegroundColor(@NonNull CharSequence originText, int color, int start, int end) {
        // Unlike the clickable methods, color is used directly as a colour value. Invalid or
        // reversed ranges return the input unchanged, and end is exclusive.
        if (TextUtils.isEmpty(originText) || start > end || start < 0 || end > originText.length()) {
            return originText;
        }
        SpannableString spannableString = new SpannableString(originText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan, start, end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 给CharSequence中依次出现的多段文本设置颜色
     *
     * @param originText  原始CharSequence
     * @param color       最终设置的颜色
     * @param bold        字体是否加粗
     * @param targetTexts 需要操作的数组
     */
    public static CharSequence highlightSequences(@NonNull CharSequence originText, int color, boolean bold, @NonNull CharSequence... targetTexts) {
        if (null == targetTexts || targetTexts.length <= 0) return originText;
        SpannableString spannableString = new SpannableString(originText);
        String sourceText = String.valueOf(originText);
        int last = 0;
        for (CharSequence targetText : targetTexts) {
            if (TextUtils.isEmpty(targetText)) {
                continue;
            }
            // The search starts where the previous match ended, so repeated targets mark
            // successive occurrences. For example, "a b a" with the targets "a" and "a" colours
            // 0..1 and 4..5. A target that is not found is skipped and does not move the start.
            int start = sourceText.indexOf(String.valueOf(targetText), last);
            if (start < 0) {
                continue;
            }
            int end = start + targetText.length();
            if (start > end || start < 0 || end > originText.length()) {
                continue;
            }
            last = end;
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            if (bold) {
                StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                spannableString.setSpan(boldSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableStringBuilder setLinkSpan(Context context, SpannableStringBuilder spannableStringBuilder, String keyword, int start, int end, int keywordColor) {
        // The keyword is both the shown link and the destination, and keywordColor is a colour
        // resource id.
        spannableStringBuilder.setSpan(new URLSpan(keyword) {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A keyword that starts with "http" and ends with ".pdf", in any case, opens
                // through PdfUtils with two empty strings; anything else goes through Router.
                if (keyword.toLowerCase().startsWith("http") && keyword.toLowerCase().endsWith(".pdf")) {
                    PdfUtils.openPdf(keyword, "", "");
                } else {
                    Router.openUrl(keyword);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super is not called, so ClickableSpan's default underline and link colour are
                // not applied; only the skin colour is set.
                ds.setColor(SkinCompatResources.getColor(context, keywordColor));
            }
        }, start, end, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}
