package com.melritec.core.uitls;

import android.content.Context;
import android.content.res.Resources;

/** Reads strings and flags of the current locale's resources. */
public final class LocaleFormatter {
    private LocaleFormatter() {
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String format(Context context, int resId, Object... args) {
        return args.length == 0 ? context.getString(resId) : context.getString(resId, args);
    }

    public static boolean getBoolean(Context context, int resId) {
        return context.getResources().getBoolean(resId);
    }

    /** Whether the resource id names a resource of this app. */
    public static boolean hasKey(Context context, int resId) {
        try {
            context.getResources().getResourceName(resId);
            return true;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }
}
