package com.melritec.core.uitls;

import android.util.Patterns;

/** Input rules of sign-in fields. */
public final class PasswordUtils {
    private PasswordUtils() {
    }

    /** 8 to 20 characters with at least one letter and one digit. */
    public static boolean isValidPassword(CharSequence password) {
        if (password == null || password.length() < 8 || password.length() > 20) {
            return false;
        }
        String s = password.toString();
        return s.matches(".*[A-Za-z].*") && s.matches(".*\\d.*");
    }

    /** Exactly 6 digits. */
    public static boolean isValidTradePassword(CharSequence password) {
        return password != null && password.toString().matches("\\d{6}");
    }

    public static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** 5 to 15 digits. */
    public static boolean isValidPhone(CharSequence phone) {
        return phone != null && phone.toString().matches("\\d{5,15}");
    }
}
