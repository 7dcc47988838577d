/*
 * Keeps the stock-filter market list in a releasable singleton. request fetches it through
 * CacheRequestHelper with the API call bound to the given lifecycle owner, stores each non-empty
 * response and passes the first one to the caller; getMarkets and hasMarket then read the stored
 * value.
 */
package com.melritec.market.mvp.model.data;

import androidx.lifecycle.LifecycleOwner;

import com.melritec.core.cache.CacheRequestHelper;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.market.api.MarketApi;
import com.melritec.market.mvp.model.entity.StockFilterMarketBean;

import callback.RequestCallback;

public class StockFilterCenter {
    /**
     * Null until a non-empty response arrives; each later non-empty response replaces it.
     */
    private StockFilterMarketBean marketBean;

    private StockFilterCenter() {
    }

    public static StockFilterCenter get() {
        return ReleasableSingletons.get2(StockFilterCenter.class, StockFilterCenter::new);
    }

    public StockFilterMarketBean getMarkets() {
        return this.marketBean;
    }

    /**
     * False both before any data and when the stored bean reports itself empty.
     */
    public boolean hasMarket() {
        return marketBean != null && !marketBean.isEmpty();
    }

    public void request(LifecycleOwner owner, RequestCallback<StockFilterMarketBean> callback) {
        CacheRequestHelper.request(3,
                MarketApi.INSTANCE.stockFilterMarkets().bindLifecycle(owner),
                new RequestCallback<StockFilterMarketBean>() {
                    // The caller's success callback fires at most once per request, even when a
                    // cached response and a network response both arrive.
                    private boolean cbExecuted = false;

                    @Override
                    public void onReqFailed(int code, String message) {
                        if (callback != null) {
                            // Failures are passed on every time, without the cbExecuted check.
                            callback.onReqFailed(code, message);
                        }
                    }

                    @Override
                    public void onReqSuccess(boolean isCache, StockFilterMarketBean data) {
                        // Null or empty data from the cache is ignored, while from the network it
                        // is reported as failure code -1.
                        if (data != null && !data.isEmpty()) {
                            // Stored even after the caller was notified, so a later network
                            // response replaces a cached one without a second callback.
                            marketBean = data;
                            if (callback != null && !cbExecuted) {
                                callback.onReqSuccess(isCache, data);
                            }
                            cbExecuted = true;
                        } else {
                            if (!isCache && callback != null) {
                                callback.onReqFailed(-1, "empty data");
                            }
                        }
                    }
                });

    }
}
