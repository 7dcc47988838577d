package com.melritec.core.multilingual;

/** Whether translation of content is on (from the news language config). */
public final class MultilingualManager {
    private static volatile boolean translateOpen;

    private MultilingualManager() {
    }

    public static void setTranslateOpen(boolean open) {
        translateOpen = open;
    }
}
