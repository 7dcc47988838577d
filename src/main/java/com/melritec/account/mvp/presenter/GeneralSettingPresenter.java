package com.melritec.account.mvp.presenter;

import android.content.Context;

import com.melritec.common.mvp.BasePresenter;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import contract.SettingContract;
import eventbus.EventBusHelper;
import wsmessage.CacheClearedEvent;

/**
 * The cache row of the general settings: its size in MB, and clearing it (then CacheClearedEvent
 * is posted and the screen shows 0M).
 */
public class GeneralSettingPresenter extends BasePresenter<Object, SettingContract.View2> {

    public void loadCacheSize(Context context) {
        long bytes = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        mView.setCacheSize(BigDecimal.valueOf(bytes).divide(BigDecimal.valueOf(1024 * 1024), 2, RoundingMode.UP).stripTrailingZeros().toPlainString() + "M");
    }

    public void clearCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
        EventBusHelper.post(new CacheClearedEvent());
    }

    /** Deletes what the folder holds; the folder stays. */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            delete(child);
            child.delete();
        }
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
