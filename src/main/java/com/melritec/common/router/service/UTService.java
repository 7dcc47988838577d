package com.melritec.common.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melritec.common.dataCenter.base.DataCenterBase;
import com.melritec.common.global.entity.WUTHold;

import java.util.List;

/**
 * Router-provided service for UT holdings.
 */
public interface UTService extends IProvider {
    List<WUTHold> getUtHolds();

    /**
     * Results arrive through the DataCenterBase callback rather than a return value.
     */
    void loadUtData(DataCenterBase.DataCallback dataCallback);

    void refreshUtData(DataCenterBase.DataCallback callback);
}
