/*
 * Sends two kinds of sync request to MessageSender's default target and acts on the asynchronous
 * reply only when its code is 200: the default request saves the returned string, and the config
 * request marks the pending value in ConfigStore as synced.
 */
package com.qiyukf.unicorn.sync;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.net.MessageSender;
import com.qiyukf.unicorn.protocol.attach.request.ConfigSyncRequest;
import com.qiyukf.unicorn.protocol.attach.request.DefaultSyncRequest;

public final class SyncHelper {

    public static void syncDefault() {
        DefaultSyncRequest request = new DefaultSyncRequest();
        request.prepare();
        MessageSender.send(request, MessageSender.defaultTarget()).setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public final void onResult(int code, String result, Throwable exception) {
                // Other codes are ignored, so the previously saved default config stays in place.
                if (code == 200) {
                    com.qiyukf.unicorn.storage.ConfigStore.saveDefaultConfig(result);
                }
            }
        });
    }

    // Sends the stored config once; it is marked as synced only after the server accepts it.
    public static void syncConfigIfNeeded() {
        if (!com.qiyukf.unicorn.storage.ConfigStore.isConfigSynced()) {
            final String value = com.qiyukf.unicorn.storage.ConfigStore.getPendingConfig();
            // A null or empty pending value sends nothing and leaves the flag unset, so later
            // calls check again.
            if (!TextUtils.isEmpty(value)) {
                ConfigSyncRequest request = new ConfigSyncRequest();
                request.setValue(value);
                MessageSender.send(request, MessageSender.defaultTarget()).setCallback(new RequestCallbackWrapper() {
                    @Override
                    public final void onResult(int code, Object result, Throwable exception) {
                        // On any other code the flag stays unset, and the next call resends the
                        // same value.
                        if (code == 200) {
                            com.qiyukf.unicorn.storage.ConfigStore.markConfigSynced();
                        }
                    }
                });
            }
        }
    }
}
