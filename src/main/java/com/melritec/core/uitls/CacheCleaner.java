package com.melritec.core.uitls;

import android.content.Context;

import java.io.File;

/** Empties the app's cache folders (internal and external). */
public final class CacheCleaner {
    private CacheCleaner() {
    }

    public static void clear(Context context) {
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
    }

    private static void clearDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtils.delete(file);
            }
        }
    }
}
