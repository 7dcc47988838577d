package com.melritec.core.uitls;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import appcontext.AppContextHolder;

/** Files and folders of the app: delete, read and write text, app folders and assets. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes a file or a folder with all it holds; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    /** Deletes everything in dir except keep. */
    public static void cleanDirExcept(File dir, File keep) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (keep == null || !child.getAbsolutePath().equals(keep.getAbsolutePath())) {
                delete(child);
            }
        }
    }

    public static void deleteDirExcept(File dir, File keep) {
        cleanDirExcept(dir, keep);
    }

    /** The named folder in the app's cache folder (made when create). */
    public static File getCacheDir(Context context, String name, boolean create) {
        File dir = new File(context.getCacheDir(), name);
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The named folder in the app's files folder (made when create). */
    public static File getDir(Context context, String name, boolean create) {
        File dir = new File(context.getFilesDir(), name);
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The file's text, or null when it can't be read. */
    public static String readText(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Writes text to the named file in the app's files folder; true when written. */
    public static boolean saveText(Context context, String fileName, String text) {
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The asset's text, or null when there is none. */
    public static String readAssetText(String assetName) {
        try (InputStream in = AppContextHolder.getContext().getAssets().open(assetName)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static String readAssetFile(String assetName) {
        return readAssetText(assetName);
    }
}
