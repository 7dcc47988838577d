// Stand-in for the Qiyu (NetEase) customer-service SDK, which no registry serves: result callback of a request.
package com.qiyukf.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> {
    public abstract void onResult(int code, T result, Throwable exception);
}
