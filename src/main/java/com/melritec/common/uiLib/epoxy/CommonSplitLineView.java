package com.melritec.common.uiLib.epoxy;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

/** A split line (or blank space when the line is hidden) with size and margins in dp. */
public class CommonSplitLineView extends View {
    private int splitColor = 0x1F000000;
    private boolean showLine = true;

    public CommonSplitLineView(Context context) {
        super(context);
    }

    public CommonSplitLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private ViewGroup.MarginLayoutParams params() {
        ViewGroup.LayoutParams current = getLayoutParams();
        if (!(current instanceof ViewGroup.MarginLayoutParams)) {
            setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));
        }
        return (ViewGroup.MarginLayoutParams) getLayoutParams();
    }

    public void setLayoutMarginStart(int dp) {
        params().setMarginStart(dp(dp));
        requestLayout();
    }

    public void setLayoutMarginEnd(int dp) {
        params().setMarginEnd(dp(dp));
        requestLayout();
    }

    public void setLayoutMarginTop(int dp) {
        params().topMargin = dp(dp);
        requestLayout();
    }

    public void setLayoutMarginBottom(int dp) {
        params().bottomMargin = dp(dp);
        requestLayout();
    }

    /** Height in dp; null gives the default hairline. */
    public void setLayoutHeight(Integer dp) {
        params().height = dp == null ? Math.max(1, dp(1) / 2) : dp(dp);
        requestLayout();
    }

    /** Width in dp; -1 fills the parent. */
    public void setLayoutWidth(int dp) {
        params().width = dp < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : dp(dp);
        requestLayout();
    }

    public void setShowLine(boolean show) {
        showLine = show;
        applyColor();
    }

    public void setSplitColor(int color) {
        splitColor = color;
        applyColor();
    }

    public void setSplitColorRes(int colorRes) {
        if (colorRes != 0) {
            setSplitColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    private void applyColor() {
        setBackgroundColor(showLine ? splitColor : 0);
    }
}
