package com.melritec.common.pdf;

import java.io.Serializable;

public class PdfBean implements Serializable {
    /** Where the PDF is downloaded from. */
    private String url;
    /** A PDF file already on the device. */
    private String path;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
