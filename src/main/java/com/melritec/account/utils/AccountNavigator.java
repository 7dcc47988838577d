package com.melritec.account.utils;

import com.melritec.account.R;
import com.melritec.common.utils.ToastUtils;

import appcontext.AppContextHolder;

/**
 * Tells the member, once a sign-in page is up, why the session ended.
 */
public class AccountNavigator {
    public static void handleTokenExpired(int code) {
        ToastUtils.showToast(AppContextHolder.getContext().getString(R.string.account_session_expired));
    }
}
