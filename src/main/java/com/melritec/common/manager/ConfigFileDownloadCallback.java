/*
 * Finishes a tenant config download started by TenantConfigQueryCallback, reusing its manager,
 * channel, org and key. On success it re-reads config.json from the tenant directory and stores
 * it, and it stamps cacheTimes only if storing worked. The load flag and the refresh event follow
 * either way. On failure it removes the pending-request stamp.
 */
package com.melritec.common.manager;

import android.os.SystemClock;

import com.melritec.common.utils.CommonUtils;

import eventbus.EventBusHelper;

import network.DownloadCallback;

import java.io.File;

import event.RefreshEvent;

class ConfigFileDownloadCallback implements DownloadCallback<File> {
    final TenantConfigQueryCallback queryCallback;

    ConfigFileDownloadCallback(TenantConfigQueryCallback queryCallback) {
        this.queryCallback = queryCallback;
    }

    @Override
    public void onProgress(long current, long total, boolean done) {
    }

    @Override
    public void onReqSuccess(File file) {
        TenantConfigManager manager = queryCallback.manager;
        String channel = queryCallback.channel;
        String org = queryCallback.org;
        String content = TenantConfigManager.readConfigFileOf(manager, channel, org);
        boolean success = manager.saveTenantConfig(channel, org, content);
        if (success) {
            // A rejected file leaves no stamp, so the 30-minute TTL does not hold off the next
            // request for this tenant.
            TenantConfigManager.getCacheTimes(queryCallback.manager).put(queryCallback.key, SystemClock.elapsedRealtime());
        }
        CommonUtils.setFlag("tenant_config_load", Boolean.TRUE);
        EventBusHelper.post(new RefreshEvent("tenant"));
    }

    @Override
    public void onReqFailed(int errorCode, String errorMsg) {
        TenantConfigManager.getPendingRequestTimes(queryCallback.manager).remove(queryCallback.key);
    }
}
