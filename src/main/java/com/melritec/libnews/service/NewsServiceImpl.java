package com.melritec.libnews.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.android.mdnews.export.service.MdNewsService;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.RouterPaths;
import com.melritec.common.router.service.NewsService;
import com.melritec.common.webview.LBJsApi;
import com.melritec.common.webview.LBWebView;
import com.melritec.common.webview.WebViewBridge;
import com.melritec.core.network.NetworkConfig;
import com.melritec.libnews.api.NewsApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.RequestCallback;
import prefs.SharedPrefs;

/**
 * The news module's service at /news_single/service: news push switch, read marks, news list
 * loading and opening news articles for the other modules; read marks of news and of posts (per member).
 */
@Route(path = RouterPaths.NewsPaths.newsService)
public class NewsServiceImpl implements MdNewsService {
    static final String KEY_NEWS_PUSH = "news_push_enabled";
    private static final String KEY_READ_NEWS = "news_read_ids";
    private static final String KEY_READ_TOPICS = "topic_read_ids";

    private final List<NewsTabListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> readIds = Collections.synchronizedSet(new LinkedHashSet<>());
    private final Set<String> readTopics = Collections.synchronizedSet(new LinkedHashSet<>());
    private volatile boolean loaded;
    private volatile boolean unread;
    private String lastParams;

    @Override
    public void init(Context context) {
        String saved = SharedPrefs.getString(KEY_READ_NEWS);
        if (!TextUtils.isEmpty(saved)) {
            Collections.addAll(readIds, saved.split(","));
        }
        String topics = SharedPrefs.getString(KEY_READ_TOPICS);
        if (!TextUtils.isEmpty(topics)) {
            Collections.addAll(readTopics, topics.split(","));
        }
    }

    @Override
    public void openNewsPage(FragmentActivity activity, String contentId, long longId, boolean comment) {
        String id = TextUtils.isEmpty(contentId) ? String.valueOf(longId) : contentId;
        markNewsRead(id);
        AppRoutes.instance.openNewsDetailWithComment(id, 0, null, comment).navigate(activity);
    }

    @Override
    public void setNewsPush(boolean type) {
        SharedPrefs.putBoolean(KEY_NEWS_PUSH, type);
    }

    @Override
    public JSONArray buildNewsJson(ArrayList<String> value) {
        JSONArray array = new JSONArray();
        if (value != null) {
            for (String v : value) {
                array.put(v);
            }
        }
        return array;
    }

    @Override
    public void markNewsRead(String contentId) {
        if (TextUtils.isEmpty(contentId) || !readIds.add(contentId)) {
            return;
        }
        SharedPrefs.putString(KEY_READ_NEWS, TextUtils.join(",", readIds));
    }

    @Override
    public void addNewsListener(NewsTabListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeNewsListener(NewsTabListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void loadNewsList(String params, boolean load, boolean refresh, NewsLoadCallback callback) {
        lastParams = params;
        if (callback != null) {
            callback.onLoadStart();
        }
        NetworkConfig.getInstance().create(NewsApi.class).fetchNewsList(params, refresh)
                .executeAsync(new RequestCallback<Map<String, Object>>() {
                    @Override
                    public void onReqSuccess(Map<String, Object> data) {
                        loaded = true;
                        Object list = data == null ? null : data.get("list");
                        boolean anyUnread = false;
                        if (list instanceof List) {
                            for (Object item : (List<?>) list) {
                                Object id = item instanceof Map ? ((Map<?, ?>) item).get("id") : null;
                                anyUnread |= id != null && !readIds.contains(String.valueOf(id));
                            }
                        }
                        unread = anyUnread;
                        for (NewsTabListener l : listeners) {
                            l.onTabRefreshed(0);
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onReqFailed(int code, String msg) {
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                });
    }

    @Override
    public boolean isNewsLoaded() {
        return loaded;
    }

    @Override
    public void refreshNews() {
        loadNewsList(lastParams, false, true, null);
    }

    @Override
    public void openNewsDetail(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        String id = params;
        String sourceUrl = null;
        try {
            JSONObject json = new JSONObject(params);
            id = json.optString("id");
            sourceUrl = json.optString("source_url", null);
        } catch (JSONException notJson) {
            // a bare article id
        }
        markNewsRead(id);
        AppRoutes.instance.openNewsDetail(id, 0, sourceUrl).navigate();
    }

    @Override
    public WebViewBridge createNewsBridge(LBWebView mWebView, Activity context) {
        return new LBJsApi(mWebView, context);
    }

    @Override
    public boolean hasUnreadNews() {
        return unread;
    }

    @Override
    public boolean isNewsRead(String id) {
        return id != null && readIds.contains(id);
    }

    @Override
    public void markTopicRead(String id, String userId) {
        if (TextUtils.isEmpty(id) || !readTopics.add(userId + ":" + id)) {
            return;
        }
        SharedPrefs.putString(KEY_READ_TOPICS, TextUtils.join(",", readTopics));
    }

    @Override
    public boolean isTopicRead(String id, String userId) {
        return id != null && readTopics.contains(userId + ":" + id);
    }

    @Override
    public String getCurrentUserId() {
        return AppRoutes.INSTANCE.account().service().get().getMemberId();
    }
}
