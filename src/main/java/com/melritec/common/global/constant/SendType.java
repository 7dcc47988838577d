package com.melritec.common.global.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** How a verification code is sent: "sms" (a text message) or "voice" (a call). */
@Retention(RetentionPolicy.SOURCE)
public @interface SendType {
    String SMS = "sms";
    String VOICE = "voice";
}
