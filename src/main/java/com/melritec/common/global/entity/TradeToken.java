package com.melritec.common.global.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A trade unlock as the app keeps it: the token sent as x-authorization on trade calls, the
 * refresh token that renews it, the account channel it was issued for, its lifetime in seconds and
 * when it was stored (ms).
 */
public class TradeToken implements Serializable {
    public String token;
    public String refresh_token;
    public String account_channel;
    public long expire_in;
    public long tokenRefreshTime;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getAccount_channel() {
        return account_channel;
    }

    public void setAccount_channel(String account_channel) {
        this.account_channel = account_channel;
    }

    public long getExpire_in() {
        return expire_in;
    }

    public void setExpire_in(long expire_in) {
        this.expire_in = expire_in;
    }

    public long getTokenRefreshTime() {
        return tokenRefreshTime;
    }

    public void setTokenRefreshTime(long tokenRefreshTime) {
        this.tokenRefreshTime = tokenRefreshTime;
    }

    /** A refresh token is held, so the unlock can be renewed without the password. */
    public boolean isValid() {
        return !TextUtils.isEmpty(refresh_token);
    }

    /** The token's lifetime has passed since it was stored. */
    public boolean isTokenExpired() {
        return System.currentTimeMillis() >= tokenRefreshTime + expire_in * 1000L;
    }
}
