/*
 * Shows an informational dialog about trailing stop limit prices with two buttons. The left button
 * closes it and opens a web page; the right button only closes it.
 */
package com.melritec.mdtrade.widget.normal;

import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.uiLib.dialog.BaseDialog;
import com.melritec.common.webview.LBJsApi;
import com.melritec.trade.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TslpTipDialog extends BaseDialog {
    @Override
    protected int getContentLayoutResId() {
        return R.layout.market_view_deal_trailing_stop_limit_price;
    }

    @Override
    protected void preInit() {
        setTitle(com.melritec.trade.R.string.market_trailing_stop_limit_price);
        setLeftBtn(R.string.market_deal_check_detail, v -> {
            dismiss();
            // The page address comes from the tenant config cache under the key "conditionorder".
            // It opens in a web view with the LBJsApi bridge. The dialog is dismissed first, so it
            // is not left behind the new screen.
            AppRoutes.instance.openWebViewWithApi(TenantConfigManager.getInstance().getCachedValue("conditionorder"), LBJsApi.class).navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setRightBtn(R.string.common_i_know, v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

}
