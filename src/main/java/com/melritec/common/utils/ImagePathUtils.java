package com.melritec.common.utils;

import java.io.File;

import appcontext.AppContextHolder;

/** Paths for pictures the app makes (screenshots to share): a new file name in the cache folder each time. */
public final class ImagePathUtils {
    private ImagePathUtils() {
    }

    public static String createImagePath() {
        File dir = new File(AppContextHolder.getContext().getCacheDir(), "images");
        dir.mkdirs();
        return new File(dir, "image_" + System.currentTimeMillis() + ".png").getAbsolutePath();
    }
}
