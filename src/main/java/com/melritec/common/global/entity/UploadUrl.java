package com.melritec.common.global.entity;

import java.io.Serializable;

/** Where a file is uploaded to (upload_url, by PUT) and the address it is read from afterwards (url). */
public class UploadUrl implements Serializable {
    public String upload_url;
    public String url;
}
