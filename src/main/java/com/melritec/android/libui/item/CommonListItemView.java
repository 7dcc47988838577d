package com.melritec.android.libui.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melritec.android.libui.checkbox.SilentCheckBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import global.longbridge.android.R;

/**
 * A settings row: icon, title, red dot, info text and an accessory (none, arrow, switch or check
 * box), with a divider line. In XML: app:itemTitle, app:itemInfoText, app:itemIcon,
 * app:itemAccessoryType.
 */
public class CommonListItemView extends LinearLayout {
    public static final int ACCESSORY_NONE = 0;
    public static final int ACCESSORY_ARROW = 1;
    public static final int ACCESSORY_SWITCH = 2;
    public static final int ACCESSORY_CHECKBOX = 3;

    private final ImageView iconView;
    private final TextView titleView;
    private final View mRedDot;
    private final TextView infoView;
    private final TextView arrowView;
    private final SilentCheckBox switchView;
    private final CheckBox checkBox;
    private final View line;
    private int iconRes;
    private float topRadius;
    private float bottomRadius;

    public CommonListItemView(Context context) {
        this(context, null);
    }

    public CommonListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(16);
        row.setPadding(pad, 0, pad, 0);
        row.setMinimumHeight(dp(52));
        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRedDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFE53935);
        mRedDot.setBackground(dot);
        mRedDot.setVisibility(GONE);
        infoView = new TextView(context);
        infoView.setGravity(Gravity.END);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        arrowView = new TextView(context);
        arrowView.setText("›");
        switchView = new SilentCheckBox(context);
        checkBox = new CheckBox(context);
        row.addView(iconView, new LayoutParams(dp(24), dp(24)));
        row.addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams dotParams = new LayoutParams(dp(6), dp(6));
        dotParams.setMarginStart(dp(4));
        row.addView(mRedDot, dotParams);
        row.addView(infoView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(arrowView);
        row.addView(switchView);
        row.addView(checkBox);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        line = new View(context);
        line.setBackgroundColor(0x1F000000);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        int accessory = ACCESSORY_ARROW;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonListItemView);
            titleView.setText(a.getText(R.styleable.CommonListItemView_itemTitle));
            infoView.setText(a.getText(R.styleable.CommonListItemView_itemInfoText));
            accessory = a.getInt(R.styleable.CommonListItemView_itemAccessoryType, ACCESSORY_ARROW);
            int icon = a.getResourceId(R.styleable.CommonListItemView_itemIcon, 0);
            if (icon != 0) {
                setIconRes(icon);
            }
            a.recycle();
        }
        setAccessoryType(accessory);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setAccessoryType(int type) {
        arrowView.setVisibility(type == ACCESSORY_ARROW ? VISIBLE : GONE);
        switchView.setVisibility(type == ACCESSORY_SWITCH ? VISIBLE : GONE);
        checkBox.setVisibility(type == ACCESSORY_CHECKBOX ? VISIBLE : GONE);
    }

    public void setText(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public TextView getItemTextView() {
        return titleView;
    }

    public void setInfoText(CharSequence text) {
        infoView.setText(text);
    }

    public void setInfoTextColor(int color) {
        infoView.setTextColor(color);
    }

    public void setInfoViewMaxWidth(int px) {
        infoView.setMaxWidth(px);
    }

    public void setIconRes(int res) {
        iconRes = res;
        iconView.setImageResource(res);
        iconView.setVisibility(VISIBLE);
    }

    public int getIconRes() {
        return iconRes;
    }

    /** Visibility of the red dot (View.VISIBLE, INVISIBLE or GONE). */
    public void setRedDotPosition(int visibility) {
        mRedDot.setVisibility(visibility);
    }

    public View getmRedDot() {
        return mRedDot;
    }

    public void setLineVisiable(boolean visible) {
        line.setVisibility(visible ? VISIBLE : GONE);
    }

    public SilentCheckBox getSwitch() {
        return switchView;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setSwitchOn(boolean on) {
        switchView.setCheckedSilent(on);
    }

    public boolean isSwitchOn() {
        return switchView.isChecked();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        switchView.setEnabled(enabled);
        checkBox.setEnabled(enabled);
        titleView.setEnabled(enabled);
    }

    private void applyCorners() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ContextCompat.getColor(getContext(), R.color.front_bg_color_1));
        bg.setCornerRadii(new float[]{topRadius, topRadius, topRadius, topRadius,
                bottomRadius, bottomRadius, bottomRadius, bottomRadius});
        setBackground(bg);
    }

    private void setCorners(float top, float bottom) {
        topRadius = top;
        bottomRadius = bottom;
        applyCorners();
    }

    /** Radius in px of the two bottom corners (the left and right values are the same here). */
    public void setBottomCorners(int left, int right) {
        bottomRadius = Math.max(left, right);
        applyCorners();
    }

    /**
     * Styles the rows as one card: the first shown row gets the rounded top corners, the last the
     * rounded bottom corners and no divider. With onlyVisible, hidden rows are skipped.
     */
    public static void applyGroupStyle(Object unused, boolean onlyVisible, int cornerPx, List<? extends CommonListItemView> views) {
        List<CommonListItemView> shown = new ArrayList<>();
        for (CommonListItemView view : views) {
            if (view != null && (!onlyVisible || view.getVisibility() == VISIBLE)) {
                shown.add(view);
            }
        }
        for (int i = 0; i < shown.size(); i++) {
            CommonListItemView view = shown.get(i);
            boolean last = i == shown.size() - 1;
            view.setCorners(i == 0 ? cornerPx : 0, last ? cornerPx : 0);
            view.setLineVisiable(!last);
        }
    }

    public static void applyGroupStyle(Object unused, boolean onlyVisible, int cornerPx, CommonListItemView... views) {
        applyGroupStyle(unused, onlyVisible, cornerPx, Arrays.asList(views));
    }

    public static void setRoundedGroup(Object unused, boolean onlyVisible, int cornerPx, CommonListItemView... views) {
        applyGroupStyle(unused, onlyVisible, cornerPx, Arrays.asList(views));
    }

    public static void setRoundedGroupList(Object unused, boolean onlyVisible, int cornerPx, List<? extends CommonListItemView> views) {
        applyGroupStyle(unused, onlyVisible, cornerPx, views);
    }
}
