package ui;

import android.os.Build;

/** The device maker's UI (ROM) version: the build's display id. */
public final class UiVersionUtils {
    private UiVersionUtils() {
    }

    public static String getUiVersion() {
        return Build.DISPLAY;
    }
}
