/*
 * Runs the deferred check for a guarded trade route. It reads the stock and side from the postcard
 * and opens the trade service's stock selection dialog. It then resolves the held navigation from
 * the user's answer. A selection continues the route with the chosen stock and direction written
 * back, and closing the dialog interrupts the route.
 */
package com.melritec.android.mdtrade.export.service;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.router.service.TradeService;
import com.melritec.core.uitls.NumberUtils2;

import appcontext.AppContextHolder;

class TradeAvailableInterceptorTask implements Runnable {
    Postcard postcard;
    InterceptorCallback callback;
    final TradeAvailableInterceptorImpl outer;
    TradeAvailableInterceptorTask(TradeAvailableInterceptorImpl outer,Postcard postcard, InterceptorCallback callback){
        this.outer = outer;
        this.postcard = postcard;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The extras must be present; these plain string extras are the fallback source when no
        // deal_info parcel was put.
        String stockCode = postcard.getExtras().getString("counter_id");
        String stockName = postcard.getExtras().getString("name");
        String side = postcard.getExtras().getString("direction");
        // The cast relies on the instanceof check that the interceptor makes before scheduling
        // this task.
        FBaseActivity activity = (FBaseActivity) AppContextHolder.getCurrentActivity();
       DealInfoBean dealInfoBean =  postcard.getExtras().getParcelable("deal_info");
        // A DealInfoBean takes precedence over the separate extras, and its orderAction is turned
        // into the same string form as the direction extra.
        if (dealInfoBean != null) {
            stockCode = dealInfoBean.counterId;
            stockName = dealInfoBean.stockName;
            side = String.valueOf(dealInfoBean.orderAction);
        }
        TradeRouter.instance.mdTradeServiceRoute().getProvider().get().showStockSelectDialog(NumberUtils2.parseInt(side),
                new TradeService.TradeUiListener() {
                    @Override
                    public void showProgress() {
                    }

                    @Override
                    public void dismissProgress() {
                    }

                    @Override
                    public void onSelectStock(String stock_id, String symbol, String direction) {
                        // The answer is written back in the form it arrived: into the same bean
                        // when one was passed, otherwise as string extras. Integer.parseInt throws
                        // if direction is not a decimal integer.
                        if (dealInfoBean != null) {
                            dealInfoBean.counterId = stock_id;
                            dealInfoBean.stockName = symbol;
                            dealInfoBean.orderAction = Integer.parseInt(direction);
                            callback.onContinue(postcard.withParcelable("deal_info", dealInfoBean));
                            return;
                        }
                        callback.onContinue(postcard.withString("counter_id", stock_id).withString("name", symbol).withString("direction", direction));
                    }

                    @Override
                    public void onCloseDealActivity() {
                        // Interrupting with a null exception cancels the navigation without an
                        // error cause.
                        callback.onInterrupt(null);
                    }
                }, activity.getContext(), activity.getSupportFragmentManager(), stockCode, stockName, TradeAvailableInterceptorImpl.REQUEST_CODE);
    }
}
