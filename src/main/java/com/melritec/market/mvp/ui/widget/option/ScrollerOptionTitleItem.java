/*
 * Header row that matches ScrollerOptionDataItem. It picks the same field list for the same flag
 * and gives each column the same 70dp or 60dp width, so header column i lines up with data column
 * i. Every child of the container must be an AppCompatTextView; hidden children also have their
 * text cleared.
 */
package com.melritec.market.mvp.ui.widget.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melritec.android.libui.linearlayout.DividerLinearLayout;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.OptionFieldSortBean;
import com.melritec.common.utils.NumericViewIds;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.market.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollerOptionTitleItem extends OptionSyncHorizontalScrollView {

    @BindView(9458)
    DividerLinearLayout groupContainer;

    public ScrollerOptionTitleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.market_view_option_title, this, true);
        NumericViewIds.apply(this);
        ButterKnife.bind(this, this);
        // Uses the same alignment rule as the data row, so the headers pack toward the same side
        // as the values.
        if (isAlignEnd())
            groupContainer.setGravity(Gravity.END);
        else
            groupContainer.setGravity(Gravity.START);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }

    /**
     * The flag plays the role of twoSided: true uses the visible field order and false the
     * reversed shown order.
     */
    public void setData(boolean two) {
        List<OptionFieldSortBean> fields = new ArrayList<>();
        if (two)
            fields = OptionFieldManager.getInstance().getVisibleFieldSortList();
        else
            fields = OptionFieldManager.getInstance().getReversedShownFieldSortList();
        // With no fields, every header is hidden and blanked.
        if (CollectionUtils2.isEmpty(fields)) {
            int count = groupContainer.getChildCount();
            for (int index = 0; index < count; index++) {
                AppCompatTextView textView = (AppCompatTextView) groupContainer.getChildAt(index);
                textView.setVisibility(GONE);
                textView.setText("");
            }

        } else {
            int nameCount = fields.size();
            int count = groupContainer.getChildCount();
            // Loops over the children, so fields beyond the child count get no header, as in the
            // data row.
            for (int index = 0; index < count; index++) {
                AppCompatTextView textView = (AppCompatTextView) groupContainer.getChildAt(index);

                if (index < nameCount) {
                    textView.setVisibility(VISIBLE);
                    // The title text comes from OptionFieldManager, looked up by the field's key.
                    textView.setText(OptionFieldManager.getFieldTitle(getContext(), fields.get(index).key));
                    // Reads as 0 before the first layout, which forces the width to be set.
                    int width = textView.getMeasuredWidth();
                    // 1023、1024 类型的列宽 70dp，其余 60dp
                    int keyType = CommonConst.OptionKeyTypes.getType(fields.get(index).key);
                    // Key types 1023 and 1024 get 70dp and the rest 60dp; these must stay equal to
                    // the data row's widths or the columns drift apart.
                    if (keyType == 1023
                            || keyType == 1024) {
                        if (width == 0 || width != DensityUtils.dp(70.0f)) {
                            DividerLinearLayout.LayoutParams params = (DividerLinearLayout.LayoutParams) textView.getLayoutParams();
                            params.width = DensityUtils.dp(70.0f);
                            textView.setLayoutParams(params);
                        }

                    } else {
                        if (width == 0 || width != DensityUtils.dp(60.0f)) {
                            DividerLinearLayout.LayoutParams params = (DividerLinearLayout.LayoutParams) textView.getLayoutParams();
                            params.width = DensityUtils.dp(60.0f);
                            textView.setLayoutParams(params);
                        }
                    }


                } else {
                    // A header left over from an earlier, longer field list is hidden and its text
                    // cleared.
                    textView.setVisibility(GONE);
                    textView.setText("");
                }
            }
        }
    }
}
