/*
 * Declares how a result is requested: requestResult takes an optional Bundle and a required
 * listener, which then gets either a String on success or a cancel.
 */
package com.melritec.common.router;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 结果请求器
 */
public interface ResultRequester {

    void requestResult(@Nullable Bundle bundle, @NonNull ResultListener resultListener);

    /**
     * 请求结果的key
     */
    String getRequestKey();

    interface ResultListener {

        void onResultSuccess(String data);

        void onResultCancel();
    }
}
