package com.melritec.common.dataCenter.base;

/** Base of the data centers: their change callback. */
public abstract class DataCenterBase {

    /** Told when a data center's data changed, fromPush when a push (not a request) changed it. */
    public interface DataCallback {
        void onDataUpdate(boolean fromPush);
    }
}
