package com.melritec.common.router.service;

import android.util.Log;

import java.util.Map;

/**
 * The log and error-report service (Volcengine APM in the app). Without that SDK here, each call
 * writes to the device log.
 */
public interface IVolcengineService {
    default void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    default void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    default void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    default void logEvent(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    default void reportCustomErr(String message, String tag, Throwable error) {
        Log.e(tag, String.valueOf(message), error);
    }

    default void reportCustomErr(String message, String tag, Throwable error, Map<String, String> params) {
        Log.e(tag, message + " " + params, error);
    }
}
