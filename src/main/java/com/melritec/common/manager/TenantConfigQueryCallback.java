/*
 * Handles the server's answer to a tenant config URL query made by requestTenantConfig. It reads
 * the tenant's local config.json and lets the manager compare its version with the first remote
 * entry. If nothing changed it stamps the tenant's cache time; otherwise it downloads the new file
 * into the tenant directory with a ConfigFileDownloadCallback that reuses this object's fields. An
 * empty list or URL ends the flow without a stamp, and a failed query clears the pending stamp so
 * the 10-second interval does not hold back the next call.
 */
package com.melritec.common.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import com.melritec.common.global.entity.ConfigFileUrl;
import com.melritec.common.global.entity.FPageResult;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.FileUtils;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.LogUtils;

import callback.RequestCallback;

import java.io.File;

class TenantConfigQueryCallback implements RequestCallback<FPageResult<ConfigFileUrl>> {
    final TenantConfigManager manager;
    final File file;
    final String channel;
    final String key;
    final String org;

    TenantConfigQueryCallback(TenantConfigManager manager, File file, String channel, String key, String org) {
        this.manager = manager;
        this.file = file;
        this.channel = channel;
        this.key = key;
        this.org = org;
    }

    @Override
    public void onReqSuccess(FPageResult<ConfigFileUrl> result) {
        if (result == null || CollectionUtils2.isEmpty(result.list)) {
            return;
        }
        ConfigFileUrl remote = result.list.get(0);
        if (TextUtils.isEmpty(remote.file_url)) {
            return;
        }
        String content = FileUtils.readText(this.file.getPath());
        // When parseObject yields null, needsUpdate treats the tenant as needing a download.
        boolean needsUpdate = TenantConfigManager.needsUpdateOf(manager, remote, JsonUtils.parseObject(content));
        if (!needsUpdate) {
            LogUtils.info("TenantCenter", "Tenant config 版本没变化", "accountChannel = " + channel + " & version = " + remote.version);
            TenantConfigManager.getCacheTimes(manager).put(key, SystemClock.elapsedRealtime());
            return;
        }
        File saveFile = new File(TenantConfigManager.getTenantDir(this.channel, this.org));
        TenantConfigManager.downloadConfigFileVia(manager, saveFile, remote.file_url, new ConfigFileDownloadCallback(this));
    }

    @Override
    public void onReqFailed(int errorCode, String errorMsg) {
        TenantConfigManager.getPendingRequestTimes(manager).remove(key);
    }
}
