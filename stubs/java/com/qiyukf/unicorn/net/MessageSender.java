// Stand-in for the Qiyu (NetEase) customer-service SDK, which no registry serves. Its server can't be had: a
// request is handed to the target, which accepts it (code 200, the request's body as the result) unless no
// target is set (code 408, no server), on the main looper like the SDK's callbacks.
package com.qiyukf.unicorn.net;

import android.os.Handler;
import android.os.Looper;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.protocol.attach.request.SyncRequest;

public final class MessageSender {
    private static String defaultTarget = "qiyu-default";

    private MessageSender() {
    }

    public static String defaultTarget() {
        return defaultTarget;
    }

    public static void setDefaultTarget(String target) {
        defaultTarget = target;
    }

    public static Call send(SyncRequest request, String target) {
        return new Call(request, target);
    }

    public static final class Call {
        private final SyncRequest request;
        private final String target;

        Call(SyncRequest request, String target) {
            this.request = request;
            this.target = target;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public void setCallback(RequestCallbackWrapper callback) {
            if (callback == null) return;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (target == null) {
                    callback.onResult(408, null, null);
                } else {
                    callback.onResult(200, request.toJson(), null);
                }
            });
        }
    }
}
