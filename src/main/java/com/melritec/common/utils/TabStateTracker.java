package com.melritec.common.utils;

/** The main screen's tab state: whether the main screen is in front and which tab it shows. */
public final class TabStateTracker {
    public static String currentTab;
    private static boolean active;

    private TabStateTracker() {
    }

    public static void setActive(boolean isActive) {
        active = isActive;
    }

}
