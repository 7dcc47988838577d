package com.melritec.account.utils;

import android.text.TextUtils;

/**
 * Masks a phone number or email for display: only its ends stay readable.
 */
public class PhoneMaskUtils {
    /** An email is masked as one, anything else as a phone. */
    public static String mask(String account) {
        return account != null && account.contains("@") ? maskEmail(account) : maskPhone(account);
    }

    /** 13812345678 -> 138****5678; seven digits or fewer keep only the last four. */
    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() <= 4) {
            return phone;
        }
        if (phone.length() <= 7) {
            return "****" + phone.substring(phone.length() - 4);
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** name@x.com -> n***@x.com. */
    public static String maskEmail(String email) {
        int at = email == null ? -1 : email.indexOf('@');
        if (at < 1) {
            return email;
        }
        return email.charAt(0) + "***" + email.substring(at);
    }
}
