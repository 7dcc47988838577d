package com.melritec.account.mvp.presenter;

import android.content.Context;

import com.melritec.common.mvp.BasePresenter;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;

import java.io.File;
import java.util.Locale;

import contract.SettingContract;

/**
 * The cache row of the general settings: its size in MB, and clearing it through the account
 * service (which then posts CacheClearedEvent, and the screen shows 0M).
 */
public class GeneralSettingPresenter extends BasePresenter<Object, SettingContract.View2> {

    public void loadCacheSize(Context context) {
        long bytes = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        mView.setCacheSize(String.format(Locale.US, "%.0fM", bytes / 1024.0 / 1024.0));
    }

    public void clearCache(Context context) {
        ((AccountService) AppRoutes.instance.openAccountService().navigation().get()).clearAppCache();
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
