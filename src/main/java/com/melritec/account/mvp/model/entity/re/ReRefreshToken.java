package com.melritec.account.mvp.model.entity.re;

import com.melritec.account.mvp.model.entity.AppToken;

/**
 * Reply of /v1/auth/refresh_token.
 */
public class ReRefreshToken {
    public AppToken credentials;

    public AppToken getCredentials() {
        return credentials;
    }
}
