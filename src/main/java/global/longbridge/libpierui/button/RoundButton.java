package global.longbridge.libpierui.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * A button with a rounded solid background. It has its own background and text colours for the
 * enabled and the disabled state, and a loading state that disables it and shows "…".
 */
public class RoundButton extends AppCompatTextView {
    private int bgColor = 0xFF2F6FED;
    private int disabledBgColor = 0xFFB0C4F0;
    private int textColor = 0xFFFFFFFF;
    private int disabledTextColor = 0xFFFFFFFF;
    private int borderWidth;
    /** The border's colour; 0 draws it in the background colour. */
    private int borderColor;
    private CharSequence textBeforeLoading;

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        refresh();
    }

    private void refresh() {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        int color = isEnabled() ? bgColor : disabledBgColor;
        bg.setColor(color);
        if (borderWidth > 0) {
            bg.setStroke(borderWidth, borderColor != 0 ? borderColor : color);
        }
        setBackground(bg);
        setTextColor(isEnabled() ? textColor : disabledTextColor);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refresh();
    }

    /** Background colour (a colour resource) while enabled. */
    public void setBgColor(int colorRes) {
        bgColor = ContextCompat.getColor(getContext(), colorRes);
        refresh();
    }

    /** Background colour (a colour value, as its callers resolve it) while enabled. */
    public void setBgColorRes(int color) {
        bgColor = color;
        refresh();
    }

    /** Background colour (a colour value) while disabled. */
    public void setEnableBgColor(int color) {
        disabledBgColor = color;
        refresh();
    }

    /** Text colour (a colour resource) while enabled. */
    public void setTextColorResId(int colorRes) {
        textColor = ContextCompat.getColor(getContext(), colorRes);
        refresh();
    }

    /** Text colour (a colour resource) while disabled. */
    public void setEnableTextColorResId(int colorRes) {
        disabledTextColor = ContextCompat.getColor(getContext(), colorRes);
        refresh();
    }

    public void setBorderWidth(int px) {
        borderWidth = px;
        refresh();
    }

    /** Border colour (a colour resource), drawn when a border width is set. */
    public void setBorderColorResId(int colorRes) {
        borderColor = ContextCompat.getColor(getContext(), colorRes);
        refresh();
    }

    /** Disables the button and shows "…" until hideLoading. */
    public void showLoading() {
        if (textBeforeLoading == null) {
            textBeforeLoading = getText();
        }
        setText("…");
        setEnabled(false);
    }

    public void hideLoading() {
        if (textBeforeLoading != null) {
            setText(textBeforeLoading);
            textBeforeLoading = null;
        }
        setEnabled(true);
    }

    public void startLoading() {
        showLoading();
    }

    public void stopLoading() {
        hideLoading();
    }
}
