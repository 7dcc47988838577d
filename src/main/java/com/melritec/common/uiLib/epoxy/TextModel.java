package com.melritec.common.uiLib.epoxy;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyModel;

import java.util.Arrays;
import java.util.Objects;

/** A line of text in an Epoxy list: size, colour, weight, margins, padding and background as set. */
public class TextModel extends EpoxyModel<TextView> {
    private CharSequence text;
    private float textSizeSp = 14f;
    private Integer textColor;
    private boolean bold;
    private boolean gravityCenter;
    /** top, bottom, start, end */
    private final int[] margins = new int[4];
    private final int[] paddings = new int[4];
    private Integer backgroundColor;
    private int backgroundRes;

    @Override
    public TextModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    public TextModel text(@Nullable CharSequence text) {
        this.text = text;
        return this;
    }

    public TextModel textSize(float sp) {
        textSizeSp = sp;
        return this;
    }

    public TextModel textColor(@ColorInt int color) {
        textColor = color;
        return this;
    }

    public TextModel bold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public TextModel boldText(boolean bold) {
        return bold(bold);
    }

    public TextModel textBold(boolean bold) {
        return bold(bold);
    }

    public TextModel gravityCenter(boolean center) {
        gravityCenter = center;
        return this;
    }

    public TextModel marginTop(int px) {
        margins[0] = px;
        return this;
    }

    public TextModel marginBottom(int px) {
        margins[1] = px;
        return this;
    }

    public TextModel marginHorizontal(int px) {
        margins[2] = px;
        margins[3] = px;
        return this;
    }

    public TextModel paddingTop(int px) {
        paddings[0] = px;
        return this;
    }

    public TextModel paddingBottom(int px) {
        paddings[1] = px;
        return this;
    }

    public TextModel paddingStart(int px) {
        paddings[2] = px;
        return this;
    }

    public TextModel paddingEnd(int px) {
        paddings[3] = px;
        return this;
    }

    public TextModel backgroundColor(@ColorInt int color) {
        backgroundColor = color;
        return this;
    }

    public TextModel backgroundRes(@DrawableRes int res) {
        backgroundRes = res;
        return this;
    }

    @Override
    public TextView buildView(ViewGroup parent) {
        return new TextView(parent.getContext());
    }

    @Override
    public void bind(TextView view) {
        super.bind(view);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = margins[0];
        params.bottomMargin = margins[1];
        params.setMarginStart(margins[2]);
        params.setMarginEnd(margins[3]);
        view.setLayoutParams(params);
        view.setPaddingRelative(paddings[2], paddings[0], paddings[3], paddings[1]);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        if (textColor != null) {
            view.setTextColor(textColor);
        } else {
            view.setTextColor(new TextView(view.getContext()).getTextColors());
        }
        view.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        view.setGravity(gravityCenter ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        } else if (backgroundColor != null) {
            view.setBackgroundColor(backgroundColor);
        } else {
            view.setBackground(null);
        }
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("The view is built in code.");
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TextModel) || !super.equals(o)) {
            return false;
        }
        TextModel that = (TextModel) o;
        return Objects.equals(String.valueOf(text), String.valueOf(that.text)) && textSizeSp == that.textSizeSp
                && Objects.equals(textColor, that.textColor) && bold == that.bold && gravityCenter == that.gravityCenter
                && Arrays.equals(margins, that.margins) && Arrays.equals(paddings, that.paddings)
                && Objects.equals(backgroundColor, that.backgroundColor) && backgroundRes == that.backgroundRes;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + String.valueOf(text).hashCode();
    }
}
