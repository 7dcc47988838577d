package com.melritec.common.ws;

/** Gets the pushes of one topic of the push socket. */
public interface IWSCallBack<T> {
    void onWSReceived(T data);
}
