package com.melritec.market.mvp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * A bar filling a share of the view's width in one colour, from the left or from the right edge:
 * the volume bar behind an order-book row.
 */
public class PercentDrawColorView extends View {
    public enum Direction {LEFT_TO_RIGHT, RIGHT_TO_LEFT}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Direction direction = Direction.LEFT_TO_RIGHT;
    private float percent;

    public PercentDrawColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
        invalidate();
    }

    /** The share of the width to fill, kept between 0 and 1 (NaN, from an empty book, is 0). */
    public void setDrawPercent(float percent) {
        this.percent = Float.isNaN(percent) ? 0f : Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float filled = getWidth() * percent;
        float left = direction == Direction.RIGHT_TO_LEFT ? getWidth() - filled : 0f;
        canvas.drawRect(left, 0f, left + filled, getHeight(), paint);
    }
}
