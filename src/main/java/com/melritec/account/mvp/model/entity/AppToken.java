package com.melritec.account.mvp.model.entity;

/**
 * Session tokens handed out at sign-in and on refresh.
 */
public class AppToken {
    public String token;
    public String refresh_token;

    public String getToken() {
        return token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
