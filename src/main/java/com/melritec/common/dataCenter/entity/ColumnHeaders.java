package com.melritec.common.dataCenter.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The shown columns of a holdings table in their order, and the hidden ones. */
public class ColumnHeaders implements Serializable {
    private final ArrayList<ColumnHeader> headers;
    private final ArrayList<ColumnHeader> goneHeaders;

    public ColumnHeaders(List<ColumnHeader> headers, List<ColumnHeader> goneHeaders) {
        this.headers = headers == null ? new ArrayList<>() : new ArrayList<>(headers);
        this.goneHeaders = goneHeaders == null ? new ArrayList<>() : new ArrayList<>(goneHeaders);
    }

    public List<ColumnHeader> getHeaders() {
        return headers;
    }

    public List<ColumnHeader> getGoneHeaders() {
        return goneHeaders;
    }
}
