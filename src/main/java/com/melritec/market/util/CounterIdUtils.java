package com.melritec.market.util;

import android.text.TextUtils;

/** Counter ids are "TYPE/MARKET/CODE"; anything after the code (a session or a variant) is not part of the security. */
public final class CounterIdUtils {

    private CounterIdUtils() {
    }

    /** The "TYPE/MARKET/CODE" part of the id; an id without it gives the fallback (or the id itself when the fallback is null). */
    public static String toBaseCounterId(String counterId, String fallback) {
        if (TextUtils.isEmpty(counterId)) {
            return fallback;
        }
        String[] parts = counterId.split("/");
        if (parts.length < 3) {
            return fallback == null ? counterId : fallback;
        }
        return parts[0] + "/" + parts[1] + "/" + parts[2];
    }
}
