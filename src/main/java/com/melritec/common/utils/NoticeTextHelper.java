package com.melritec.common.utils;

import android.text.TextUtils;

import com.melritec.common.manager.TenantConfigManager;

/** Notice texts that the broker configures (tenant config, in the member's language). */
public final class NoticeTextHelper {
    /** The notices by their config key. */
    public enum NoticeKey {
        OTC_DELAY("otc_delay_notice");

        public final String key;

        NoticeKey(String key) {
            this.key = key;
        }
    }

    private NoticeTextHelper() {
    }

    /** The notice text for the key; null when the broker configures none. */
    public static String getText(String key) {
        String text = TenantConfigManager.getInstance().getLocalizedValue(key);
        return TextUtils.isEmpty(text) ? null : text;
    }
}
