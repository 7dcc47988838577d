package com.melritec.core.uitls;

import java.util.regex.Pattern;

/** Input checks of the sign-in and password screens. Null or empty input is never valid. */
public final class PasswordUtils {
    /** 8 to 20 characters with at least one letter and one digit (account_password_rule). */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)\\S{8,20}$");
    private static final Pattern TRADE_PIN = Pattern.compile("^\\d{6}$");
    private static final Pattern PHONE = Pattern.compile("^\\d{5,15}$");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private PasswordUtils() {
    }

    private static boolean matches(Pattern pattern, CharSequence text) {
        return text != null && pattern.matcher(text).matches();
    }

    public static boolean isValidPassword(CharSequence password) {
        return matches(PASSWORD, password);
    }

    /** A trade password is a 6-digit PIN or, under the newer rule, a password as above. */
    public static boolean isValidTradePassword(CharSequence password) {
        return matches(TRADE_PIN, password) || isValidPassword(password);
    }

    public static boolean isValidPhone(CharSequence phone) {
        return matches(PHONE, phone);
    }

    public static boolean isValidEmail(CharSequence email) {
        return matches(EMAIL, email);
    }
}
