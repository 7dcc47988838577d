package com.melritec.common.dataCenter.base;

/** Gets a data center's notices; isMemoryData when the notice is the kept last one, replayed on adding. */
public interface DataCenterListener<T> {
    void onNotice(T data, boolean isMemoryData);
}
