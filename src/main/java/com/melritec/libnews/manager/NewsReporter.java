/*
 * Single-instance enum that checks for cached feedback tags and sends a report request through
 * NewsRepository. hasFeedbackTags reads the current language's tags from NewsCache. reportLive
 * turns empty optional ids into "" and then subscribes the callback to the request after binding
 * it to the given LifecycleOwner.
 */
package com.melritec.libnews.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.melritec.libnews.entity.FeedbackTag;

import callback.RequestCallback;
import api.NewsRepository;

public enum NewsReporter {
    INSTANCE;

    public static final String TYPE_POST = "Post";
    public static final String TYPE_LIVE = "Live";
    public static final int SECTION_TYPE_RECOMMEND = 1;

    public boolean hasFeedbackTags() {
        FeedbackTag.FeedbackTagBean tagBean = NewsCache.getFeedbackTagBean();
        // Returns true only when a cached bean exists and its isEmpty is false.
        if (tagBean != null) {
            if (!tagBean.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public void reportLive(LifecycleOwner lifecycleOwner, int type, @NonNull String liveId, @NonNull String tagId, @Nullable String lastSectionId, @Nullable String lastNewsId, RequestCallback<String> callback) {
        // Null and empty both become "", so postReport never gets null for the optional ids.
        if (TextUtils.isEmpty(lastSectionId)) {
            lastSectionId = "";
        }
        if (TextUtils.isEmpty(lastNewsId)) {
            lastNewsId = "";
        }
        NewsRepository.INSTANCE.postReport(type, liveId, tagId, lastSectionId, lastNewsId)
                .bindLifecycle(lifecycleOwner).subscribe(callback);
    }

}
