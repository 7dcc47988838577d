/*
 * Declares the stock group provider resolved through ARouter; each of its three calls reports back
 * through the same StockGroupListener.
 */
package com.melritec.common.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melritec.common.global.entity.StockListInfo;

public interface StockGroupService extends IProvider {

    void fetchStockGroup(String counterId, StockGroupListener stockGroupListener);

    void saveStockGroup(int stockType, String s, StockListInfo stockListInfo, StockGroupListener groupListener);

    void updateGroupStatus(String symbol, boolean saved, StockGroupListener groupListener);


    /**
     * Both results carry an untyped Object, so the listener has to cast it.
     */
    interface StockGroupListener {
        void onGroupSuccess(Object params);

        void onGroupFail(Object params);
    }
}
