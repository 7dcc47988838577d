package com.melritec.libnews.ui.newslive;

import android.app.Activity;
import android.provider.Settings;

import com.melritec.android.mdnews.export.entity.LiveDetailEntity;
import com.melritec.android.mdnews.export.entity.LiveEntity;
import com.melritec.libplayer.widget.SmallWindowPlayerManager;

/**
 * The small floating window a live goes on playing in when its page closes. It needs the overlay permission; without
 * it nothing is shown and the page closes as usual.
 */
public final class LiveSmallWindowUtils {
    private LiveSmallWindowUtils() {
    }

    /** Whether the small window took the live over. */
    public static boolean showSmallWindow(Activity activity, LiveEntity live, LiveDetailEntity detail) {
        if (live == null || !Settings.canDrawOverlays(activity)) {
            return false;
        }
        LivePlayRecord.save(live);
        SmallWindowPlayerManager.getInstance().setShowing(true);
        return true;
    }

    public static void dismissSmallWindow() {
        SmallWindowPlayerManager.getInstance().setShowing(false);
    }
}
