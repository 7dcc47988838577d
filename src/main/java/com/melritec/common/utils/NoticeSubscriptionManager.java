package com.melritec.common.utils;

import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.global.entity.QuoteAnnouncement;

import app.api.ApiService;
import callback.RequestCallback;

/** Fetches the app's announcements and hands each to the subscriber. */
public final class NoticeSubscriptionManager {
    /** Told each announcement. */
    public interface NoticeCallback {
        void onNotice(QuoteAnnouncement notice);
    }

    private static final NoticeSubscriptionManager INSTANCE = new NoticeSubscriptionManager();

    private NoticeSubscriptionManager() {
    }

    public static NoticeSubscriptionManager getInstance() {
        return INSTANCE;
    }

    public void subscribe(NoticeCallback callback) {
        ApiService.api.getAnnouncements().enqueue(new RequestCallback<FPageResult<QuoteAnnouncement>>() {
            @Override
            public void onReqSuccess(FPageResult<QuoteAnnouncement> result) {
                if (result == null || result.list == null) {
                    return;
                }
                for (QuoteAnnouncement notice : result.list) {
                    callback.onNotice(notice);
                }
            }
        });
    }
}
