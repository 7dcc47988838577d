package com.melritec.account.utils;

import com.melritec.core.network.NetworkRequest;

import account.api.AccountApi;
import callback.RequestCallback;

/**
 * Sends a member setting to the server (/v1/account/update_setting, key = the SettingInfo field,
 * value as stored), so that member info carries it to every device. The screens keep the local
 * copy themselves (AccountManager, AccountSettings).
 */
public class AccountTrackUtils {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void updateSetting(String key, String value, RequestCallback<Object> callback) {
        ((NetworkRequest) AccountApi.service.updateSetting(key, value)).enqueue(callback);
    }

    public static void syncSetting(String key, String value) {
        updateSetting(key, value, null);
    }

    public static void syncFlag(String key, boolean on) {
        syncSetting(key, on ? "YES" : "NO");
    }

    public static void saveSwitch(String key, boolean on) {
        syncFlag(key, on);
    }

    public static void saveSwitchWithCallback(String key, boolean on, RequestCallback<Object> callback) {
        updateSetting(key, on ? "YES" : "NO", callback);
    }

    public static void trackSwitch(String key, boolean on) {
        syncFlag(key, on);
    }

    public static void trackValue(String key, String value) {
        syncSetting(key, value);
    }

    public static void trackColumnOrder(String key, String order) {
        syncSetting(key, order);
    }
}
