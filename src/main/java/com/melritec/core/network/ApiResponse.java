package com.melritec.core.network;

/**
 * One answer as read from the server's envelope {"code":0,"message":...,"data":...}. getCode() and
 * code() are the HTTP status; a failed answer's own code is in errorBody().
 */
public class ApiResponse<T> {
    private final int httpCode;
    private final T data;
    private final ApiError error;
    private final boolean cache;

    public ApiResponse(int httpCode, T data, ApiError error, boolean cache) {
        this.httpCode = httpCode;
        this.data = data;
        this.error = error;
        this.cache = cache;
    }

    public int getCode() {
        return httpCode;
    }

    public int code() {
        return httpCode;
    }

    public T getData() {
        return data;
    }

    public T body() {
        return data;
    }

    /** Null on success. */
    public ApiError errorBody() {
        return error;
    }

    public ApiError reResult() {
        return error;
    }

    public ApiError getReResult() {
        return error;
    }

    public String getMessage() {
        return error == null ? "" : error.getMessage();
    }

    public boolean isSuccess() {
        return error == null;
    }

    public boolean isResponseSuccess() {
        return isSuccess();
    }

    public boolean isCache() {
        return cache;
    }
}
