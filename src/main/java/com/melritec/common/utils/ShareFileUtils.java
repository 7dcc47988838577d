package com.melritec.common.utils;

import java.io.File;

import appcontext.AppContextHolder;

/** Where pictures made for sharing are saved. */
public final class ShareFileUtils {
    private ShareFileUtils() {
    }

    /** The file a share image is saved to, under the app's cache. */
    public static String getShareImagePath() {
        File dir = new File(AppContextHolder.getContext().getCacheDir(), "share");
        dir.mkdirs();
        return new File(dir, "share_image.png").getPath();
    }
}
