/*
 * A title label for a stock parameter: content text, an optional corner mark and an optional
 * notice icon. They are first set from XML attributes and can be changed later through the
 * setters. The constructor inflates the layout, binds the three views, then reads the
 * context_text, corner_mark_text and notice_icon_visible attributes. Missing content shows the
 * placeholder, a missing mark is cleared and hidden, and the icon stays hidden unless the
 * attribute is true.
 */
package com.melritec.market.mvp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melritec.core.uitls.StringUtils;
import com.melritec.market.R;
import com.melritec.market.R2;

import skin.support.widget.SkinCompatRelativeLayout;

public class StockParamTitleTextView extends SkinCompatRelativeLayout {
    @BindView(R2.id.iv_notice)
    ImageView ivNotice;
    @BindView(R2.id.tv_content)
    AppCompatTextView tvContent;
    @BindView(R2.id.tv_corner_mark)
    TextView tvCornerMark;

    public StockParamTitleTextView(Context context) {
        // With null attrs, obtainStyledAttributes returns defaults, so the label shows the
        // placeholder, no corner mark and no icon.
        this(context, null);
    }

    public StockParamTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.market_view_stock_param_title, this, true);
        // Must run before the attributes are read, because those steps write to the bound fields.
        ButterKnife.bind(this, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StockParamTitleTextView);
        if (typedArray != null) {
            String contentText = typedArray.getString(R.styleable.StockParamTitleTextView_context_text);
            if (!StringUtils.isEmpty(contentText)) {
                tvContent.setText(contentText);
            } else {
                tvContent.setText(R.string.common_text_placeholder);
            }

            String cornerMarkText = typedArray.getString(R.styleable.StockParamTitleTextView_corner_mark_text);
            if (!StringUtils.isEmpty(cornerMarkText)) {
                tvCornerMark.setText(cornerMarkText);
                tvCornerMark.setVisibility(VISIBLE);
            } else {
                tvCornerMark.setText("");
                tvCornerMark.setVisibility(GONE);
            }

            boolean noticeVisible = typedArray.getBoolean(R.styleable.StockParamTitleTextView_notice_icon_visible, false);
            if (noticeVisible) {
                ivNotice.setVisibility(VISIBLE);
            } else {
                ivNotice.setVisibility(GONE);
            }
            // Returns the TypedArray to the system; it must not be read after this call.
            typedArray.recycle();

        }


    }

    /**
     * content must not be null, since its length is read. From 16 characters on, uniform auto-size
     * is turned on with a 7 to 10 sp range in 1 sp steps; unit 2 is TypedValue.COMPLEX_UNIT_SP.
     * For example, 20 characters turn it on and 15 leave the current setting alone. Shorter text
     * never turns it off, and an empty string gets no placeholder here.
     */
    public void setContentText(String content) {
        if (content.length() >= 16) {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tvContent, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvContent, 7, 10, 1, 2);
        }
        tvContent.setText(content);
    }

    /**
     * Uses the same rule as the constructor: a null or empty mark is cleared and hidden, anything
     * else is shown.
     */
    public void setCornerMarkValue(String markText) {
        if (!StringUtils.isEmpty(markText)) {
            tvCornerMark.setText(markText);
            tvCornerMark.setVisibility(VISIBLE);
        } else {
            tvCornerMark.setText("");
            tvCornerMark.setVisibility(GONE);
        }
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE.
     */
    public void setNoticeVisible(int visible) {
        ivNotice.setVisibility(visible);
    }
}
