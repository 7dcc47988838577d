package com.melritec.libnews.ui.newslive;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import prefs.SharedPrefs;

/** The screen brightness (0-100) the viewer set on the live player, kept between sessions. */
public final class LiveBrightnessUtils {
    private static final String KEY_BRIGHTNESS = "live_screen_brightness";
    /** No brightness set: the window follows the system. */
    private static final int UNSET = -1;

    private LiveBrightnessUtils() {
    }

    /** Applies the kept brightness to the page's window. */
    public static void init(Activity activity) {
        apply(activity, getBrightness(activity));
    }

    public static int getBrightness(Context context) {
        return SharedPrefs.getInt(KEY_BRIGHTNESS, UNSET);
    }

    public static void saveBrightness(Context context, int brightness) {
        SharedPrefs.putInt(KEY_BRIGHTNESS, brightness);
        if (context instanceof Activity) {
            apply((Activity) context, brightness);
        }
    }

    private static void apply(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness / 100f;
        activity.getWindow().setAttributes(params);
    }
}
