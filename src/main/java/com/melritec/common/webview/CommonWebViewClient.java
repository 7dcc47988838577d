package com.melritec.common.webview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import callback.LoadCallback;
import callback.PageCallback;
import callback.SslErrorInterceptor;

import com.melritec.common.R;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.Router;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.utils.ClickThrottle;
import com.melritec.common.utils.PdfUtils;
import com.melritec.common.webview.offlinepkg.OfflinePackageManager;
import com.melritec.core.uitls.DeviceUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import scheme.SchemeHandler;
import web.HttpErrorReporter;
import webclient.BaseWebViewClient;

/**
 * Routes custom schemes and tapped links away from the WebView, reports load and SSL errors, and
 * hands resource loading to the offline package manager. The page callbacks see only the first
 * start and first finish after each resetCounters.
 */
public class CommonWebViewClient extends BaseWebViewClient {

    /**
     * Zero means no error. Only the legacy onReceivedError sets it, and only resetCounters clears
     * it.
     */
    private int errorCode = 0;
    /**
     * Redirects and the about:blank reload after an error raise these counters again. Comparing
     * them with 1 keeps onPageStart and onPageLoaded to one call per reset.
     */
    private int pageStartCount = 0;
    private int pageFinishCount = 0;
    /**
     * Limits how often the SSL branch in onReceivedSslError gets past tracking.
     */
    private final ClickThrottle sslDialogThrottle = new ClickThrottle(2000L);

    protected boolean keepInApp;

    private String currentUrl = "";

    private LoadCallback loadCallback;
    private WebViewLifecycleObserver jsBridgeHelper=new WebViewLifecycleObserver();
    private PageCallback pageCallback;

    private SslErrorInterceptor sslInterceptor;
    /**
     * Never reset, so the console hook is injected at most once for the life of this client.
     */
    private boolean consoleLogInjected=false;

    /**
     * An empty class name counts as ignored. The match is a case-sensitive substring test on the
     * class toString, so any class whose name contains these words is also ignored.
     */
    private boolean isIgnoredPage(String pageClass) {
        if (TextUtils.isEmpty(pageClass)) {
            return true;
        }
        final String pageClassUpper = pageClass;
        return pageClassUpper.contains("MainActivity")
                || pageClassUpper.contains("DynamicStockDetailActivity");
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null page URL and a null error URL do not
     * count as a mismatch.
     */
    private boolean isUrlMismatch(String curUrl, String errorUrl) {
        return !TextUtils.equals(curUrl, errorUrl);
    }

    public CommonWebViewClient() {
        this(null);
    }

    /**
     * Both constructors end here, so the lifecycle observer is always attached.
     */
    public CommonWebViewClient(@Nullable Activity activity) {
        jsBridgeHelper.attach(this);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Stored first so that request interception and reporting use the URL of the latest start.
        currentUrl = url;
        pageStartCount++;
        // Once errorCode is set, every start reports the error. That includes the about:blank load
        // triggered in onReceivedError.
        if (errorCode == 0) {
            if (pageCallback != null && pageStartCount == 1) {
                pageCallback.onPageStart();
            }
        } else {
            if (pageCallback != null) {
                pageCallback.onPageError(errorCode);
            }
        }
        super.onPageStarted(view, url, favicon);
        injectConsoleLogHook(view);
        jsBridgeHelper.onPageStarted(this);
    }

    /**
     * Case-sensitive substring match anywhere in the URL. Subclasses may widen or narrow it.
     */
    protected boolean isWikiUrl(String url){
        return url.contains("wiki");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if(request==null) {
            return true;
        }
        String openUrl = null;
        if (request.getUrl() != null) {
            openUrl = request.getUrl().toString();
        }
        if (TextUtils.isEmpty(openUrl)) {
            return true;
        }
        Context context = view.getContext();
        try {
            // If anything in this block throws, the method returns false and the WebView loads the
            // URL itself.
            if(SchemeHandler.INSTANCE.handle(Uri.parse(openUrl),view)) {
                return true;
            }
            if (openUrl.startsWith("weixin://")) {
                // Only the WeChat launcher screen is opened, not the URL itself. The weixin URL is
                // consumed whether or not the app is installed.
                if (isWeChatInstalled(context)) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "未安装应用", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            // If no dialer can be started, false lets the WebView try the URL.
            if (openUrl.startsWith("tel:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
                    view.getContext().startActivity(intent);
                    return true;
                } catch (Exception localException) {
                    return false;
                }
            }
            if (Router.isRouteUrl(openUrl)) {
                Router.route(openUrl);
                return true;
            }
        }catch (Exception e){
            return false;
        }
        // Only anchor taps leave this WebView. Script-driven navigation and wiki URLs fall through
        // and load in place.
        WebView.HitTestResult result = view.getHitTestResult();
        if (result != null && result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE && !isWikiUrl(openUrl)) {

            if(openUrl.startsWith("http")&&openUrl.toLowerCase().endsWith(".pdf")){
                PdfUtils.openPdf(openUrl,"","");
            }else {
                openHitTestLink(context,openUrl);
            }

            return true;
        }
        return false;
    }

    /**
     * With a null context nothing opens, yet the caller has already consumed the URL.
     */
    protected void openHitTestLink(Context context,String url){
        if(context==null) return;
        AppRoutes.instance.openWebViewWithCloseButton(url,keepInApp).navigation();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (error != null) {
            String des = "" + error.getDescription();
            ClickTracker.reportError(request.getUrl().toString(), error.getErrorCode(), des);
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedError(WebView view, int i, String s, String s2) {
        // Records the code, then replaces the page with about:blank. The resulting start and
        // finish callbacks report onPageError while errorCode stays non-zero.
        errorCode = i;
        jsBridgeHelper.onReceivedError(this,i);
        if(view!=null){
            JSHookAop.loadUrl(view,"about:blank");
            view.loadUrl("about:blank");
        }
        ClickTracker.reportError(s2, errorCode, s);
        super.onReceivedError(view, i, s, s2);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The same first-only rule as onPageStarted. loadCallback, however, fires on every finish,
        // error or not.
        pageFinishCount++;
        if (errorCode == 0) {
            if (pageCallback != null && pageFinishCount == 1) {
                pageCallback.onPageLoaded(url);
            }
        } else {
            if (pageCallback != null) {
                pageCallback.onPageError(errorCode);
            }
        }
        if (loadCallback != null) {
            loadCallback.onLoadFinished();
        }
        super.onPageFinished(view, url);
        // currentUrl is the URL of the last start, which can differ from url after redirects.
        jsBridgeHelper.onPageFinished(view, this, currentUrl);
        ClickTracker.reportPageFinished(currentUrl, url, view);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        String pageClass = "";
        if (view != null && view.getContext() instanceof Activity) {
            // Class toString yields "class <name>", which isIgnoredPage matches by substring.
            pageClass = view.getContext().getClass().toString();
        }
        SslErrorUtils.trackSslError(view, error, pageClass);

        if (view == null || view.getParent() == null) {
            return;
        }
        if (view.getContext() == null) {
            return;
        }
        if (!sslDialogThrottle.tryAcquire()) {
            handler.cancel();
            return;
        }
        if (isIgnoredPage(pageClass) || isUrlMismatch(view.getUrl(), error.getUrl())) {
            handler.cancel();
            return;
        }

        if (sslInterceptor != null) {
            // The interceptor receives a handler that has already been cancelled.
            handler.cancel();
            sslInterceptor.onReceivedSslError(view, handler, error);
        } else {
            // The dialog offers only cancel. The handler is never told to proceed on this path.
            CommonDialog sslErrorDialog = CommonDialog.newInstance(null,
                    view.getResources().getString(R.string.common_ssl_error_message,
                            error.getUrl()), true);
            sslErrorDialog.setStyle(0);
            sslErrorDialog.setLeftBtn(R.string.comm_cancel, button->{

                handler.cancel();
                sslErrorDialog.dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(button);
            });
            sslErrorDialog.show(view.getContext());
        }
    }

    /**
     * Default interception, wrapped so the offline package manager can fall back to it.
     */
    private WebResourceResponse interceptRequestDefault(WebView view,WebResourceRequest request){
        return super.shouldInterceptRequest(view, request);
    }

    private WebResourceResponse interceptUrlDefault(WebView view,String url){
        return super.shouldInterceptRequest(view, url);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Android calls this off the main thread, so currentUrl may still hold the previous page
        // while a new one starts.
        return OfflinePackageManager.getInstance().shouldInterceptRequest(request, currentUrl, request.getUrl().toString(), ()->interceptRequestDefault(view,request));
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The legacy overload has no request object, so null is passed in its place.
        return OfflinePackageManager.getInstance().shouldInterceptRequest(null, currentUrl, url, ()->interceptUrlDefault(view,url));
    }

    /**
     * Stays true until resetCounters is called.
     */
    public boolean hasError() {
        return errorCode != 0;
    }

    /**
     * 重置计数器
     */
    public void resetCounters() {
        if (errorCode != 0) {
            errorCode = 0;
        }
        pageStartCount = 0;
        pageFinishCount = 0;
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
        // Reports the URL of the last start, not the redirect target.
        ClickTracker.reportEvent(currentUrl, "onTooManyRedirects");
    }

    public void setKeepInApp(boolean keepInApp) {
        this.keepInApp = keepInApp;
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void setPageCallback(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    private static boolean isWeChatInstalled(Context context) {
        return DeviceUtils.isAppInstalled(context, "com.tencent.mm");
    }

    public void setSslInterceptor(SslErrorInterceptor interceptor) {
        this.sslInterceptor = interceptor;
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (null != pageCallback) {
            pageCallback.onHttpError(request.getUrl().toString(), errorResponse.getStatusCode());
        }
        HttpErrorReporter.INSTANCE.report(currentUrl,request.getUrl().toString(),errorResponse.getStatusCode());
    }

    // 开关打开时注入一次 console 包装和全局 error 监听
    private void injectConsoleLogHook(WebView webView){
        if(consoleLogInjected) return;

        if(AppConfigManager.getInstance().isFeatureEnabled("debug_native_webview_console_log")) {
            String hookJs="(() => { " +
                    "let cOriginalError = console.error; "+
                    "console.clientError = function() { " +
                    "cOriginalError.apply(null, arguments); "+
                    "};"+
                    "let cOriginalWarn = console.warn; "+
                    "console.clientWarn = function() { " +
                    "cOriginalWarn.apply(null, arguments); "+
                    "};"+
            "window.addEventListener('error', function(e) {  "   +
                    "       try{ console.clientError(`${e.message} at ${e.filename}:${e.lineno}:${e.colno}`); } catch(error) {} " +
                    "  })"+

                    "})();";
            webView.evaluateJavascript(hookJs,null);
            consoleLogInjected=true;
        }
    }
}
