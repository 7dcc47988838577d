package com.melritec.core.network;

/** A failed answer: the server's error code and message and the raw data it sent along. */
public class ApiError {
    private final int code;
    private final String message;
    private final String data;

    public ApiError(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
