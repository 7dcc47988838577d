package com.melritec.common.ws.base;

/** Told when a socket connects (isPush for the push socket) and when its state changes (type). */
public interface IWSStatusChangedCallBack {
    void onWSConnect(boolean isPush);

    void onWSUpdate(int type);
}
