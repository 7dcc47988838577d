package com.melritec.android.libui.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Group headers of a list sorted by a code (such as an index letter): a band with the code above
 * the first row of each group and, pinned at the top, the band of the group in view. The codes
 * come from the list's adapter, which implements {@link GroupCodeProvider}.
 *
 * @param <T> the type of the list's items
 */
public class GroupCodeDecoration<T> extends RecyclerView.ItemDecoration {

    /** Draws a band above the first row of each group. */
    public static final int STYLE_GROUP = 1;
    /** Draws the band of the group in view pinned at the top. */
    public static final int STYLE_FLOAT = 2;

    public interface GroupCodeProvider {
        String getGroupCode(int position);
    }

    private final int height;
    private final Paint bandPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int style = STYLE_GROUP | STYLE_FLOAT;
    private int paddingStart;
    private String floatText;

    public GroupCodeDecoration(int height, int bandColor, int textSize, int textColor) {
        this.height = height;
        bandPaint.setColor(bandColor);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    public GroupCodeDecoration<T> setStyle(int style) {
        this.style = style;
        return this;
    }

    public GroupCodeDecoration<T> setPaddingStart(int paddingStart) {
        this.paddingStart = paddingStart;
        return this;
    }

    /**
     * The code of the group whose band is pinned at the top (the group of the first row in view).
     */
    public String getFloatText() {
        return floatText;
    }

    private static String codeAt(RecyclerView parent, int position) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (!(adapter instanceof GroupCodeProvider) || position < 0 || position >= adapter.getItemCount()) {
            return null;
        }
        return ((GroupCodeProvider) adapter).getGroupCode(position);
    }

    private static boolean startsGroup(RecyclerView parent, int position) {
        String code = codeAt(parent, position);
        return !TextUtils.isEmpty(code) && (position == 0 || !TextUtils.equals(code, codeAt(parent, position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if ((style & STYLE_GROUP) != 0 && position != RecyclerView.NO_POSITION && startsGroup(parent, position)) {
            outRect.top = height;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if ((style & STYLE_GROUP) == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && startsGroup(parent, position)) {
                drawBand(c, parent, child.getTop() - height, codeAt(parent, position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        View first = parent.getChildCount() > 0 ? parent.getChildAt(0) : null;
        int position = first == null ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(first);
        floatText = position == RecyclerView.NO_POSITION ? null : codeAt(parent, position);
        if ((style & STYLE_FLOAT) == 0 || TextUtils.isEmpty(floatText)) {
            return;
        }
        int top = 0;
        // The next group's band pushes the pinned band up as it reaches it.
        if (startsGroup(parent, position + 1) && parent.getChildCount() > 1) {
            top = Math.min(0, parent.getChildAt(1).getTop() - 2 * height);
        }
        drawBand(c, parent, top, floatText);
    }

    private void drawBand(Canvas c, RecyclerView parent, int top, String code) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, bandPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = top + height / 2f - (metrics.ascent + metrics.descent) / 2;
        c.drawText(code == null ? "" : code, parent.getPaddingLeft() + paddingStart, baseline, textPaint);
    }
}
