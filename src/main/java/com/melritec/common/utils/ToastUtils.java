package com.melritec.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import appcontext.AppContextHolder;

/**
 * Short toasts of a message or string resource, shown on the main thread. Success, warning and
 * error toasts look the same; an empty message shows nothing.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    private static void toast(Context context, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    private static void toast(Context context, CharSequence message, int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Context ctx = context == null ? AppContextHolder.getContext() : context.getApplicationContext();
        com.melritec.core.concurrent.ThreadUtils.runOnUiThread(() -> Toast.makeText(ctx, message, duration).show());
    }

    private static void toast(Context context, int resId) {
        Context ctx = context == null ? AppContextHolder.getContext() : context;
        toast(ctx, ctx.getString(resId));
    }

    public static void showToast(int resId, Context context) {
        toast(context, resId);
    }

    public static void showToast(CharSequence message, Context context) {
        toast(context, message);
    }

    /** duration: Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public static void showToast(CharSequence message, Context context, int duration) {
        toast(context, message, duration);
    }

    /** The icon is not shown: the platform toast has text only. */
    public static void showSuccessToast(int resId, int iconRes) {
        toast(null, resId);
    }

    /** The icon is not shown: the platform toast has text only. */
    public static void showSuccessWithIcon(int resId, int iconRes) {
        toast(null, resId);
    }

    public static void showToast(int resId) {
        toast(null, resId);
    }

    public static void showToast(CharSequence message) {
        toast(null, message);
    }

    public static void showErrorToast(int resId) {
        toast(null, resId);
    }

    public static void showErrorToast(CharSequence message) {
        toast(null, message);
    }

    public static void show(int resId) {
        toast(null, resId);
    }

    public static void show(CharSequence message) {
        toast(null, message);
    }

    public static void showSuccessToast(int resId) {
        toast(null, resId);
    }

    public static void showSuccessToast(CharSequence message) {
        toast(null, message);
    }

    public static void showError(int resId) {
        toast(null, resId);
    }

    public static void showError(CharSequence message) {
        toast(null, message);
    }

    public static void showMessage(int resId) {
        toast(null, resId);
    }

    public static void showMessage(CharSequence message) {
        toast(null, message);
    }

    public static void showToastRes(int resId) {
        toast(null, resId);
    }

    public static void showToastRes(CharSequence message) {
        toast(null, message);
    }

    public static void showWarning(int resId) {
        toast(null, resId);
    }

    public static void showWarning(CharSequence message) {
        toast(null, message);
    }

    public static void showSuccess(int resId) {
        toast(null, resId);
    }

    public static void showSuccess(CharSequence message) {
        toast(null, message);
    }

    public static void showShort(int resId) {
        toast(null, resId);
    }

    public static void showShort(CharSequence message) {
        toast(null, message);
    }

    public static void showFailedToast(int resId) {
        toast(null, resId);
    }

    public static void showFailedToast(CharSequence message) {
        toast(null, message);
    }

    public static void showTip(int resId) {
        toast(null, resId);
    }

    public static void showTip(CharSequence message) {
        toast(null, message);
    }

    public static void showErrorMsg(int resId) {
        toast(null, resId);
    }

    public static void showErrorMsg(CharSequence message) {
        toast(null, message);
    }

    public static void showCompleteToast(int resId) {
        toast(null, resId);
    }

    public static void showCompleteToast(CharSequence message) {
        toast(null, message);
    }

    public static void showFailMessage(int resId) {
        toast(null, resId);
    }

    public static void showFailMessage(CharSequence message) {
        toast(null, message);
    }

    public static void showFailToast(int resId) {
        toast(null, resId);
    }

    public static void showFailToast(CharSequence message) {
        toast(null, message);
    }

    public static void showShortToast(int resId) {
        toast(null, resId);
    }

    public static void showShortToast(CharSequence message) {
        toast(null, message);
    }
}
