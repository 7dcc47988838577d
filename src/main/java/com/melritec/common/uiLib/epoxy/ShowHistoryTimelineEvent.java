package com.melritec.common.uiLib.epoxy;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/** A text row of an Epoxy list with an optional icon at its end and a click action (the medal wall's group titles). */
public class ShowHistoryTimelineEvent extends TextModel {
    @DrawableRes
    private int endIcon;
    private int endIconSize;
    private View.OnClickListener clickListener;

    @Override
    public ShowHistoryTimelineEvent id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    public ShowHistoryTimelineEvent endIcon(@DrawableRes int icon) {
        endIcon = icon;
        return this;
    }

    public ShowHistoryTimelineEvent endIconSize(int px) {
        endIconSize = px;
        return this;
    }

    public ShowHistoryTimelineEvent clickListener(@Nullable View.OnClickListener listener) {
        clickListener = listener;
        return this;
    }

    @Override
    public void bind(TextView view) {
        super.bind(view);
        Drawable icon = endIcon == 0 ? null : ContextCompat.getDrawable(view.getContext(), endIcon);
        if (icon != null) {
            int size = endIconSize > 0 ? endIconSize : icon.getIntrinsicWidth();
            icon.setBounds(0, 0, size, size);
            view.setCompoundDrawablePadding(size / 3);
        }
        view.setCompoundDrawablesRelative(null, null, icon, null);
        view.setOnClickListener(clickListener);
        view.setClickable(clickListener != null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ShowHistoryTimelineEvent && super.equals(o) && endIcon == ((ShowHistoryTimelineEvent) o).endIcon
                && endIconSize == ((ShowHistoryTimelineEvent) o).endIconSize;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
