/*
 * Provider contract that returns the current list of WUTHold records and lets callers attach
 * DataCenterBase.DataCallback watchers through addUtWatcher.
 */
package com.melritec.common.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melritec.common.dataCenter.base.DataCenterBase;
import com.melritec.common.global.entity.WUTHold;

import java.util.List;

public interface UTService extends IProvider {
    List<WUTHold> getUtHolds();

    /** Detaches a callback that addUtWatcher attached. */
    void removeUtWatcher(DataCenterBase.DataCallback dataCallback);

    void addUtWatcher(DataCenterBase.DataCallback callback);
}
