package com.melritec.common.webview;

import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.melritec.common.utils.webview.WebContainerHelper;

/**
 * The app's web chrome client: JS dialogs (JsDialogChromeClient), the load progress bar when one is
 * given and enabled, and full-screen custom views (videos) through a WebContainerHelper.
 */
public class ChromeClientBase extends JsDialogChromeClient {

    @Nullable
    private final ProgressBar progressBar;
    private final boolean progressEnabled;
    @Nullable
    private WebContainerHelper containerHelper;
    @Nullable
    private DownloadListener downloadListener;

    public ChromeClientBase() {
        this(null, false);
    }

    public ChromeClientBase(@Nullable ProgressBar progressBar, boolean progressEnabled) {
        this.progressBar = progressBar;
        this.progressEnabled = progressEnabled;
    }

    public void setContainerHelper(@Nullable WebContainerHelper containerHelper) {
        this.containerHelper = containerHelper;
    }

    /** Given to each web view this client serves, as soon as its page starts loading. */
    public void setDownloadListener(@Nullable DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (downloadListener != null && view != null) {
            view.setDownloadListener(downloadListener);
        }
        if (progressBar == null) {
            return;
        }
        if (!progressEnabled || newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (containerHelper == null) {
            super.onShowCustomView(view, callback);
            return;
        }
        containerHelper.showCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (containerHelper == null) {
            super.onHideCustomView();
            return;
        }
        containerHelper.hideCustomView();
    }

    public boolean isShowingCustomView() {
        return containerHelper != null && containerHelper.isShowingCustomView();
    }
}
