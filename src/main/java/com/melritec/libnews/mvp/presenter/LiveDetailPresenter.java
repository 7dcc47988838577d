package com.melritec.libnews.mvp.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.melritec.android.mdnews.export.entity.LiveEntity;
import com.melritec.common.global.entity.Stock;
import com.melritec.core.network.NetworkConfig;
import com.melritec.libnews.api.NewsApi;

import api.ArticleApi;
import callback.RequestCallback;
import contract.LiveDetailView;

/** The live detail page's presenter: loads the live, reports the viewer's entering, leaving and sharing, follows the host. */
public class LiveDetailPresenter extends BaseLivePresenter<LiveDetailView> {
    /** What a follow of the host reports: the new state and whether the request went through. */
    public interface FollowCallback {
        void onResult(String message, boolean isFollowed, boolean isSuccess);
    }

    private NewsApi api() {
        return NetworkConfig.getInstance().create(NewsApi.class);
    }

    public void loadLiveDetail(String liveId) {
        if (mView != null) {
            mView.showLoading();
        }
        api().fetchLiveDetail(liveId).executeAsync(new RequestCallback<NewsApi.LiveDetailResult>() {
            @Override
            public void onReqSuccess(NewsApi.LiveDetailResult result) {
                if (mView != null && result != null) {
                    mView.bindLiveDetail(result.live, result.detail);
                }
            }

            @Override
            public void onReqFailed(int code, String message) {
                if (mView != null) {
                    mView.onErrorCode(code, message);
                }
            }

            @Override
            public void onReqFinished() {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onRequestFinished();
                }
            }
        });
    }

    public void joinRoom(String liveId, String remark) {
        api().reportLiveBehavior(liveId, "join", remark).executeAsync(null);
    }

    public void exitRoom(String liveId, String remark) {
        api().reportLiveBehavior(liveId, "exit", remark).executeAsync(null);
    }

    public void reportShare(String liveId, String remark) {
        api().reportLiveBehavior(liveId, "share", remark).executeAsync(null);
    }

    public void startSubtitleTranslate(String liveId, String topicId) {
        api().startSubtitleTranslate(liveId, topicId).executeAsync(null);
    }

    /** Follows or unfollows the live's host (the server toggles); the callback gets the new state. */
    public void follow(Context context, LiveEntity live, String memberId, boolean followed, FollowCallback callback) {
        ArticleApi.INSTANCE.follow(memberId).executeAsync(new RequestCallback<Map<String, Object>>() {
            @Override
            public void onReqSuccess(Map<String, Object> data) {
                boolean following = data != null && Boolean.TRUE.equals(data.get("following"));
                if (live != null && live.user != null) {
                    live.user.following = following;
                }
                if (callback != null) {
                    callback.onResult(null, following, true);
                }
            }

            @Override
            public void onReqFailed(int code, String message) {
                if (callback != null) {
                    callback.onResult(message, followed, false);
                }
            }
        });
    }

    /** The live's related stocks (counter ids) for the notice bar, whose pages then follow their quotes. */
    public void loadRelatedStocks(List<String> counterIds) {
        if (mView == null || counterIds == null || counterIds.isEmpty()) {
            return;
        }
        ArrayList<Stock> stocks = new ArrayList<>();
        for (String counterId : counterIds) {
            Stock stock = new Stock();
            stock.counter_id = counterId;
            stocks.add(stock);
        }
        mView.showNotices(stocks);
    }
}
