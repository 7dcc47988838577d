/*
 * A row made of a checkbox, a title, optional content text and a divider line, set up from XML
 * attributes when it is built. The layout is inflated into the view before ButterKnife binds the
 * fields, and the setters run only after binding, since they use the bound views. By default the
 * box is unchecked, the content is hidden (GONE) and the line is visible; a hidden line uses
 * INVISIBLE, so it keeps its space.
 */
package com.melritec.mdtrade.widget.normal;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melritec.trade.R;
import com.melritec.trade.R2;

import skin.support.widget.SkinCompatRelativeLayout;
import skin.support.widget.SkinCompatSupportable;

/**
 * 带选择框和内容的自定义控件
 */

public class FrontCheckableItem extends SkinCompatRelativeLayout implements SkinCompatSupportable {

    /**
     * These fields are filled by ButterKnife.bind in initAttributes and are null before it runs.
     */
    @BindView(R2.id.cb_front)
    CheckBox cbFront;
    @BindView(R2.id.tv_common_title)
    TextView tvCommonTitle;
    @BindView(R2.id.tv_common_content)
    TextView tvCommonContent;
    @BindView(R2.id.view_line)
    View viewLine;
    @BindView(R2.id.checkable_ll)
    LinearLayout checkableLl;

    public FrontCheckableItem(Context context) {
        this(context, null);
    }

    public FrontCheckableItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrontCheckableItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.common_front_checkable_item, this, true);
        // Attributes are read from the FrontCheckableItem styleable, and the TypedArray is
        // recycled before the views are bound.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FrontCheckableItem, defStyleAttr, 0);
        String title = a.getString(R.styleable.FrontCheckableItem_checkable_title);
        String contentText = a.getString(R.styleable.FrontCheckableItem_checkable_content_text);
        boolean checked = a.getBoolean(R.styleable.FrontCheckableItem_checkable_checked, false);
        boolean tvContentVisiable = a.getBoolean(R.styleable.FrontCheckableItem_checkable_content_visible, false);
        boolean lineVisiable = a.getBoolean(R.styleable.FrontCheckableItem_checkable_line_visible, true);
        a.recycle();
        // Binding must follow inflation; calling a setter before this line would fail on a null
        // field.
        ButterKnife.bind(this, this);
        setTitle(title);
        setTvContentVisiable(tvContentVisiable);
        setContent(contentText);
        setViewLineVisiable(lineVisiable);
        setChecked(checked);
    }

    /**
     * Exposes the checkbox so that callers can read its state or attach listeners.
     */
    public CheckBox getCheckBox() {
        return cbFront;
    }

    public void setChecked(boolean checked) {
        cbFront.setChecked(checked);
    }

    public void setContent(String contentText) {
        // Null and empty text both become an empty string.
        contentText = TextUtils.isEmpty(contentText) ? "" : contentText;
        tvCommonContent.setText(contentText);
    }

    public void setTitle(String title) {
        // Null and empty titles both become an empty string.
        title = TextUtils.isEmpty(title) ? "" : title;
        tvCommonTitle.setText(title);
    }

    public void setTvContentVisiable(boolean visiable) {
        tvCommonContent.setVisibility(visiable ? VISIBLE : GONE);
    }

    public void setViewLineVisiable(boolean visiable) {
        viewLine.setVisibility(visiable ? VISIBLE : INVISIBLE);
    }
}
