/*
 * Two-option segmented switch made of two CheckedTextViews; labels, text size and optional bold
 * selection come from the SwitchButton styleable attributes. Tapping the unselected side checks
 * it, unchecks the other, applies bold when it is enabled, and reports LEFT_INDEX or RIGHT_INDEX
 * to the SwitchChangeListener. setChecked changes the selection from code without notifying the
 * listener. Both click handlers also pass every tap to the Sensors Data auto-track helper,
 * including taps that change nothing.
 */
package com.melritec.libnews.uiLib;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melritec.common.R;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.libnews.R2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewsSwitchButton extends LinearLayout {
    /**
     * Position values used by setChecked, setTextBold, getCheckPostion and the listener.
     */
    public static final int LEFT_INDEX = 0;
    public static final int RIGHT_INDEX = 1;
    @BindView(R2.id.tv_left)
    CheckedTextView tvLeft;
    @BindView(R2.id.tv_right)
    CheckedTextView tvRight;
    private final Context context;
    int textSize;
    boolean textBold;
    String leftText;
    String rightText;
    private SwitchChangeListener listener;

    public NewsSwitchButton(Context context) {
        this(context, null);
    }

    public NewsSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initView has to run before the attributes are read, because it inflates the layout and
        // binds tvLeft and tvRight, which the following lines write to.
        initView();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton, defStyleAttr, 0);
        // The size is read in pixels, and the default of 10sp is converted to pixels so both paths
        // give the same unit.
        textSize = typedArray.getDimensionPixelSize(R.styleable.SwitchButton_text_size, DensityUtils.sp2px(10.0F));
        textBold = typedArray.getBoolean(R.styleable.SwitchButton_text_bold, false);
        // TextView.setTextSize(float) interprets its argument as sp, so the pixel size is
        // converted back to sp to keep the size the attribute specified.
        tvLeft.setTextSize(DensityUtils.px2sp(context, textSize));
        tvRight.setTextSize(DensityUtils.px2sp(context, textSize));
        leftText = typedArray.getString(R.styleable.SwitchButton_left_text);
        // Without a left_text or right_text attribute, the text defined in the inflated layout
        // stays.
        if (!TextUtils.isEmpty(leftText)) {
            tvLeft.setText(leftText);
        }
        rightText = typedArray.getString(R.styleable.SwitchButton_right_text);
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.setText(rightText);
        }
        // The TypedArray is recycled only after every attribute is read; it must not be touched
        // after this call.
        typedArray.recycle();
    }

    private void initView() {
        View.inflate(context, R.layout.common_item_switch_button, this);
        setOrientation(HORIZONTAL);
        int padding = DensityUtils.dp(1.0F);
        setPadding(padding, padding, padding, padding);
        // Binds the @BindView fields to children of the layout that was just inflated into this
        // view.
        ButterKnife.bind(this, this);
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap on the side that is already selected changes nothing, so the listener
                // hears only real changes.
                if (!tvLeft.isChecked()) {
                    tvLeft.setChecked(true);
                    tvRight.setChecked(false);
                    setTextBold(LEFT_INDEX);
                    if (listener != null) {
                        listener.onSwitch(LEFT_INDEX);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The right side reacts only while the left is checked, so when neither side is
                // checked a tap on the right does nothing.
                if (tvLeft.isChecked()) {
                    tvLeft.setChecked(false);
                    tvRight.setChecked(true);
                    setTextBold(RIGHT_INDEX);
                    if (listener != null) {
                        listener.onSwitch(RIGHT_INDEX);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Any state in which the left is not checked, including neither side checked, reports
     * RIGHT_INDEX.
     */
    public int getCheckPostion() {
        if (tvLeft.isChecked()) {
            return LEFT_INDEX;
        } else {
            return RIGHT_INDEX;
        }
    }

    /**
     * Any value other than LEFT_INDEX selects the right side; for example, 5 behaves like
     * RIGHT_INDEX. The listener is not called.
     */
    public void setChecked(int position) {
        if (position == LEFT_INDEX) {
            tvLeft.setChecked(true);
            tvRight.setChecked(false);
        } else {
            tvLeft.setChecked(false);
            tvRight.setChecked(true);
        }
        setTextBold(position);
    }

    public void setOnSwitchChangeListener(SwitchChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing unless the text_bold attribute was true. Bold is applied through the Paint's
     * fake-bold flag, so the typeface itself is not changed.
     */
    public void setTextBold(int position) {
        if (!textBold) {
            return;
        }
        if (position == LEFT_INDEX) {
            tvLeft.getPaint().setFakeBoldText(true);
            tvRight.getPaint().setFakeBoldText(false);
        } else {
            tvLeft.getPaint().setFakeBoldText(false);
            tvRight.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Receives LEFT_INDEX or RIGHT_INDEX after a user tap changes the selection.
     */
    public interface SwitchChangeListener {
        void onSwitch(int position);
    }
}
