package com.melritec.core.network;

import java.util.LinkedHashMap;
import java.util.Map;

/** One request about to be sent: its declared method, URL, headers and parameters. */
public class ApiRequest {
    private final ApiMethod method;
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, Object> params = new LinkedHashMap<>();

    public ApiRequest(ApiMethod method, String url) {
        this.method = method;
        this.url = url;
        headers.putAll(method.getHeaders());
    }

    public ApiMethod getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
