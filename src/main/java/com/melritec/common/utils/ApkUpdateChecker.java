package com.melritec.common.utils;

import android.os.Build;

import com.melritec.common.global.entity.ApkVersion;
import com.melritec.core.uitls.DeviceUtils2;
import com.melritec.core.uitls.JsonUtils;

import app.api.ApiService;
import callback.RequestCallback;

/** Asks the server for the newest build of this channel and says whether it is newer than the running one. */
public final class ApkUpdateChecker {
    /** Told the outcome of a check; a failed check tells nothing. */
    public interface ApkUpdateListener {
        void onNoUpdate();

        void onUpdate(ApkVersion version);
    }

    private ApkUpdateChecker() {
    }

    public static void checkForUpdate(ApkUpdateListener listener) {
        int bit = Build.SUPPORTED_64_BIT_ABIS.length > 0 ? 64 : 32;
        ApiService.api.getBuildVersion(String.valueOf(DeviceUtils2.getVersionCode()), AppUtils.getChannel(), bit)
                .enqueue(new RequestCallback<String>() {
                    @Override
                    public void onReqSuccess(String json) {
                        ApkVersion version = JsonUtils.fromJson(json, ApkVersion.class);
                        if (version != null) {
                            VersionUtils.setLatestVersionCode(version.getVersion_code());
                        }
                        if (version != null && version.getVersion_code() > DeviceUtils2.getVersionCode()) {
                            listener.onUpdate(version);
                        } else {
                            listener.onNoUpdate();
                        }
                    }
                });
    }
}
