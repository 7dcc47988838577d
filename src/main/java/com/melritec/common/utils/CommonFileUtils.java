package com.melritec.common.utils;

import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import appcontext.AppContextHolder;

/** Files shipped in the app's assets (preset configs at the assets root, offline web packages under web/). */
public final class CommonFileUtils {
    private CommonFileUtils() {
    }

    private static AssetManager assets() {
        return AppContextHolder.getContext().getAssets();
    }

    public static boolean assetExists(String dir, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        try {
            String[] names = assets().list(dir == null ? "" : dir);
            return names != null && Arrays.asList(names).contains(fileName);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean hasPresetFile(String dir, String fileName) {
        return assetExists(dir, fileName);
    }

    public static String readPresetFile(String fileName) {
        try (InputStream in = assets().open(fileName)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean copyPresetFile(String fileName, String targetPath) {
        return copyAsset(fileName, targetPath);
    }

    public static boolean copyAsset(String assetPath, String targetPath) {
        File target = new File(targetPath);
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = assets().open(assetPath); OutputStream out = new FileOutputStream(target)) {
            out.write(readAll(in));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
