package com.melritec.common.global.entity.re;

import java.io.Serializable;

/**
 * The server's answer to a trade unlock or token refresh: the token pair with its lifetime
 * (seconds) and channel, or the second factor the unlock still needs.
 */
public class ReTradeToken implements Serializable {
    public String token;
    public String refresh_token;
    public String account_channel;
    public long expire_in;
    public boolean need_two_factors;
    public boolean need_totp_two_factors;
    public boolean need_device_totp_two_factors;
    /** The two-factor check runs with its guide. */
    public boolean tfa_guide;

    public String getToken() {
        return token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getAccount_channel() {
        return account_channel;
    }

    public long getExpire_in() {
        return expire_in;
    }

    public boolean isNeed_two_factors() {
        return need_two_factors;
    }

    public boolean isNeed_totp_two_factors() {
        return need_totp_two_factors;
    }

    public boolean isNeed_device_totp_two_factors() {
        return need_device_totp_two_factors;
    }

    public boolean isTfa_guide() {
        return tfa_guide;
    }
}
