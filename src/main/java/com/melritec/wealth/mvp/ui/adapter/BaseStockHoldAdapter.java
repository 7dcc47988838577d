/*
 * Gives stock holding adapters a shared guard for rows whose counter id is missing.
 * isCounterIdInvalid shows a warning dialog and reports true so the caller can stop; otherwise it
 * reports false and shows nothing. The three constructors pass the layout and data straight to
 * BaseQuickAdapter, and the data-only one uses layout id 0.
 */
package com.melritec.wealth.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.LongPortService;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.utils.ComplaintNavigator;
import com.melritec.wealth.R;

import java.util.List;

public abstract class BaseStockHoldAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public BaseStockHoldAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BaseStockHoldAdapter(@Nullable List<T> data) {
        super(0, data);
    }

    public BaseStockHoldAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Returns true for both null and empty ids, since TextUtils.isEmpty covers both. Callers
     * should treat true as already handled, because the dialog is on screen by then.
     */
    protected boolean isCounterIdInvalid(String counterId) {
        if (TextUtils.isEmpty(counterId)) {
            CommonDialog dialog = CommonDialog.newInstance(R.string.wealth_stock_unknown_title, R.string.wealth_stock_unknown_content);
            // The cancel button only dismisses, and every button handler calls dismiss itself.
            dialog.setLeftBtn(com.melritec.common.R.string.comm_cancel, (v) -> {
                dialog.dismiss();
            });
            // The right button depends on the online client: without it it only dismisses, and
            // with it it offers to open the complaint page.
            if (!AppRoutes.INSTANCE.openLongPortService().navigate().getResult().isOnlineClient()) {
                dialog.setRightBtn(R.string.common_i_know_2, (v) -> {
                    dialog.dismiss();
                });
            } else {
                dialog.setRightBtn(R.string.common_contract_service, (v) -> {
                    ComplaintNavigator.openComplaint(getContext());
                    dialog.dismiss();
                });
            }
            dialog.show(getContext());
            return true;
        }
        return false;
    }
}
