package com.melritec.common.utils.upgrade.downloader;

import java.io.File;

import com.melritec.core.network.NetworkConfig;
import network.DownloadCallback;

/** Downloads one URL to a file through the app's HTTP client. */
public class FileDownloader {
    private String url;
    private String path;
    private String statePath;

    /** statePath names where a partial download's state may be kept; a download here always starts afresh. */
    public void prepare(String url, String path, String statePath) {
        this.url = url;
        this.path = path;
        this.statePath = statePath;
    }

    public void start(DownloadCallback<File> callback) {
        if (statePath != null) {
            new File(statePath).delete();
        }
        NetworkConfig.getInstance().download(url, path, true, callback);
    }
}
