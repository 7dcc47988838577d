package com.melritec.libnews.ui.newslive;

import com.melritec.android.mdnews.export.entity.LiveEntity;

/** The live that plays now (kept while its page or small window plays it). */
public final class LivePlayRecord {
    private static LiveEntity playing;

    private LivePlayRecord() {
    }

    public static void save(LiveEntity live) {
        playing = live;
    }

    public static void clear() {
        playing = null;
    }

}
