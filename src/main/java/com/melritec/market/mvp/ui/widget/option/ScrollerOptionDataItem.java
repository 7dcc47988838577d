/*
 * Scrolling row of value cells for one strike. The inflated container holds prebuilt
 * OptionValueItemViewCustom children. bindData maps the field list from OptionFieldManager onto
 * them in order, showing one child per field, hiding the rest and setting each column to 70dp or
 * 60dp by key type. The selection must be set through setSelectItem before bindData, because
 * bindData passes it to each cell.
 */
package com.melritec.market.mvp.ui.widget.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melritec.android.libui.linearlayout.DividerLinearLayout;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.OptionFieldSortBean;
import com.melritec.common.utils.NumericViewIds;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ScrollerOptionDataItem extends OptionSyncHorizontalScrollView {
    private String selectCounterId;

    public ScrollerOptionDataItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(com.melritec.market.R.layout.market_view_option_data, this, true);
        NumericViewIds.apply(this);
        ButterKnife.bind(this, this);
        // Installs a callback that ignores the event and returns null.
        setDispatchCall(new Function1<MotionEvent, Unit>() {
            @Override
            public Unit invoke(MotionEvent motionEvent) {
                return null;
            }
        });
        // The alignment flag from the base class decides whether the columns pack toward the end
        // or the start of the row.
        if (isAlignEnd())
            groupContainer.setGravity(Gravity.END);
        else
            groupContainer.setGravity(Gravity.START);
        // Takes the full parent width and wraps the height, which the cells set to one or two
        // sub-rows.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }

    @BindView(9458)
    DividerLinearLayout groupContainer;

    /**
     * Binds one strike row across all the columns; every child of the container must be an
     * OptionValueItemViewCustom.
     */
    public void bindData(
            OptionChainRow row, boolean twoSided, int displayMode, String displayType, StockDetail stockDetail) {
        List<OptionFieldSortBean> fields = new ArrayList<>();
        // Two-sided rows use the visible field order; one-sided rows use the reversed shown order.
        if (twoSided)
            fields = OptionFieldManager.getInstance().getVisibleFieldSortList();
        else
            fields = OptionFieldManager.getInstance().getReversedShownFieldSortList();
        // With no fields, every cell is hidden and none is bound.
        if (CollectionUtils2.isEmpty(fields)) {
            int count = groupContainer.getChildCount();
            for (int index = 0; index < count; index++) {
                OptionValueItemViewCustom item = (OptionValueItemViewCustom) groupContainer.getChildAt(index);
                item.setVisibility(GONE);
            }
        } else {
            int nameCount = fields.size();
            int count = groupContainer.getChildCount();
            // Loops over the children, not the fields, so fields beyond the child count are not
            // shown.
            for (int index = 0; index < count; index++) {
                OptionValueItemViewCustom item = (OptionValueItemViewCustom) groupContainer.getChildAt(index);
                if (index < nameCount) {
                    OptionFieldSortBean sortBean = fields.get(index);
                    item.setVisibility(VISIBLE);
                    // Set before setRowData, because setRowData invalidates and the draw reads the
                    // selection.
                    item.setSelectCounterId(selectCounterId);
                    item.setRowData(row, sortBean, twoSided, displayMode, displayType, stockDetail);
                    // Reads as 0 before the first layout, which forces the width to be set.
                    int width = item.getMeasuredWidth();
                    // 1023、1024 类型的列宽 70dp，其余 60dp
                    int keyType = CommonConst.OptionKeyTypes.getType(fields.get(index).key);
                    // These two key types get 70dp columns and every other type gets 60dp, the
                    // same widths the title row uses.
                    if (keyType == 1023
                            || keyType == 1024) {
                        // Layout params are replaced only when the width differs, so rebinding a
                        // correctly sized cell does not request a layout.
                        if (width == 0 || width != DensityUtils.dp(70.0f)) {
                            DividerLinearLayout.LayoutParams params = (DividerLinearLayout.LayoutParams) item.getLayoutParams();
                            params.width = DensityUtils.dp(70.0f);
                            item.setLayoutParams(params);
                        }

                    } else {
                        if (width == 0 || width != DensityUtils.dp(60.0f)) {
                            DividerLinearLayout.LayoutParams params = (DividerLinearLayout.LayoutParams) item.getLayoutParams();
                            params.width = DensityUtils.dp(60.0f);
                            item.setLayoutParams(params);
                        }

                    }

                } else {
                    // Extra children beyond the field count are hidden.
                    item.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Stores the selection for the next bindData, without redrawing anything.
     */
    public void setSelectItem(String selectCounterId) {
        this.selectCounterId = selectCounterId;
    }
}
