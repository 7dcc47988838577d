package com.melritec.common.webview.offlinepkg;

import java.io.File;
import java.io.Serializable;

/**
 * One H5 offline package as the server lists it (app id, version, zip URL in value, the URL prefix it serves),
 * or a single font/JS file (value is the file's URL, savePath where it is kept).
 */
public class OfflinePackage implements Serializable {
    public String app_id;
    public String version;
    public String md5sum;
    public String public_path;
    public String value;
    private String name;
    private String savePath;
    public boolean force;
    public String zipSource;
    /** The folder a font or JS file is kept in, when not the package's own. */
    public String customSaveDir;

    public OfflinePackage(String app_id, String version, String name, String md5sum, String public_path,
                          String savePath, String value) {
        this.app_id = app_id;
        this.version = version;
        this.name = name;
        this.md5sum = md5sum;
        this.public_path = public_path;
        this.savePath = savePath;
        this.value = value;
    }

    public boolean isForce() {
        return force;
    }

    /** Where the package is unpacked (or the file kept). */
    public String getSaveDir() {
        if (customSaveDir != null) return customSaveDir;
        if (savePath != null) return savePath;
        if (app_id == null || app_id.isEmpty()) return null;
        return OfflinePackageStats.getRootDir().getPath() + File.separator + app_id;
    }

    /** Name of the downloaded file: the last part of its URL. */
    public String getFileName() {
        if (value != null) {
            String path = value.split("\\?", 2)[0];
            String last = path.substring(path.lastIndexOf('/') + 1);
            if (!last.isEmpty()) return last;
        }
        return name == null ? "" : name.substring(name.lastIndexOf(File.separatorChar) + 1);
    }

    public boolean isNeedUnzip() {
        return getFileName().endsWith(".zip");
    }
}
