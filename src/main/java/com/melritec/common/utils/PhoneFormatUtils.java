package com.melritec.common.utils;

/** A phone number as shown with its country code, such as "+852 6123 ****". */
public final class PhoneFormatUtils {
    private PhoneFormatUtils() {
    }

    public static String withCountryCode(int countryCode, String phone) {
        return "+" + countryCode + " " + (phone == null ? "" : phone);
    }
}
