package com.melritec.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melritec.common.router.AppRoutes;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.sync.SyncHelper;

/**
 * Customer-service chat: keeps the chat's config in step with its service (prepare, configure)
 * and opens the chat, which is the vendor's customer-service web page.
 */
public final class ComplaintNavigator {
    private ComplaintNavigator() {
    }

    /** Sends the chat config the app holds when it is not yet synced (enabled only). */
    public static void configure(boolean enabled) {
        if (enabled) {
            SyncHelper.syncConfigIfNeeded();
        }
    }

    /** Fetches the service's default chat config. */
    public static void prepare() {
        SyncHelper.syncDefault();
    }

    public static void openSupportChat(Activity activity) {
        String url = VendorFeatureConfig.INSTANCE.getCustomerServiceUrl();
        if (activity != null && !TextUtils.isEmpty(url)) {
            AppRoutes.instance.openWebViewQiyu(true, url).navigate(activity);
        }
    }

    /** The chat from any screen's context. */
    public static void openComplaint(Context context) {
        Activity activity = ActivityUtils.findActivity(context);
        if (activity != null) {
            openSupportChat(activity);
        }
    }

    /** Forgets the member's chat session (on logout). */
    public static void reset(Object user) {
        Unicorn.clearCache();
    }
}
