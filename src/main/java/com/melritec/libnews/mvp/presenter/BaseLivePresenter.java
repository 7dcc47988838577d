package com.melritec.libnews.mvp.presenter;

import com.melritec.android.mdnews.export.entity.LiveEntity;
import com.melritec.common.mvp.BasePresenter;

/** Base of the live pages' presenters. */
public class BaseLivePresenter<V> extends BasePresenter<Object, V> {
    /** Whether the live has subtitle tracks. */
    public static boolean hasSubtitles(LiveEntity live) {
        return live != null && live.subtitles != null && !live.subtitles.isEmpty();
    }
}
