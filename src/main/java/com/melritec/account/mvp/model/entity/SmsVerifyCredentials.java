package com.melritec.account.mvp.model.entity;

/**
 * Reply of /v1/auth/uplink/sms/verification: the credentials an uplink SMS login then sends.
 */
public class SmsVerifyCredentials {
    public String verify_credentials;
}
