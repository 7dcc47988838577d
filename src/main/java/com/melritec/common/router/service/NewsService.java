/*
 * Declares the news provider resolved through ARouter, with registration for NewsTabListener and a
 * list load that reports through NewsLoadCallback.
 */
package com.melritec.common.router.service;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melritec.common.webview.LBWebView;
import com.melritec.common.webview.WebViewBridge;

import java.util.ArrayList;

import org.json.JSONArray;

public interface NewsService extends IProvider {

    void openNewsPage(FragmentActivity activity, String contentId, long longId, boolean comment);

    void setNewsPush(boolean type);

    JSONArray buildNewsJson(ArrayList<String> value);

    void markNewsRead(String contentId);

    void addNewsListener(NewsTabListener listener);

    void removeNewsListener(NewsTabListener listener);

    /**
     * All four methods are abstract, so a listener must implement each one; three of them take an
     * int index.
     */
    interface NewsTabListener {
        void onTabSelected(int index);

        void onTabRefreshed(int index);

        void onTabScrolled(int index);

        void onTitleChanged(String title);
    }

    void loadNewsList(String params, boolean load, boolean refresh, NewsLoadCallback callback);

    boolean isNewsLoaded();

    void refreshNews();

    void openNewsDetail(String params);

    WebViewBridge createNewsBridge(LBWebView mWebView, Activity context);

    boolean hasUnreadNews();

    /**
     * Three abstract callbacks with no defaults, so this can't be a lambda.
     */
    interface NewsLoadCallback {
        void onLoadStart();

        void onFail();

        void onSuccess();
    }
}
