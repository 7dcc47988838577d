/*
 * Shows a system notice that it reads from NewsCache.getLocalizedConfig() while the view is being
 * built, and hides the view when that notice is empty. The notice is split at its first colon into
 * a leading hint and a content part, and only the content is colored, using getContentColor().
 * Subclasses can replace the layout and the color by overriding getLayoutId and getContentColor.
 * hideAfter schedules a delayed hide, which also hides the parent when this view is its only
 * child.
 */
package com.melritec.libnews.uiLib;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melritec.android.libui.textview.CollapsibleTextView;
import com.melritec.libnews.R;
import com.melritec.libnews.manager.NewsCache;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatLinearLayout;

public class LiveSystemNoticeView extends SkinCompatLinearLayout {
    protected LinearLayout contentLayout;
    protected CollapsibleTextView contentText;
    protected Runnable hideRunnable;

    public LiveSystemNoticeView(@NonNull Context context) {
        this(context, null);
    }

    public LiveSystemNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSystemNoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * This runs from the constructor, so a subclass override of getLayoutId or loadNotice executes
     * before that subclass's own field initializers and must not depend on them.
     */
    protected void initView() {
        View.inflate(getContext(), getLayoutId(), this);
        setOrientation(LinearLayout.HORIZONTAL);
        contentLayout = findViewById(R.id.ll_content);
        contentText = findViewById(R.id.tv_content);
        // The notice is loaded after tv_content is found, because setNoticeText writes into
        // contentText.
        loadNotice();
    }

    protected int getLayoutId() {
        return R.layout.news_live_system_notice;
    }

    /**
     * Does nothing unless the view is currently visible. One Runnable is reused and removed before
     * each post, so a second call restarts the countdown instead of queueing another hide. For
     * example, hideAfter(3000) followed one second later by hideAfter(5000) hides the view six
     * seconds after the first call.
     */
    public void hideAfter(long millisecond) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (hideRunnable == null) {
            hideRunnable = () -> hideSelf();
        }
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, millisecond);
    }

    private void hideSelf() {
        setVisibility(GONE);
        if (getParent() != null) {
            ViewGroup parent = (ViewGroup) getParent();
            // A parent with one child or none holds only this view, so it is hidden as well rather
            // than left as an empty container.
            if (parent.getChildCount() <= 1) {
                parent.setVisibility(GONE);
            }
        }
    }

    protected void loadNotice() {
        String notice = NewsCache.getLocalizedConfig();
        if (TextUtils.isEmpty(notice)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // The ASCII colon is searched first; the full-width colon is used only when the notice has
        // no ASCII one.
        int index = notice.indexOf(":");
        if (index < 0) {
            index = notice.indexOf("：");
        }
        if (index < 0) {
            setNoticeText(null, notice);
        } else {
            // The colon stays with the hint, so "Notice: text" gives the hint "Notice:" and the
            // content " text".
            setNoticeText(notice.substring(0, index + 1), notice.substring(index + 1));
        }
    }

    protected int getContentColor() {
        return SkinCompatResources.getColor(getContext(), R.color.text_color_1);
    }

    public void setNoticeText(String hint, String content) {
        if (TextUtils.isEmpty(hint)) {
            contentText.setText(content);
        } else {
            SpannableString spannableString = new SpannableString(hint + content);
            // The span covers only the content. With hint "Tip:" and content "abc", characters 4
            // to 7 take the content color and the hint keeps the text view's default color.
            spannableString.setSpan(new ForegroundColorSpan(getContentColor()), hint.length(), hint.length() + content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The link movement method is set only on the hint branch, where the text is spanned.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setText(spannableString);
        }
    }

    public void setMaxLinesOnShrink(int maxLines) {
        contentText.setMaxLinesOnShrink(maxLines);
    }
}
