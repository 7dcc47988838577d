package com.melritec.common.mvp;

/** A presenter's answer to its view: the data, or the server's error code and text. */
public interface IDataCallback<T> {
    void onData(T data);

    void errorCallBack(int errorCode, String desc);
}
