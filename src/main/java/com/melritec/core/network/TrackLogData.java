package com.melritec.core.network;

/** What one request did (path, status, time taken), for callers that report it with their own notes. */
public class TrackLogData {
    private final String path;
    private final int httpCode;
    private final long costMillis;
    private String extraInfo;
    private String uploadLog;

    public TrackLogData(String path, int httpCode, long costMillis) {
        this.path = path;
        this.httpCode = httpCode;
        this.costMillis = costMillis;
    }

    public String getPath() {
        return path;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public long getCostMillis() {
        return costMillis;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setExtra(String extra) {
        setExtraInfo(extra);
    }

    public String getUploadLog() {
        return uploadLog;
    }

    public void setUploadLog(String uploadLog) {
        this.uploadLog = uploadLog;
    }
}
