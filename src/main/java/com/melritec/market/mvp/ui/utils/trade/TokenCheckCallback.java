/*
 * Gates the opening of a shared grid strategy on account state once the token check has run. An
 * unsettled account gets the bind dialog. An account that has neither confirmed trading nor opened
 * an account also gets the bind dialog. A counter without grid order support gets a toast.
 * Otherwise the share is fetched by shareId, and the answer goes to a GridShareCallback that reads
 * this object's fields.
 */
package com.melritec.market.mvp.ui.utils.trade;

import com.melritec.android.mdtrade.export.api.GridShareApi;
import com.melritec.android.mdtrade.export.util.TradeOrderHelper;
import com.melritec.common.utils.ChannelSelectCallback;
import com.melritec.common.utils.ToastUtils;
import com.melritec.market.R;

import appcontext.AppContextHolder;

/**
 * Runs after the token check in openGridTradeShare, carrying the order fields through to the grid
 * share request.
 */
class TokenCheckCallback implements ChannelSelectCallback {
    final TradeServiceImpl tradeServiceImpl;
    final String counterId;
    final Integer orderAction;
    final String dealType;
    final String shareId;

    TokenCheckCallback(TradeServiceImpl tradeServiceImpl, String counterId, Integer orderAction, String dealType, String shareId) {
        this.tradeServiceImpl = tradeServiceImpl;
        this.counterId = counterId;
        this.orderAction = orderAction;
        this.dealType = dealType;
        this.shareId = shareId;
    }

    @Override
    public void onTokenChecked(boolean boo) {
        // This check comes first, so an unsettled account sees the bind dialog even when the later
        // conditions would pass.
        if (!this.tradeServiceImpl.getAccountService().isAccountSettled2()) {
            this.tradeServiceImpl.getAccountService()
                    .showBindDialog(AppContextHolder.appContext(), true);
            return;
        }

        // The flow is blocked only when both flags are false. Either a confirmed trade or an
        // opened account lets it continue.
        if (!this.tradeServiceImpl.getAccountService().isTradeConfirmed()
                && !this.tradeServiceImpl.getAccountService().isHasOpenedAccount()) {
            //tipAboutBind
            this.tradeServiceImpl.getAccountService()
                    .showBindDialog(AppContextHolder.appContext(), true);
            return;
        }
        boolean isGridOrderSupported = TradeOrderHelper.INSTANCE.isGridOrderSupported(counterId);

        if (!isGridOrderSupported) {
            ToastUtils.showToast(AppContextHolder.appContext().getString(R.string.market_not_support_gt));
            return;
        }
        // The callback holds this object itself, so it reads the same final fields that were
        // passed to the constructor.
        GridShareCallback gridShareCallback = new GridShareCallback(this);
        GridShareApi.INSTANCE.service().getGridTradeShare(shareId).enqueue(gridShareCallback);
    }
}
