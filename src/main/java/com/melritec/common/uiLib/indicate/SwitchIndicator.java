package com.melritec.common.uiLib.indicate;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melritec.common.R;
import com.melritec.core.uitls.DensityUtils;

import skin.support.widget.SkinCompatSupportable;

/** A row of segments, one checked at a time: a tap checks its segment and tells the listener its index. */
public class SwitchIndicator extends LinearLayout implements SkinCompatSupportable {

    public interface OnItemCheckListener {
        void onItemCheck(int position);
    }

    private String[] titles = new String[0];
    private int checkIndex;
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    private OnItemCheckListener listener;

    public SwitchIndicator(Context context) {
        this(context, null);
    }

    public SwitchIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitles(String[] titles) {
        this.titles = titles == null ? new String[0] : titles;
        refreshItems();
    }

    public void setItems(String[] titles) {
        setTitles(titles);
    }

    /** Checks the segment at index without telling the listener. */
    public void setCheckIndex(int index) {
        checkIndex = index;
        updateChecked();
    }

    public int getCheckIndex() {
        return checkIndex;
    }

    public void setItemDrawables(Drawable checked, Drawable unchecked) {
        checkedDrawable = checked;
        uncheckedDrawable = unchecked;
        updateChecked();
    }

    public void setItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the segments from the titles. */
    public void refreshItems() {
        removeAllViews();
        int padH = DensityUtils.dp2px(12f);
        int padV = DensityUtils.dp2px(4f);
        for (int i = 0; i < titles.length; i++) {
            TextView item = new TextView(getContext());
            item.setText(titles[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padH, padV, padH, padV);
            item.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_1));
            final int position = i;
            item.setOnClickListener(v -> {
                setCheckIndex(position);
                if (listener != null) {
                    listener.onItemCheck(position);
                }
            });
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        updateChecked();
    }

    private void updateChecked() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            boolean checked = i == checkIndex;
            item.setSelected(checked);
            item.setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
            Drawable background = checked ? checkedDrawable : uncheckedDrawable;
            item.setBackground(background == null ? null : background.getConstantState() != null
                    ? background.getConstantState().newDrawable().mutate() : background);
        }
    }

    @Override
    public void applySkin() {
        refreshItems();
    }
}
