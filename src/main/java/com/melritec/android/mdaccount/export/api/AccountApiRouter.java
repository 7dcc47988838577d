package com.melritec.android.mdaccount.export.api;

import androidx.lifecycle.LifecycleOwner;

import com.melritec.core.network.NetworkRequest;

import account.api.AccountApi;

/**
 * The account requests other modules may call.
 */
public class AccountApiRouter {

    public static final AccountApiRouter instance = new AccountApiRouter();

    public interface AccountExportApi {
        /** The auto exchange repay (wealth display) setting as JSON: {is_display, is_auto}. */
        NetworkRequest<String> getWealthDisplaySetting(LifecycleOwner owner);
    }

    private final AccountExportApi api = owner -> AccountApi.service.getUserDebtInfo().bindLifecycle(owner);

    public AccountExportApi accountApi() {
        return api;
    }
}
