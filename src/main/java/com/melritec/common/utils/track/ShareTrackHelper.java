package com.melritec.common.utils.track;

import com.melritec.common.tracker.LbTrackerManager;

import share.ShareCallback;

/** Share infos that carry where the share started, for the share analytics. */
public final class ShareTrackHelper {
    private ShareTrackHelper() {
    }

    public static ShareCallback createShareInfo(String pageName, String contentType, String counterId) {
        LbTrackerManager.track("share", pageName, contentType, counterId);
        ShareCallback info = new ShareCallback();
        info.counter_id = counterId;
        return info;
    }
}
