/*
 * Hosts an in-app web page. The URL and options arrive as intent extras. initParams normalizes the
 * URL and picks auth headers. initViews then builds an LBWebView with custom chrome and page
 * clients, a pull-to-refresh wrapper, and a title bar whose right button updateTitleBarMode
 * chooses. Load progress and errors come back through the OnPageCallback methods, which set
 * pageFinished and hadHttpError; onBackPressed reads these flags to choose between closing, asking
 * the page's lbClickBack handler, or going back in history. Results from activities started for
 * the page's JS API return through onActivityResult to callbacks registered by setters or
 * putPendingCallback. EventBus events, subscribed from initViews until onDestroy, close the page,
 * reload cookies or react to auth and trade notices.
 */
package com.melritec.common.webview;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.fastjson.JSONObject;
import com.melritec.common.R;
import com.melritec.common.R2;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.dialog.ThirdShareDialog;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.BaseStock;
import com.melritec.common.global.entity.SkinLoadComplete;
import com.melritec.common.global.entity.js.JsBridgeNativeBar;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.NewsThemeManager;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.Router;
import com.melritec.common.router.ServiceRouter;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.FollowAgentService;
import com.melritec.common.router.service.FollowService;
import com.melritec.common.router.service.IVolcengineService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.common.uiLib.DataErrorView;
import com.melritec.common.uiLib.dialog.MediaPickerDialog;
import com.melritec.common.uiLib.indicate.SwitchIndicator;
import com.melritec.common.utils.CommonUtils;
import com.melritec.common.utils.DrawableUtils;
import com.melritec.common.utils.ErrorMessageHelper;
import com.melritec.common.utils.UrlBuilder;
import com.melritec.common.utils.track.TrackUtils2;
import com.melritec.common.utils.webview.WebDownloadListener;
import com.melritec.common.webview.helper.WebViewLayoutHelper;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.DeviceUtils2;
import com.melritec.core.uitls.FileHelper;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NetworkUtils;
import com.melritec.core.uitls.stutusbar.QMUIStatusBarHelper;
import com.melritec.core.uitls.systemui.SystemUiUtils;
import com.melritec.qiyu.QiyuManager;
import com.melritec.qiyu.QiyuUrlHandler;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import prefs.AccountEnv;
import appcontext.AppContextHolder;
import cipher.CodeCipher;
import eventbus.EventBusHelper;
import follow.FollowActionListener;
import h5event.AuthenticatorEvent;
import event.H5NotifyEvent;
import event.LoginStateEvent;
import share.ShareCallback;
import urlcheck.BlankPage;
import urlcheck.WebUrlChecker;
import com.melritec.common.webview.OnPageCallback;
import webevent.CloseNotTopWebEvent;
import webevent.CloseWebEvent;
import webevent.CloseWebUrlEvent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支持 Lightning 链接的 WebView Activity
 */
@SuppressLint("NonConstantResourceId")
@Route(path = "/common/webview")
public class WebViewActivity extends FBaseActivity<BasePresenter<?, ?>> implements OnPageCallback, NewsThemeManager.ThemeWatcher {
    private static final String KEY_URL = "url";
    private static final String TITLE = "title";
    private static final String KEY_ID = "id";
    private static final String KEY_IS_QIYU_CLIENT = "is_qiyu_client";
    /**
     * Title modes for updateTitleBarMode. A non-null shareInfo forces SHARE, and a non-empty
     * fundCounterId then forces FOLLOW, whatever mode is passed in.
     */
    public static final int TITLE_MODE_HIDDEN = 1;
    private static final int TITLE_MODE_SHARE = 2;
    public static final int TITLE_MODE_NORMAL = 3;
    private static final int TITLE_MODE_FOLLOW = 4;

    /**
     * Passed to updateTitleBarMode from initViews and refreshPage. This class never assigns it, so
     * it stays 0 (which matches no case) unless set elsewhere; in that case only the share and
     * follow overrides change the title bar.
     */
    protected int titleMode;
    @BindView(R2.id.ll_root)
    ViewGroup llRoot;
    @BindView(R2.id.custom_title_bar)
    CustomTitleBar customTitleBar;
    @BindView(8245)
    DataErrorView dataErrorView;
    @BindView(7710)
    ProgressBar pg1;
    @BindView(7087)
    SwitchIndicator switchIndicator;
    @BindView(6860)
    SmartRefreshLayout webViewLayout;
    /**
     * initParams overwrites this from getUrlFromIntent and then rewrites it in normalizeUrl, so
     * after initParams it holds the normalized URL, not the raw extra.
     */
    @Autowired(name = "url")
    public String url;
    @Autowired(name = "title")
    public String title;
    /**
     * updateShowCloseBtn forces this to true for hosts that are not trusted. The value is also
     * passed to webViewClient.setKeepInApp, and updateNavIcon reads it.
     */
    @Autowired(name = "isShowCloseBtn")
    protected boolean showCloseBtn;
    /**
     * JS API class registered on the web view through ClickTracker.registerJsApi.
     */
    @Autowired(name = "api")
    public Class api;
    @Autowired(name = "refresh")
    public boolean refresh;
    /**
     * When non-null, it switches the title bar to share mode, and share() opens it in
     * ThirdShareDialog.
     */
    @Autowired(name = "share_info")
    public ShareCallback shareInfo;
    @Autowired(name = "extra_params_json")
    public String extraParamsJson;
    @Autowired(name = "fundCounterId")
    public String fundCounterId;//基金详情页的 counterId，未传入时从 url 中解析
    @Autowired(name = "forceControlRightBar")
    public boolean forceControlRightBar;
    @Autowired(name = "from")
    public String from;
    /**
     * initParams reassigns this from the "id" extra only when that key is present.
     */
    @Autowired(name = "id")
    public String pageId;
    @Autowired(name = "sensitive")
    public boolean sensitive;//是否敏感，敏感时不展示分享按钮
    @Autowired(name = "is_qiyu_client")
    public boolean isQiyuClient;//是否为七鱼客服页面

    private ChromeClientBase chromeClient;
    private LBWebView webView;
    /**
     * Device id followed by the start time in milliseconds. It fetches token headers from
     * JsTokenManager and tags the page-load tracking event.
     */
    private String sessionKey;
    private CommonWebViewClient webViewClient;
    private String titleExtra;
    /**
     * Sent with every loadUrl, including reloads. It is an empty map for hosts that are not
     * trusted, and loadPage rebuilds it after a cookie sync.
     */
    private Map<String, String> headers;
    private boolean fitsStatusBar;
    /**
     * Parsed from extraParamsJson; stays null when that extra is empty. In this class only
     * resolveFitsStatusBar reads it.
     */
    private HashMap<String, Object> extraParams;
    private boolean progressEnabled;
    /**
     * Pending WebView file-chooser callback. It is set while the media picker dialog or a chooser
     * activity is open, and cleared when a value is delivered to it.
     */
    private ValueCallback<Uri[]> fileChooserCallback;
    private LBJsApi.UploadCallback fileCallback;
    private LBJsApi.ResultCallback resultCallback;
    @Deprecated(since = "LBJsApi 已改为 ActivityResultHelper")
    private LBJsApi.LegacyResultCallback legacyResultCallback;
    @Deprecated(since = "LBJsApi 已改为 ActivityResultHelper")
    private LBJsApi.LegacyPickCallback legacyPickCallback;
    private LBJsApi.StringCallback stringCallback;
    private LBJsApi.PathCallback pathCallback;
    private LBJsApi.StockCallback stockCallback;
    /**
     * Set by onPageFinished and never reset, so after the first finished load it stays true for
     * all later loads.
     */
    private boolean pageFinished;
    /**
     * True only after a 500 response for the activity's own url; the next onPageFinished clears
     * it.
     */
    private boolean hadHttpError;
    private TradeService.TradeCheckCallback tradeCallback;
    /**
     * Once the page fails to answer the lbClickBack check in time, later back presses skip the JS
     * check for the rest of this activity's life.
     */
    private boolean jsBackTimedOut;
    private IVolcengineService volcengineService = ServiceRouter.getVolcengineService();
    /**
     * Keyed by the request code as a string. Each entry is removed when its result or cancel
     * arrives, so a stored callback fires at most once.
     */
    private HashMap<String, LBJsApi.ActivityResultCallback> pendingCallbacks = new HashMap<>();
    private long loadStartTime;
    private final AccountService accountService;
    private final FollowService followService;
    private boolean needsHeaders;
    /**
     * True when the URL contains "risk-assess-hk". It turns on debug tracking of loadPage and
     * finish, and finish then also records a stack trace.
     */
    private boolean debugTracking;

    /**
     * Both services are resolved once, when the activity object is constructed, and kept for the
     * activity's lifetime.
     */
    public WebViewActivity() {
        accountService = AppRoutes.instance.openAccountService().navigate().get();
        followService = AppRoutes.instance.openFollowService().navigate().get();
    }

    @Override
    public void onLoadStarted() {
        loadStartTime = System.currentTimeMillis();
    }

    /**
     * Starts the activity with only the url and title extras; all other options keep their
     * defaults.
     */
    public static void open(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void onHttpError(String url, int statusCode) {
        // Only a 500 for the exact top-level URL marks the page as broken. Other codes, and errors
        // for other URLs, are only reported. For example, a 500 on an image request leaves
        // hadHttpError false.
        if (statusCode == 500 && !TextUtils.isEmpty(this.url) && this.url.equals(url)) {
            hadHttpError = true;
        }
        ClickTracker.reportLoadError(url, statusCode, "onReceivedHttpError");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_webview;
    }

    private void onJsBackTimeout() {
        jsBackTimedOut = true;
    }

    /**
     * Asks the page whether the tab's callback function exists before calling it. If the page
     * lacks that handler, tapping the tab does nothing.
     */
    public void showTitleBarTab(final JsBridgeNativeBar.TabConfig tab) {
        if (tab == null) return;
        final String callBack = tab.getCallback();
        final String ext = tab.getExt();
        LogUtils.i("showTitleBarTab--->callBack:" + callBack + " ext：" + ext);
        webView.hasJavascriptMethod(callBack, has -> callTitleBarHandler(ext, callBack, has));
    }

    private void callTitleBarHandler(final String ext, final String callBack, Boolean has) {
        if (has) {
            // The handler always receives exactly one argument: the tab's ext string, or an empty
            // JSON object when ext is empty.
            Object[] datas = new Object[1];
            if (!TextUtils.isEmpty(ext)) {
                datas[0] = ext;
            } else {
                datas[0] = new JSONObject();
            }
            webView.callHandler(callBack, datas, (js) -> {
            });
        }
    }

    public boolean isForceControlRightBar() {
        return forceControlRightBar;
    }

    /**
     * Hides the error view first. With no network it shows error 0 again instead of loading.
     */
    public void retryLoad() {
        dataErrorView.setVisibility(View.GONE);
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            showError(0);
            return;
        }
        refreshPage();
    }

    /**
     * Protected so a subclass can supply another source URL; initParams reads this instead of the
     * injected url field.
     */
    @Nullable
    protected String getUrlFromIntent() {
        return getIntent().getStringExtra(KEY_URL);
    }

    /**
     * Order matters here. url must be normalized before the status-bar flag, the trusted-host
     * check and the fund id parse, because each of them reads it. extraParams must be parsed
     * before resolveFitsStatusBar, which lets it override the flag taken from the URL.
     */
    @Override
    protected void initParams() {
        url = getUrlFromIntent();
        titleExtra = getIntent().getStringExtra(TITLE);
        // Re-read from the intent with a default of false, replacing any injected value.
        isQiyuClient = getIntent().getBooleanExtra(KEY_IS_QIYU_CLIENT, false);
        if (!TextUtils.isEmpty(extraParamsJson)) {
            extraParams = JsonUtils.toHashMap(JsonUtils.parseObject(extraParamsJson));
        }
        if (getIntent().hasExtra(KEY_ID)) {
            pageId = getIntent().getStringExtra(KEY_ID);
        }
        if (api == null) {
            api = LBJsApi.class;
        }

        normalizeUrl();
        LogUtils.logKeyValue("orginal_url", url);
        // 是否自适应状态栏
        resolveFitsStatusBar();
        // For example, device id "abc" at time 12345 gives the key "abc12345".
        sessionKey = DeviceUtils2.getDeviceId() + System.currentTimeMillis();
        // 如果是域名有权限才需要加header
        needsHeaders = ClickTracker.isTrustedHost(url);
        if (needsHeaders) {
            headers = JsTokenManager.instance.getHeader(sessionKey);
        } else {
            headers = new HashMap<>();
        }

        resolveFundCounterId();
        debugTracking = url != null && url.contains("risk-assess-hk");

    }


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initViews() {
        // Must run before setKeepInApp and updateNavIcon further down, because both read
        // showCloseBtn.
        updateShowCloseBtn(url);//兼容某些开关，会强制要求webview展示关闭按钮
        customTitleBar.getTitleBarLeftBtn().setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Uses fitsStatusBar from initParams to place the refresh layout either below the title
        // bar or under the status bar.
        updateTitleBarLayout();
        // The @Subscribe methods below receive events only after this call; onDestroy unregisters.
        EventBusHelper.register(this);

        if (!TextUtils.isEmpty(titleExtra)) {
            customTitleBar.getTitleBarTitle().setText(titleExtra);
        }

        // reload is routed through loadUrl with the current URL, so reloads (for example from
        // onGuestRegister) send the headers field again. Here and in loadPage, JSHookAop.loadUrl
        // is called before each loadUrl with the same URL and headers.
        webView = new LBWebView(this) {
            // 刷新时带上 header
            @Override
            public void reload() {
                String currentUrl = webView.getUrl();
                JSHookAop.loadUrl(webView, currentUrl, headers);
                webView.loadUrl(currentUrl, headers);
            }
        };
        // Web view setup takes the same trusted-host flag that decides whether headers are sent.
        ClickTracker.setupWebView(webView, needsHeaders);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        View webViewParent = webViewLayout;
        ((ViewGroup) webViewParent).addView(webView, params);
        webView.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.front_bg_color_1));
        updateTitleBarMode(titleMode);
        // Pull-to-refresh reloads through refreshPage and ends the refresh indicator at once,
        // without waiting for the page to finish.
        webViewLayout.setOnRefreshListener(layout -> {
            refreshPage();
            layout.finishRefresh();
        });
        // progressEnabled is read only here, so setProgressEnabled has an effect only if it is
        // called before initViews.
        chromeClient = new ChromeClientBase(pg1, progressEnabled) {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Only isQiyuClient pages that give accept types get the custom picker; every
                // other request falls back to the default handling.
                if (handleFileChooser(filePathCallback, fileChooserParams)) {
                    return true;
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        };
        WebDownloadListener mOnDownloadListener = new WebDownloadListener(this, llRoot);
        chromeClient.setDownloadListener(mOnDownloadListener);
        webView.setWebChromeClient(this.chromeClient);
        webViewClient = new CommonWebViewClient(this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Links containing the bind-phone keyword are intercepted only while the account
                // has no phone number. The feature flag picks the web bind page over the native
                // screens. Without the flag, third-party logins get the bind screen and others get
                // the set-phone screen prefilled with the last login phone. Returning true keeps
                // the WebView from loading the link.
                if (!TextUtils.isEmpty(url) && url.contains(CommonConst.LinkUrlBuilder.BIND_PHONE_KEYWORD) && TextUtils.isEmpty(accountService.getPhoneNumber())) {
                    if (AppConfigManager.getInstance().isFeatureEnabled("user_binding_phone_h5_enable")) {
                        AppRoutes.instance.openWebViewWithUrl(CommonConst.LinkUrlBuilder.getBindPhoneUrl()).navigate().get();
                    } else {
                        if (accountService.isThirdPartyLogin()) {
                            AppRoutes.instance.openBindPhone(0).navigate();
                        } else {
                            AppRoutes.instance.openSetPhoneSimple(0, accountService.getLastLoginPhone()).navigate();
                        }
                    }
                    return true;
                }
                // Returning true for URLs the checker rejects means the WebView neither loads them
                // nor passes them on to the default handling.
                if (!WebUrlChecker.INSTANCE.isAllowed(url)) {
                    return true;
                }
                // Only after the first page has finished, so app links reached during the initial
                // load are not sent to the handler. A false answer from the handler falls through
                // to the default handling.
                if (isQiyuClient && pageFinished && Router.isAppLink(url)) {
                    QiyuUrlHandler urlHandler = QiyuManager.getUrlHandler();
                    if (urlHandler != null) {
                        if (urlHandler.onURLClicked(WebViewActivity.this, url)) {
                            return true;
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        };
        // SSL errors go to onSslError, which shows the error view with the error details.
        webViewClient.setSslInterceptor((webView1, handler, error) -> onSslError(webView1, handler, error));
        webViewClient.setKeepInApp(showCloseBtn);
        webViewClient.setActivity(this);
        webView.setWebViewClient(this.webViewClient);
        webView.setOnPageCallback(this);
        // Registers the api class chosen in initParams, so the page's JS calls reach it through
        // this activity.
        ClickTracker.registerJsApi(this, webView, api);

        dataErrorView.setOnErrorClickListener(this::retryLoad);
        // Loading starts only after both clients and the page callback are attached, so the first
        // load's events are not missed.
        loadPage();
        // The helper gets isPageLoaded as a supplier, so it reads pageFinished whenever it needs
        // it rather than once here.
        new WebViewLayoutHelper(this, getWindow(), getRootView(), webView,
                webViewLayout, () -> isPageLoaded());
        NewsThemeManager.INSTANCE.register(this);

        updateNavIcon();
        CommonUtils.observeEvent(this, "authenticator_event", AuthenticatorEvent.class, e -> onAuthenticatorEvent(e));

    }

    /**
     * Any authenticator event cancels a pending trade check.
     */
    private void onAuthenticatorEvent(AuthenticatorEvent e) {
        cancelTradeCallback();
    }

    /**
     * Toggles according to the follow state that followService caches for fundCounterId; the
     * tracked label records the action taken.
     */
    private void onFollowClick(View v) {
        if (followService.isFollowed(fundCounterId)) {
            unfollowStock();
            LbTrackerManager.trackClick("90000", 13, "取消");
        } else {
            followStock();
            LbTrackerManager.trackClick("90000", 13, "关注");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public boolean hasFundCounterId() {
        return !TextUtils.isEmpty(fundCounterId);
    }

    /**
     * 关注股票
     */
    private void followStock() {
        if (TextUtils.isEmpty(fundCounterId)) {
            return;
        }
        TrackUtils2.INSTANCE.trackButtonClick("pub_detail_button", "like",
                fundCounterId, null);
        FollowAgentService serviceFollow = AppRoutes.instance.openFollowAgentService().navigate().get();
        // onResult records the follow in followService and sets the followed icon; onError leaves
        // both unchanged.
        serviceFollow.follow(getUrlNameParam(), fundCounterId, new FollowActionListener() {
            @Override
            public void onError() {

            }

            @Override
            public void onResult(boolean isSuccess) {
                followService.addFollow(fundCounterId, getUrlNameParam());
                customTitleBar.setRightButtonDrawable(R.mipmap.common_stock_item_follow);
            }
        });
    }


    /**
     * Reads the "name" query parameter of the normalized url; it is sent as the display name with
     * a follow.
     */
    private String getUrlNameParam() {
        return UrlBuilder.getQueryParameter(url, "name");
    }

    /**
     * 取消关注股票
     */
    private void unfollowStock() {
        if (TextUtils.isEmpty(fundCounterId)) {
            return;
        }
        FollowAgentService serviceFollow = AppRoutes.instance.openFollowAgentService().navigate().get();
        // onResult switches the title bar to the unfollowed icon; onError changes nothing.
        serviceFollow.unfollow(fundCounterId, new FollowActionListener() {
            @Override
            public void onError() {

            }

            @Override
            public void onResult(boolean isSuccess) {
                customTitleBar.setRightButtonDrawable(R.mipmap.market_iv_stock_detail_unfollow);
            }
        });
    }

    private void onShareClick(View v) {
        share();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void share() {
        ThirdShareDialog.newInstance(shareInfo).show(getSupportFragmentManager());
    }

    private void onCloseClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reuses the 403 branch of showError, which shows the no-permission message.
     */
    private void showForbidden() {
        showError(403);
    }

    /**
     * The parameter is reassigned: a share callback selects share mode, and a fund counter id then
     * overrides that with follow mode. For example, shareInfo set together with fundCounterId "X"
     * ends in FOLLOW. Any value other than the four constants changes nothing.
     */
    public void updateTitleBarMode(int titleMode) {
        if (shareInfo != null)
            titleMode = TITLE_MODE_SHARE;
        if (!TextUtils.isEmpty(fundCounterId)) {
            titleMode = TITLE_MODE_FOLLOW;
        }
        switch (titleMode) {
            case TITLE_MODE_SHARE:
                // A sensitive page keeps share mode but hides the right button.
                customTitleBar.getTitleBarRightBtn().setVisibility(sensitive ? View.GONE : View.VISIBLE);
                customTitleBar.getTitleBarRightBtn().setOnClickListener(this::onShareClick);
                setRefreshEnabled(true);
                break;
            case TITLE_MODE_NORMAL:
                customTitleBar.setVisibility(View.VISIBLE);
                setRefreshEnabled(true);
                break;
            case TITLE_MODE_HIDDEN:
                // Hidden mode also hides the progress bar and turns off pull-to-refresh.
                customTitleBar.setVisibility(View.GONE);
                pg1.setVisibility(View.GONE);
                setRefreshEnabled(false);
                break;
            case TITLE_MODE_FOLLOW:
                customTitleBar.setRightButtonDrawable(followService.isFollowed(fundCounterId) ?
                        com.melritec.common.R.mipmap.common_stock_item_follow :
                        R.mipmap.market_iv_stock_detail_unfollow);
                customTitleBar.getTitleBarRightBtn().setVisibility(View.VISIBLE);
                customTitleBar.getTitleBarRightBtn().setOnClickListener(this::onFollowClick);
                setRefreshEnabled(true);
                break;
        }
    }

    private void setRefreshEnabled(boolean enabled) {
        webViewLayout.setEnableRefresh(enabled);
    }

    /**
     * Fills fundCounterId only when it is empty, and only from a fund detail URL. It reads the
     * fundCounterId query parameter first, then counter_id, and keeps the value only if QuoteUtils
     * accepts it. For example, ".../spa/funds/detail?counter_id=ABC" sets ABC when that id is
     * valid.
     */
    private void resolveFundCounterId() {
        if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(fundCounterId)) {
            try {
                Uri fundUri = Uri.parse(url);
                //支持解析基金详情的关注状态
                if (fundUri.getPath().contains("/spa/funds/detail")) {
                    String counterId = fundUri.getQueryParameter("fundCounterId");
                    if (TextUtils.isEmpty(counterId)) {
                        counterId = fundUri.getQueryParameter("counter_id");
                    }
                    if (QuoteUtils.isValidCounterId(counterId)) {
                        fundCounterId = counterId;
                    }
                }
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * 给url做一些处理
     */
    private void normalizeUrl() {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https") && !UrlBuilder.isLocalUrl(url)) {
            url = "https:" + url;
        }
        url = ClickTracker.formatUrl(url);
        // Trusted hosts only: lightning links are converted, then common and extra parameters are
        // appended. Other hosts keep the URL as formatUrl left it.
        if (ClickTracker.isTrustedHost(url)) {
            if (!TextUtils.isEmpty(url) && url.contains("lightning")) {
                url = ClickTracker.convertLightningUrl(url);
            }

            url = ClickTracker.appendCommonParams(url);
            url = ClickTracker.appendExtraParams(url);
        }
    }

    /**
     * Three sources in rising priority: the parsed query parameter, a raw substring match on the
     * URL, and an lbFitsStatusBar entry in extraParams, which can also turn the flag off. For
     * example, a URL with lbFitsStatusBar=1 and extra params {lbFitsStatusBar: 0} ends false.
     */
    private void resolveFitsStatusBar() {
        fitsStatusBar = "1".equals(UrlBuilder.getQueryParameter(url, "lbFitsStatusBar"));
        if (!fitsStatusBar) {
            if (url != null && url.contains("lbFitsStatusBar=1"))
                fitsStatusBar = true;
        }
        if (!CollectionUtils2.isMapEmpty(extraParams)) {
            if (extraParams.containsKey("lbFitsStatusBar")) {
                // String.valueOf lets both a numeric 1 and a string "1" match.
                fitsStatusBar = "1".equals(String.valueOf(extraParams.get("lbFitsStatusBar")));
            }
        }
    }

    /**
     * Local pages, and URLs for which JsTokenManager needs no cookie sync, load at once with the
     * current headers. Otherwise loading waits for the sync, and headers are rebuilt from the
     * session key before the load. A sync error shows error 0 and loads nothing.
     */
    private void loadPage() {
        boolean needSetCookie = !UrlBuilder.isLocalUrl(url)
                && JsTokenManager.instance.isSynchonizeCookie(url);
        if (debugTracking) {
            LbTrackerManager.trackDebug("10", "0", "loadUrl:" + needSetCookie + "," + url);
        }
        if (needSetCookie) {
            JsTokenManager.instance.synchonizeCookieAndLoadUrl(new JsTokenManager.TokenCallback() {
                @Override
                public void getToken(String token) {
                    headers = JsTokenManager.instance.getHeader(sessionKey);
                    JSHookAop.loadUrl(webView, url, headers);
                    webView.loadUrl(url, headers);
                }

                @Override
                public void onError(int code, String message) {
                    showError(0);
                }
            },  url);
        } else {
            JSHookAop.loadUrl(webView, url, headers);
            webView.loadUrl(url, headers);
        }
    }

    /**
     * When fitting the status bar, the BELOW rule is removed so the refresh layout starts at the
     * top under the title bar, and the title bar gets top padding equal to the status bar height.
     * Otherwise the rule comes back and the top padding is set to zero.
     */
    private void updateTitleBarLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webViewLayout.getLayoutParams();
        if (fitsStatusBar) {
            layoutParams.removeRule(RelativeLayout.BELOW);
            customTitleBar.setPaddingRelative(customTitleBar.getPaddingStart(), QMUIStatusBarHelper.getStatusbarHeight(this),
                    customTitleBar.getPaddingEnd(), customTitleBar.getPaddingBottom());
        } else {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.custom_title_bar);
            customTitleBar.setPaddingRelative(customTitleBar.getPaddingStart(), 0,
                    customTitleBar.getPaddingEnd(), customTitleBar.getPaddingBottom());
        }
        webViewLayout.setLayoutParams(layoutParams);
    }

    /**
     * Stores the callback before launching, so handleFileChooserResult can answer it for request
     * 35. If the launch throws, the callback gets null at once, the field is cleared, and false is
     * returned.
     */
    private boolean startFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (filePathCallback != null && fileChooserParams != null) {
            Intent intent = fileChooserParams.createIntent();

            try {
                fileChooserCallback = filePathCallback;
                startActivityForResult(intent, 35);
                return true;
            } catch (Throwable t) {
                filePathCallback.onReceiveValue(null);
                fileChooserCallback = null;
                return false;
            }
        }
        return false;
    }

    /**
     * The flag is only ever raised here, never cleared, so a trusted host keeps whatever value was
     * injected.
     */
    private void updateShowCloseBtn(String url) {
        // 非授权域名的页面强制展示关闭按钮
        if (!showCloseBtn && !ClickTracker.isTrustedHost(url)) {
            showCloseBtn = true;
        }
    }

    /**
     * Callbacks set through the setters stay registered after use, so a later result with the same
     * request code reaches the same callback again.
     */
    public void setPathCallback(LBJsApi.PathCallback pathCallback) {
        this.pathCallback = pathCallback;
    }

    public void setFileCallback(LBJsApi.UploadCallback fileCallback) {
        this.fileCallback = fileCallback;
    }

    /**
     * Null callbacks are ignored. A second callback for the same request code replaces the first,
     * which then never fires.
     */
    public void putPendingCallback(int requestCode, LBJsApi.ActivityResultCallback callback) {
        if (callback == null) {
            return;
        }
        pendingCallbacks.put(requestCode + "", callback);
    }

    private void deliverActivityResult(int requestCode, Intent data) {
        LBJsApi.ActivityResultCallback pendingCallback = pendingCallbacks.remove(requestCode + "");
        if (pendingCallback != null) {
            pendingCallback.onSuccess(data);
        }
    }

    private void cancelActivityResult(int requestCode) {
        LBJsApi.ActivityResultCallback pendingCallback = pendingCallbacks.remove(requestCode + "");
        if (pendingCallback != null) {
            pendingCallback.onUserCancel();
        }
    }

    /**
     * Shared by pull-to-refresh and retryLoad. It rebuilds the title bar from titleMode and
     * reloads through loadPage, so a cookie sync runs again when the URL needs one.
     */
    private void refreshPage() {
        updateTitleBarMode(titleMode);
        webViewClient.resetCounters();// 清除掉错误记录
        loadPage();
    }

    /**
     * Runs on the IO executor. The platform parser is tried first; if it yields nothing, the clip
     * data URIs of a multi-select result are collected. Each URI is then copied into a freshly
     * emptied cache folder and replaced by the copy's URI when the copy succeeds, while failed
     * copies keep the original URI. Any exception returns whatever results held at that point,
     * possibly null.
     */
    private Uri[] parseFileChooserResult(int resultCode, @Nullable Intent data) {
        Cursor cursor = null;
        Uri[] results = null;

        try {
            results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            if (results == null && data.getClipData() != null && data.getClipData().getItemCount() > 0) {
                results = new Uri[data.getClipData().getItemCount()];
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    results[i] = data.getClipData().getItemAt(i).getUri();
                }
            }
            if (results != null) {
                File fileChooserFolder = FileHelper.getCacheDirectory(activity(), "choose_file", true);
                // Emptying the folder first keeps copies from earlier picks from piling up in the
                // cache.
                FileHelper.deleteFiles(fileChooserFolder, false);
                for (int i = 0; i < results.length; i++) {
                    ContentResolver contentResolver = getContentResolver();
                    String[] PROJECTION = new String[]{OpenableColumns.DISPLAY_NAME};
                    try {
                        cursor = contentResolver.query(results[i], PROJECTION, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            String name = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
                            // The index and timestamp prefix keep names distinct when two picked
                            // files share a display name, e.g. "0_<millis>_a.jpg" and
                            // "1_<millis>_a.jpg".
                            File file = new File(fileChooserFolder, i + "_" + System.currentTimeMillis() + "_" + toFileName(name));
                            if (FileHelper.copyUriToFile(activity(), results[i], file.getPath())) {
                                results[i] = FileHelper.toUri(file);
                            }
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        } catch (Throwable t) {
        }

        return results;
    }

    /**
     * Strips any path part from the display name, treating backslashes as separators too:
     * "a\b\c.png" becomes "c.png". Null stays null.
     */
    private static String toFileName(String displayName) {
        if (displayName == null) {
            return null;
        }
        return new File(displayName.replace('\\', '/')).getName();
    }

    /**
     * Parses on the calling IO thread, then hands the URIs to the WebView callback on the main
     * thread.
     */
    private void processFileChooserResult(int resultCode, Intent data, ValueCallback filePathCallback) {
        Uri[] results = parseFileChooserResult(resultCode, data);
        ThreadUtils.runOnMain(() -> {
            filePathCallback.onReceiveValue(results);
        });
        dismissProgress();
    }

    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }

    /**
     * A file chooser result is handled first and returns early without calling super. Every other
     * result is dispatched by request code and then passed to super. With RESULT_OK but null data,
     * no callback runs. On cancel, only codes 22, 19, 34, 36 and 200 notify their callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (handleFileChooserResult(requestCode, resultCode, data)) {
            return;
        }

        if (resultCode == RESULT_OK) {
            if (data != null) {
                // Codes 25 and 24 return a value under "lbResult_key_name" through the same
                // stringCallback that code 32 uses with the key "data".
                if (requestCode == 25 || requestCode == 24) {
                    if (stringCallback != null) {
                        String name = data.getStringExtra("lbResult_key_name");
                        stringCallback.onValue(name);
                    }
                }
                if (requestCode == LBJsApi.REQUEST_SELECT_STOCK) {
                    BaseStock stock = data.getParcelableExtra("stock");
                    if (stockCallback != null) {
                        stockCallback.onStockSelected(stock);
                    }
                }

                switch (requestCode) {
                    case 22:
                        if (fileCallback != null) {
                            String url = data.getStringExtra("url");
                            String key = data.getStringExtra("key");
                            String filePath = data.getStringExtra("filePath");
                            fileCallback.onSuccess(url, key, filePath);
                        }
                        break;

                    case 32:
                        if (stringCallback != null) {
                            String data1 = data.getStringExtra("data");
                            stringCallback.onValue(data1);
                        }
                        break;
                    case 19:
                        String result = data.getStringExtra("result");
                        if (resultCallback != null) {
                            resultCallback.onResult(result);
                        }
                        break;
                    case 18:
                        String path = data.getStringExtra("path");
                        if (pathCallback != null) {
                            pathCallback.onPath(path);
                        }
                        break;

                    // These codes go through pendingCallbacks and remove their entry, unlike the
                    // setter callbacks above, which stay set.
                    case 34:
                    case 36:
                    case 200:
                        deliverActivityResult(requestCode, data);
                        break;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case 22:
                    if (fileCallback != null) {
                        fileCallback.onUserCancel();
                    }
                    break;

                case 19:
                    if (resultCallback != null) {
                        resultCallback.onUserCancel();
                    }
                    break;

                case 34:
                case 36:
                case 200:
                    cancelActivityResult(requestCode);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setResultCallback(LBJsApi.ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setStringCallback(LBJsApi.StringCallback stringCallback) {
        this.stringCallback = stringCallback;
    }

    /**
     * Checked in order. A page showing the error view, a blank page, a page that never finished
     * loading, or one that got a 500 closes at once. Next, an open full-screen custom view is
     * hidden. On URLs with the SPA prefix, the page is asked whether it defines lbClickBack,
     * waiting up to 1500 ms. Otherwise the web history goes back, or the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (dataErrorView.getVisibility() == View.VISIBLE || BlankPage.URL.equals(webView.getUrl()) || !pageFinished || hadHttpError) {
            finish();
        } else if (chromeClient != null && chromeClient.isShowingCustomView()) {
            chromeClient.onHideCustomView();
        } else if (this.isCustomScheme() && !jsBackTimedOut) {
            try {
                // A timeout sets jsBackTimedOut, so later presses go straight to goBackOrFinish.
                webView.hasJavascriptMethod("lbClickBack", this::onJsBackResult, 1500L, this::onJsBackTimeout);
            } catch (Exception e) {
                // Any exception from the JS check closes the page rather than leaving the back
                // press unhandled.
                finish();
            }
        } else {
            goBackOrFinish();
        }
    }

    private boolean isCustomScheme() {
        return url != null && url.startsWith(ClickTracker.getSpaUrlPrefix());
    }


    private boolean handleFileChooser(final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        if (this.isQiyuClient && (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN || fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE)) {
            if (acceptTypes != null && acceptTypes.length != 0) {
                boolean hasImage = false;
                boolean hasVideo = false;
                for (String acceptType : acceptTypes) {
                    if (acceptType.startsWith("image/")) {
                        hasImage = true;
                    } else if (acceptType.startsWith("video/")) {
                        hasVideo = true;
                    }
                }
                if (hasImage || hasVideo) {
                    MediaPickerDialog dialog = new MediaPickerDialog();
                    dialog.setImageEnabled(hasImage).setVideoEnabled(hasVideo);
                    dialog.setOnPickListener(new MediaPickerDialog.OnPickListener() {
                        @Override
                        public void onFilePicked(File file) {
                            fileChooserCallback.onReceiveValue(new Uri[]{FileHelper.toUri(file)});
                            fileChooserCallback = null;
                        }

                        @Override
                        public void onChooseFile() {
                            startFileChooser(filePathCallback, fileChooserParams);
                        }

                        @Override
                        public void onCancel() {
                            fileChooserCallback.onReceiveValue(null);
                            fileChooserCallback = null;
                        }

                        @Override
                        public void onFail() {
                            fileChooserCallback.onReceiveValue(null);
                            fileChooserCallback = null;
                        }
                    });
                    // Set before the dialog shows, because its listener answers through this
                    // field, not through the parameter.
                    fileChooserCallback = filePathCallback;
                    dialog.show(getSupportFragmentManager(), "pick_file_dialog");
                } else {
                    startFileChooser(filePathCallback, fileChooserParams);
                }
                // True is returned even when startFileChooser fails; in that case it has already
                // answered the callback with null.
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Claims request 35 only while a chooser callback is pending. The field is cleared before the
     * async work, so a second result cannot reuse it. Null data is answered with null at once;
     * otherwise a progress indicator shows while the files are copied on the IO executor.
     */
    private boolean handleFileChooserResult(final int requestCode, final int resultCode, @Nullable Intent data) {
        if (requestCode == 35 && fileChooserCallback != null) {
            ValueCallback filePathCallback = fileChooserCallback;
            fileChooserCallback = null;
            if (data == null) {
                filePathCallback.onReceiveValue(null);
            } else {
                showProgress();
                ThreadUtils.IO_EXECUTOR.submit(() -> {
                    processFileChooserResult(resultCode, data, filePathCallback);
                });
            }
            return true;
        }
        return false;
    }

    /**
     * Applies only when showCloseBtn is set. It turns the left menu text view into a close button
     * by drawing the skinned close icon at its end and wiring it to finish.
     */
    private void updateNavIcon() {
        if (!this.showCloseBtn) return;
        TextView btnClose = this.customTitleBar.getLeftIconMenu();
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setText(" ");
        btnClose.setCompoundDrawablePadding(10);
        btnClose.setCompoundDrawablesWithIntrinsicBounds(null, null, skin.support.content.res.SkinCompatResources.getDrawable(this, R.drawable.app_window_close), null);
        btnClose.setOnClickListener(this::onCloseClick);
    }

    @Override
    public String getScreenUrl() {
        return getSensorPageName();
    }

    /**
     * An empty URL falls back to the base class name. SPA URLs report only their page path; all
     * other URLs are reported unchanged.
     */
    @Override
    public String getSensorPageName() {
        if (TextUtils.isEmpty(url)) {
            return super.getSensorPageName();
        } else if (ClickTracker.isSpaUrl(url)) {
            return UrlBuilder.getPagePath(url);
        } else {
            return url;
        }
    }

    /**
     * Also clears hadHttpError, so a later successful load undoes a 500 mark. The tracked duration
     * is measured from loadStartTime, which onLoadStarted sets.
     */
    @Override
    public void onPageFinished(String url) {
        pageFinished = true;
        hadHttpError = false;
        LbTrackerManager.trackPageLoad("17", sessionKey, webView.getUrl(), String.valueOf(System.currentTimeMillis() - loadStartTime), null);
        LbTrackerManager.trackWebRequest("22", webView.getUrl(), "1");
    }

    /**
     * true means the page defines lbClickBack, so the back action goes to the page with an empty
     * JSON argument and nothing native happens. false falls back to history or finish.
     */
    private void onJsBackResult(Boolean b) {
        if (b) {
            Object[] datas = new Object[]{new JSONObject()};
            webView.callHandler("lbClickBack", datas, (result) -> {
                //not use this result
            });
        } else {
            goBackOrFinish();
        }

    }

    private Boolean isPageLoaded() {
        return pageFinished;
    }

    private void onSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
        showSslError(sslError);
    }

    /**
     * Null errors are ignored. The title bar is made visible again, which matters in hidden title
     * mode, where it was gone.
     */
    private void showSslError(SslError sslError) {
        if (sslError == null) {
            return;
        }
        SslErrorUtils.showSslErrorView(webView, dataErrorView, sslError, null);
        customTitleBar.setVisibility(View.VISIBLE);
    }

    private void appendLog(String log) {
        TextView logView = (TextView) findViewById(R.id.tv_log);
        logView.setVisibility(View.VISIBLE);
        logView.setText(logView.getText() + "\n" + log);
    }

    public void onJsEvent(String event) {
    }

    public void setStockCallback(LBJsApi.StockCallback stockCallback) {
        this.stockCallback = stockCallback;
    }

    public ProgressBar getProgressBar() {
        return pg1;
    }

    public void setProgressEnabled(boolean enabled) {
        progressEnabled = enabled;
    }

    /**
     * Posted to the web view's message queue, so the error view updates on the UI thread after the
     * current callback returns.
     */
    @Override
    public void onPageError(String url) {
        webView.post(this::showForbidden);
    }

    @Override
    public void onLoadError(int errorCode) {
        showError(errorCode);
        LbTrackerManager.trackWebRequest("22", webView.getUrl(), "0");
    }

    /**
     * 403 uses the no-permission text. 403 and 404 pass false as the last flag; every other code,
     * including 0 from a missing network or a failed cookie sync, passes true. Each case reports
     * the load error with the message.
     */
    public void showError(int errorCode) {
        String msg = ErrorMessageHelper.INSTANCE.getErrorMessage(url, errorCode);
        if (errorCode == 403) {
            dataErrorView.showErrorState(false, null, ErrorMessageHelper.INSTANCE.getNoPermissionMessage(url), false);
        } else if (errorCode == 404) {
            dataErrorView.showErrorState(false, null, msg, false);
        } else {
            dataErrorView.showErrorState(false, null, msg, true);
        }
        customTitleBar.setVisibility(View.VISIBLE);
        ClickTracker.reportLoadError(url, errorCode, msg);
    }

    public ViewGroup getRootLayout() {
        return llRoot;
    }

    /**
     * On a login state change, the cookie is set again for the URL and the page reloads through
     * the header-sending reload override.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuestRegister(LoginStateEvent event) {
        JsTokenManager.instance.setCookie(url);
        webView.reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(CloseWebEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * Auth results close the page. When there is redirect data, the TOTP generator is opened first
     * with the decoded data, and finish waits for that route's onArrival. A trade logout clears
     * the stored trade token and the trade service's unlock flag and token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5NotifyEvent(H5NotifyEvent event) {
        if (event.isAuthResult()) {
            if (event.hasRedirect()) {
                AppRoutes.instance.openTotpGenerator(CodeCipher.decode(event.getRedirectData())).navigateWithCallback(activity(), new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        WebViewActivity.this.finish();
                    }
                });
            } else {
                finish();
            }
        } else if (event.isClose()) {
            finish();
        } else if (event.isWealthRefresh()) {
            AppRoutes.instance.openWealthService().navigate().get().refreshWealth();
        } else if (event.isTradeLogout()) {
            AccountEnv.setTradeToken("");
            TradeService tradeService = AppRoutes.instance.openTradeService().navigate().get();
            tradeService.setUnlocked(false);
            tradeService.setUnlockToken(null);
        }
    }

    /**
     * The web view is destroyed before super.onDestroy. Clearing tradeCallback drops the reference
     * without calling onCancel, unlike cancelTradeCallback.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
        EventBusHelper.unregister(this);
        NewsThemeManager.INSTANCE.unRegister(this);
        tradeCallback = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSkinChanged(SkinLoadComplete skinLoadComplete) {
        if (webView != null) {
            ClickTracker.applySkin(webView);
        }
    }

    @Override
    protected void setFitsSystemWindows() {
        if (fitsStatusBar) {
            SystemUiUtils.setFitsSystemWindows(findViewById(R.id.ll_root), true);
        } else {
            super.setFitsSystemWindows();
        }
    }

    /**
     * Exceptions from the base onCreate are caught and reported with the URL instead of
     * propagating, and an empty url afterwards finishes the activity.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            volcengineService.e("WebView", "onCreate error: " + e.getMessage());
            Map<String, String> params = new HashMap<>();
            params.put("url", this.url);
            volcengineService.reportCustomErr(e.getMessage(), "WebViewActivity", e, params);
        }
        volcengineService.e("WebView", "open:" + url);
        if (TextUtils.isEmpty(this.url)) {
            finish();
        }
        // The lb_pictures folder in external storage is deleted each time a web page opens.
        FileHelper.deleteDirectory(FileHelper.getExternalDirectory(
                AppContextHolder.getContext(), "lb_pictures", false));
    }

    /**
     * Closes this page only when it is not the top activity, so the web page in front stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseNotTopWebEvent(CloseNotTopWebEvent event) {
        if (event != null && AppContextHolder.getTopActivity() != this) {
            finish();
        }
    }

    /**
     * A null or empty list restores the plain title. Otherwise the indicator replaces the title,
     * which is set INVISIBLE so it keeps its layout space. The last tab marked current wins; with
     * none marked, the first tab is checked. Night mode changes only the second drawable's fill
     * color.
     */
    public void setTabs(List<JsBridgeNativeBar.TabConfig> tabs) {
        if (CollectionUtils2.isListEmpty(tabs)) {
            this.switchIndicator.setVisibility(View.GONE);
            this.customTitleBar.getTitleBarTitle().setVisibility(View.VISIBLE);
            return;
        }
        this.switchIndicator.setVisibility(View.VISIBLE);
        this.customTitleBar.getTitleBarTitle().setVisibility(View.INVISIBLE);
        String[] tabTitles = new String[tabs.size()];
        int currentIndex = 0;
        for (int i = 0; i < tabs.size(); i++) {
            JsBridgeNativeBar.TabConfig tab = tabs.get(i);
            tabTitles[i] = tab.getTitle();
            if (tab.isCurrent()) {
                currentIndex = i;
            }
        }
        this.switchIndicator.setTitles(tabTitles);
        this.switchIndicator.setCheckIndex(currentIndex);
        AccountService serviceAccount = AppRoutes.instance.openAccountService().navigate().get();
        if (serviceAccount != null && serviceAccount.isNightMode()) {
            this.switchIndicator.setItemDrawables(DrawableUtils.INSTANCE.createRoundDrawable(R.color.front_bg_color, DensityUtils.dp2px(13f), 0, 0f),
                    DrawableUtils.INSTANCE.createRoundDrawable(R.color.text_color_3, DensityUtils.dp2px(13f), R.color.line_color, 1f));
        } else {
            this.switchIndicator.setItemDrawables(DrawableUtils.INSTANCE.createRoundDrawable(R.color.front_bg_color, DensityUtils.dp2px(13f), 0, 0f),
                    DrawableUtils.INSTANCE.createRoundDrawable(R.color.front_bg_color_1, DensityUtils.dp2px(13f), R.color.line_color, 1f));
        }
        this.switchIndicator.setItemCheckListener(position -> {
            onTabSelected(tabs, position);
        });
    }

    /**
     * Exceptions, such as an index outside the list, are printed and ignored.
     */
    private void onTabSelected(List<JsBridgeNativeBar.TabConfig> tabs, int position) {
        try {
            showTitleBarTab(tabs.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseWebUrlEvent(CloseWebUrlEvent event) {
        if (event != null && webView != null) {
            String url = webView.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            String[] urls = event.urls;
            if (urls != null) {
                for (String s : urls) {
                    if (url.contains(s) || url.endsWith(s)) {
                        finish();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Tells the page about the theme change by calling its updateTopicChange handler with no
     * arguments.
     */
    @Override
    public void onThemeChanged(String theme, boolean isFirstRegister) {
        webView.callHandler("updateTopicChange", null, null);
    }

    @Deprecated(since = "LBJsApi 已改为 ActivityResultHelper")
    public void setLegacyResultCallback(LBJsApi.LegacyResultCallback callback) {
        this.legacyResultCallback = callback;
    }

    @Deprecated(since = "LBJsApi 已改为 ActivityResultHelper")
    public void setLegacyPickCallback(LBJsApi.LegacyPickCallback callback) {
        this.legacyPickCallback = callback;
    }

    public CustomTitleBar getCustomTitleBar() {
        return customTitleBar;
    }

    public SmartRefreshLayout getWebViewLayout() {
        return webViewLayout;
    }

    public void setTradeCallback(TradeService.TradeCheckCallback callback) {
        tradeCallback = callback;
    }

    /**
     * The field is cleared before onCancel runs, so the same callback cannot be cancelled twice
     * even if onCancel leads back here.
     */
    private void cancelTradeCallback() {
        TradeService.TradeCheckCallback callback = tradeCallback;
        if (callback != null) {
            tradeCallback = null;
            callback.onCancel();
        }
    }

    /**
     * With debug tracking on, the URL and the call stack of this finish are recorded after the
     * finish request.
     */
    @Override
    public void finish() {
        super.finish();
        if (debugTracking) {
            LbTrackerManager.trackDebug("10", "1", url + "," + Log.getStackTraceString(new Throwable("finish")));
        }
    }
}
