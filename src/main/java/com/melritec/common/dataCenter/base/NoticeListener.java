package com.melritec.common.dataCenter.base;

/** Another name of DataCenterListener. */
public interface NoticeListener<T> extends DataCenterListener<T> {
}
