package com.melritec.market.mvp.ui.utils.trade;

import androidx.fragment.app.FragmentManager;

import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.market.R;

import appcontext.AppContextHolder;

/**
 * Tells an account that has no trade password yet to set one: "Set" goes to the password check
 * that leads to setting it (type 3), "Cancel" tells the callback.
 */
final class SetTradePwdHintView {
    private SetTradePwdHintView() {
    }

    static void show(FragmentManager fragmentManager, boolean capitalLinked, TradeService.TradeCheckCallback callback) {
        if (fragmentManager == null) {
            return;
        }
        CommonDialog dialog = CommonDialog.newInstance(AppContextHolder.appContext().getString(R.string.common_tip),
                AppContextHolder.appContext().getString(capitalLinked ? R.string.market_set_trade_pwd_linked : R.string.market_set_trade_pwd_hint), false);
        dialog.setLeftBtn(R.string.comm_cancel, v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
        dialog.setRightBtn(R.string.market_set_trade_pwd, v -> {
            dialog.dismiss();
            AppRoutes.INSTANCE.openCheckPasswordByType(3).navigate();
        });
        dialog.show(fragmentManager);
    }
}
