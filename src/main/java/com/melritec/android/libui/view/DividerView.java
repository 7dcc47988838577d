/*
 * Draws one dashed line through the middle of the view, horizontally or vertically, in a color
 * that follows the skin. The constructor reads the gap, dash length, thickness, color resource and
 * orientation from XML attributes into a single Paint, and onDraw strokes with it. Both applySkin
 * overrides look the color up again from the stored resource id, so a skin change recolors the
 * line.
 */
package com.melritec.android.libui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.melritec.android.libui.R;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatView;

public class DividerView extends SkinCompatView {
    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_VERTICAL = 1;

    /**
     * Current line color. setBgColor can overwrite it, but the next applySkin replaces it with the
     * color of colorResId.
     */
    int color;
    int colorResId;
    private final Paint paint;
    private final int orientation;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0);
        int gap = 0;
        int size = 0;
        int width = 0;
        try {
            // The defaults are raw pixels: a 5px gap, a 5px dash and a 3px stroke when the
            // attribute is absent.
            gap = ta.getDimensionPixelSize(R.styleable.DividerView_dashGap, 5);
            size = ta.getDimensionPixelSize(R.styleable.DividerView_dashLength, 5);
            width = ta.getDimensionPixelSize(R.styleable.DividerView_dashThickness, 3);
            colorResId = ta.getResourceId(R.styleable.DividerView_divider_line_color, R.color.red);
            color = SkinCompatResources.getColor(getContext(), colorResId);
            orientation = ta.getInt(R.styleable.DividerView_divider_orientation, ORIENTATION_HORIZONTAL);
        } finally {
            ta.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        // The intervals alternate on and off. With length 5 and gap 5 the stroke draws 5px, skips
        // 5px and repeats, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{size, gap}, 0));
    }

    @Override
    public void applySkin() {
        super.applySkin();
        color = SkinCompatResources.getColor(getContext(), colorResId);
        paint.setColor(color);
    }

    @Override
    public void applySkin(String skinName) {
        super.applySkin(skinName);
        color = SkinCompatResources.getColor(getContext(), colorResId);
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any orientation value other than 0 takes the vertical branch.
        if (orientation == ORIENTATION_HORIZONTAL) {
            // Centered on the height. A height of 8 puts the line at y = 4, running across the
            // full width.
            float drawY = getHeight() * 0.5f;
            canvas.drawLine(0, drawY, getWidth(), drawY, paint);
        } else {
            // Centered on the width and running the full height, e.g. a width of 6 draws at x = 3.
            float drawX = getWidth() * 0.5f;
            canvas.drawLine(drawX, 0, drawX, getHeight(), paint);
        }
    }

    public void setBgColor(int bgColor) {
        // Skips the invalidate when the color is unchanged.
        if(this.color != bgColor) {
            this.color = bgColor;
            paint.setColor(color);
            invalidate();
        }
    }
}
