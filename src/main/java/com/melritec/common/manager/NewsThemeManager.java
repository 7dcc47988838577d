/*
 * Sends follow or unfollow requests for a news topic through ApiService and tells registered
 * ThemeWatchers about successful changes. One enum constant holds the shared state: the watcher
 * set and the last request started. Starting a new request may cancel the previous one, so only
 * the latest call's result is expected.
 */
package com.melritec.common.manager;

import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.NewsService;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.uitls.CollectionUtils2;

import java.util.HashSet;
import java.util.Set;

import appcontext.AppContextHolder;
import app.api.ApiService;
import callback.RequestCallback;

public enum NewsThemeManager {

    INSTANCE;

    /**
     * A plain HashSet with no locking, so register, unRegister and notification are expected to
     * run on one thread.
     */
    private final Set<ThemeWatcher> mWatchers = new HashSet<>();
    private NetworkRequest<Object> mRequest;

    public void followNewsTheme(final String topic, final boolean followed,
                                final boolean notifyWatchers,
                                final NewsService.NewsLoadCallback callback) {
        AccountService accountService = AppRoutes.INSTANCE.openAccountService().route().get();
        // onLoadStart is only called when the session is valid and the permission check passes.
        // The request below is sent either way.
        if (accountService.isSessionValidated()
                && accountService.checkPermission(AppContextHolder.getTopActivity(), 0)) {
            if (callback != null)
                callback.onLoadStart();
        }
        // The previous request is cancelled only if it has already executed; in every case the
        // reference is replaced by the new request.
        if (mRequest != null && mRequest.isExecuted()) {
            mRequest.cancel();
        }
        mRequest = ApiService.INSTANCE.focusTopic(topic, followed).executeAsync(new RequestCallback<Object>() {
            @Override
            public void onReqSuccess(Object object) {
                // Watchers hear about the change only when notifyWatchers is true, and before the
                // caller's onSuccess.
                if (notifyWatchers && !CollectionUtils2.isEmpty(mWatchers)) {
                    for (ThemeWatcher watcher : mWatchers) {
                        if (watcher != null)
                            watcher.onThemeChanged(topic, followed);
                    }
                }
                if (callback != null)
                    callback.onSuccess();
            }

            @Override
            public void onReqFailed(int code, String message) {
                if (callback != null)
                    callback.onFail();
            }
        });
    }

    public void register(ThemeWatcher watcher) {
        if (watcher == null || mWatchers.contains(watcher))
            return;

        mWatchers.add(watcher);
    }

    public void unRegister(ThemeWatcher watcher) {
        if (watcher == null)
            return;

        // The match is by reference, not equals. The loop breaks straight after removing, so the
        // iterator never advances over the modified set, which would throw
        // ConcurrentModificationException.
        for (ThemeWatcher t : mWatchers) {
            if (watcher == t) {
                mWatchers.remove(t);
                break;
            }
        }
    }

    public interface ThemeWatcher {
        void onThemeChanged(String topic, boolean followed);
    }
}
