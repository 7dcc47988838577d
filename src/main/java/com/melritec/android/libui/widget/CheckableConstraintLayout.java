/*
 * A ConstraintLayout that holds its own checked state, toggles on click and exposes that state to
 * drawables as state_checked or state_enabled. The starting state and an "uncheckable" flag come
 * from XML attributes. performClick goes through toggle, which honors that flag and the enabled
 * state. setChecked refreshes the drawable state and notifies the single listener, but only on a
 * real change.
 */
package com.melritec.android.libui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.melritec.common.R;

import skin.support.constraint.SkinCompatConstraintLayout;

public class CheckableConstraintLayout extends SkinCompatConstraintLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    private static final int[] ENABLED_STATE_SET = {
            android.R.attr.state_enabled
    };
    private boolean checked;
    /**
     * Blocks toggle only. A direct setChecked still changes the state.
     */
    private boolean uncheckable;
    private OnCheckedChangeListener checkedChangeListener;

    public CheckableConstraintLayout(Context context) {
        this(context, null);
    }

    public CheckableConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.CheckableConstraintLayout, 0, 0);
        try {
            // No listener is set yet inside the constructor, so an XML-checked start notifies no
            // one. A false value changes nothing.
            setChecked(array.getBoolean(R.styleable.CheckableConstraintLayout_isChecked, false));
            uncheckable = array.getBoolean(R.styleable.CheckableConstraintLayout_uncheckable, false);
        } finally {
            array.recycle();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot for the single state merged below.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        // A disabled layout adds neither state. An enabled one adds state_checked when checked and
        // state_enabled otherwise.
        if (isEnabled()) {
            if (isChecked()) {
                mergeDrawableStates(drawableState, CHECKED_STATE_SET);
            } else {
                mergeDrawableStates(drawableState, ENABLED_STATE_SET);
            }
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        // Toggles before the base click, so click listeners already see the new state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // A repeated call with the same value does nothing, so the listener and the drawable
        // refresh run only on changes.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(CheckableConstraintLayout.this, this.checked);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    @Override
    public void toggle() {
        if (isEnabled() && !uncheckable) {
            setChecked(!checked);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View v, boolean isChecked);
    }

}
