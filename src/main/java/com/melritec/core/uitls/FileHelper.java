package com.melritec.core.uitls;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** App folders and file copies for pages that pick or save files (the web page's file chooser). */
public final class FileHelper {
    private FileHelper() {
    }

    /** The named folder in the app's cache folder (made when create). */
    public static File getCacheDirectory(Context context, String name, boolean create) {
        return FileUtils.getCacheDir(context, name, create);
    }

    /** The named folder in the app's external files folder, or its files folder when there is none. */
    public static File getExternalDirectory(Context context, String name, boolean create) {
        File root = context.getExternalFilesDir(null);
        File dir = new File(root != null ? root : context.getFilesDir(), name);
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Deletes what dir holds, and dir itself when deleteSelf. */
    public static void deleteFiles(File dir, boolean deleteSelf) {
        if (deleteSelf) {
            FileUtils.delete(dir);
        } else {
            FileUtils.cleanDirExcept(dir, null);
        }
    }

    public static boolean deleteDirectory(File dir) {
        return FileUtils.delete(dir);
    }

    /** Copies the content behind uri to path; false when it can't be read or written. */
    public static boolean copyUriToFile(Context context, Uri uri, String path) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Uri toUri(File file) {
        return Uri.fromFile(file);
    }
}
