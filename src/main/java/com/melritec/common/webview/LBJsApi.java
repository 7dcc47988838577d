package com.melritec.common.webview;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.melritec.common.global.entity.BaseStock;

/**
 * The app's common JS API for web pages, and the callbacks through which a page's requests get the results of
 * the native screens they open.
 */
public class LBJsApi extends WebViewBridge {
    /** Request code of the stock picker opened for a page. */
    public static final int REQUEST_SELECT_STOCK = 33;

    public interface UploadCallback {
        void onSuccess(String url, String key, String filePath);

        void onUserCancel();
    }

    public interface ResultCallback {
        void onResult(String result);

        void onUserCancel();
    }

    public interface LegacyResultCallback {
        void onResult(String result);
    }

    public interface LegacyPickCallback {
        void onPicked(String path);
    }

    public interface StringCallback {
        void onValue(String value);
    }

    public interface PathCallback {
        void onPath(String path);
    }

    public interface StockCallback {
        void onStockSelected(BaseStock stock);
    }

    public interface ActivityResultCallback {
        void onSuccess(Intent data);

        void onUserCancel();
    }

    public LBJsApi(LBWebView webView, Activity activity, Lifecycle lifecycle) {
        super(webView, activity, lifecycle);
    }

    public LBJsApi(LBWebView webView, Activity activity) {
        this(webView, activity, activity instanceof LifecycleOwner ? ((LifecycleOwner) activity).getLifecycle() : null);
    }

    public LBJsApi(Activity activity) {
        this(null, activity);
    }
}
