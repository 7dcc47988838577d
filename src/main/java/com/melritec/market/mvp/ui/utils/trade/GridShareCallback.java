/*
 * Handles the answer to the grid-share request that TokenCheckCallback sends. A null response, a
 * response with no grid trading rule, or a failed request all show the same invalid-strategy
 * toast. Otherwise the response and the order fields carried on the TokenCheckCallback are packed
 * into a DealInfoBean and its nested GridDealInfoBean, and the grid deal screen is opened.
 */
package com.melritec.market.mvp.ui.utils.trade;

import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.android.mdtrade.export.entity.GridDealInfoBean;
import com.melritec.android.mdtrade.export.entity.GridTradeShareResp;
import com.melritec.android.mdtrade.export.service.TradeRouter;
import com.melritec.common.utils.ToastUtils;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.market.R;

import callback.RequestCallback;

class GridShareCallback implements RequestCallback<GridTradeShareResp> {
    /**
     * Supplies counterId, orderAction, dealType and shareId, which are read only when the response
     * arrives.
     */
    final TokenCheckCallback tokenCheckCallback;

    GridShareCallback(TokenCheckCallback tokenCheckCallback) {
        this.tokenCheckCallback = tokenCheckCallback;
    }

    @Override
    public void onReqSuccess(GridTradeShareResp gridTradeShareResp) {
        if (gridTradeShareResp == null || gridTradeShareResp.getGrid_trading_rule() == null) {
            ToastUtils.showToast(R.string.trade_create_my_strategy_invalid);
            return;
        }
        DealInfoBean dealInfoBean = new DealInfoBean();
        GridDealInfoBean gridDealInfoBean = new GridDealInfoBean();
        dealInfoBean.gridDealInfoBean = gridDealInfoBean;
        dealInfoBean.counterId = tokenCheckCallback.counterId;
        dealInfoBean.orderAction = tokenCheckCallback.orderAction;
        dealInfoBean.dealType = tokenCheckCallback.dealType;
        gridDealInfoBean.setShare_id(tokenCheckCallback.shareId);
        gridDealInfoBean.setGridTradeShareResp(gridTradeShareResp);
        // The grid bean goes out twice: attached to dealInfoBean, and serialized to JSON as its
        // own argument. The JSON is built after the share id and response are set above, so it
        // contains both.
        TradeRouter.INSTANCE.dealInfoGridRoute(dealInfoBean, JsonUtils.toJson(gridDealInfoBean), null, true).navigate();
    }

    @Override
    public void onReqFailed(int errorCode, String errorMsg) {
        ToastUtils.showToast(R.string.trade_create_my_strategy_invalid);
    }
}
