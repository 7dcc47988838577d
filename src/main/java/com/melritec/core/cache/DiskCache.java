package com.melritec.core.cache;

import com.melritec.core.uitls.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import appcontext.AppContextHolder;

/** Strings kept on disk across starts: a file per key in the app's cache folder "disk_cache". */
public final class DiskCache {
    private DiskCache() {
    }

    private static File file(String key) {
        return new File(FileUtils.getCacheDir(AppContextHolder.getContext(), "disk_cache", true), key);
    }

    /** The value put under the key; null when there is none. */
    public static String get(String key) {
        File f = file(key);
        if (!f.isFile()) return null;
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void put(String key, String value) {
        try {
            Files.write(file(key).toPath(), (value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // the cache is only a copy: the next fetch fills it again
        }
    }
}
