package com.melritec.common.utils.upgrade;

import com.melritec.core.uitls.FileUtils;

import appcontext.AppContextHolder;

/** The app upgrade's local state: the downloaded installer packages, kept in the "apk" cache folder. */
public final class UpgradeManager {
    private static final UpgradeManager INSTANCE = new UpgradeManager();

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    /** Deletes the downloaded installer packages. */
    public void clearCache() {
        FileUtils.delete(FileUtils.getCacheDir(AppContextHolder.getContext(), "apk", false));
    }
}
