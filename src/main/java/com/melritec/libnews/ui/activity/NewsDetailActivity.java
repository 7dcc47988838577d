/*
 * Shows one news article by its id in a WebView, with a list of related items, a comment fragment
 * and a bottom bar for like, bookmark, share and reply. Data flows in from NewsDetailViewModel
 * through LiveData observers. The article feeds the HTML builder, the bottom bar and the author
 * label, while list-type results re-feed the Epoxy controller. When the WebView first reaches full
 * progress, font size, theme and article JSON are pushed in through JavaScript, and any requested
 * scroll to comments runs once both the page and the view model content are ready. Articles with a
 * non-default content_via and a source URL are shown in NewsDetailRiskWebViewFragment instead.
 * Leaving the page reports read progress and the comment count.
 */
package com.melritec.libnews.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import event.ArticleSelfEvent;
import event.CommentCountEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import webclient.WebPageCallback;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.airbnb.epoxy.EpoxyVisibilityTracker;
import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.melritec.android.mdcomment.export.api.CommentRouter;
import com.melritec.android.mdcomment.export.entity.Article;
import com.melritec.android.mdcomment.export.inter.CommentFragmentApi;
import com.melritec.android.mdcomment.export.inter.CommentListCallback;
import com.melritec.android.mdcomment.export.service.CommentBuildService;
import com.melritec.android.mdcomment.export.uilib.widget.ChatGptIconView;
import com.melritec.android.mdcomment.export.uilib.widget.FloatMoreView;
import com.melritec.android.mdcomment.export.uilib.widget.ProfileNaviLayout;
import com.melritec.android.mdcomment.export.uilib.widget.ProfileNaviRightView;
import com.melritec.android.mdcomment.export.uilib.widget.TaskShareBubbleView;
import com.melritec.android.mdcomment.export.uilib.widget.TopicBottomNaviBar;
import com.melritec.android.mdcomment.export.uilib.widget.TopicBottomNaviListener;
import com.melritec.android.mdcomment.export.util.ArticleTextBuilder;
import com.melritec.android.mdcomment.export.util.TranslateIconHelper;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.global.entity.ChangeModeEvent;
import com.melritec.common.global.entity.OnUserFollowChangeEvent;
import com.melritec.common.global.entity.ShowNewsDetailSettingPanelEvent;
import com.melritec.common.global.entity.User;
import com.melritec.common.manager.SessionManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.FundNavigator;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.tracker.SensorPageTrackable;
import com.melritec.common.tracker.TrackProperties;
import com.melritec.common.tracker.TrackPropertiesProvider;
import com.melritec.common.uiLib.DataErrorView;
import com.melritec.common.uiLib.UserHomePageRouter;
import com.melritec.common.uiLib.listener.ImageLoadListener;
import com.melritec.common.utils.CommonUtils;
import com.melritec.common.utils.ShareUtils;
import com.melritec.common.utils.track.PageTracker;
import com.melritec.common.utils.track.StockTracker;
import com.melritec.common.utils.trackdata.TrackDataUtils;
import com.melritec.common.webview.ClickTracker;
import com.melritec.common.webview.CommonWebViewClient;
import com.melritec.common.webview.JsBridgeRegistry;
import com.melritec.common.webview.LBJsApi;
import com.melritec.common.webview.LBWebView;
import com.melritec.common.webview.PortAiCustomActionWebView;
import com.melritec.common.webview.SslErrorUtils;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NetworkUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.libnews.R;
import com.melritec.libnews.manager.NewsActivityManager;
import com.melritec.libnews.media.AudioPlaybackHelper;
import com.melritec.libnews.media.AudioPlayerManager;
import com.melritec.libnews.uiLib.FontSizePopupWindow;
import com.melritec.libnews.utils.newsdetail.NewsDetailContentLoader;
import com.melritec.libnews.utils.newsdetail.NewsDetailController;
import com.melritec.libnews.utils.newsdetail.NewsDetailSkeletonHelper;
import com.melritec.libnews.utils.newsdetail.NewsDetailTracker;
import com.melritec.libnews.utils.newsdetail.NewsDetailViewModel;
import com.melritec.libnews.utils.newsdetail.NewsDetailWebHelper;
import com.melritec.libnews.utils.newsdetail.NewsDetailWebViewClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import eventbus.EventBusHelper;

import app.ActivityStack;
import appcontext.AppContextHolder;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import prefs.SharedPrefs;

import bookmark.BookmarkEvent;

/**
 * Activity to display news detail.
 */
@Route(path = "/news/detail")
@SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
public class NewsDetailActivity extends FBaseActivity<BasePresenter<?, ?>> implements ImageLoadListener, CommentListCallback, SensorPageTrackable, TrackPropertiesProvider {

    // An article whose content_via differs from this value and that has a source URL is shown as a
    // web page in the risk fragment instead of the native reader.
    private static final int DEFAULT_CONTENT_VIA = 0;
    // Tag shared by loadCommentFragment and hideCommentFragment, so the fragment added by one can
    // be found and removed by the other.
    private static final String COMMENT_FRAGMENT_TAG = "commentFragment";
    // Progress bar baseline; WebView progress from 0 to 100 is mapped onto the remaining 80 points
    // above it.
    private static final int PROGRESS_START = 20;

    @BindView(R.id.llRoot)
    ConstraintLayout llRoot;
    @BindView(R.id.llTaskRoot)
    LinearLayout llTitleBar;
    @BindView(R.id.mWebView)
    PortAiCustomActionWebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar1;
    // Guards the one-time handling of the first full page load. It is reset to false whenever new
    // article HTML is loaded.
    private boolean pageLoaded = false;

    @BindView(R.id.civReadMode)
    ImageView civReadMode;

    @BindView(R.id.bottom_navigation_bar)
    TopicBottomNaviBar bottomNavigationBar;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.lottiePlayView)
    LottieAnimationView lottiePlayView;

    @BindView(R.id.mERecyclerView)
    EpoxyRecyclerView mERecyclerView;

    @Autowired(name = "id")
    public String articleId;
    @Autowired(name = "source_url")
    public String sourceUrl;
    @Autowired(name = "like_count")
    public int likeCount;
    @Autowired(name = "comment_count")
    public int commentCount;
    @Autowired(name = "bookmarkes_count")
    public int bookmarkCount;
    // Compared as the string "true" to decide cold-start behaviour: showing the float-more view,
    // and opening the news list on finish.
    @Autowired(name = "is_cold_start")
    public String isColdStart;

    // One-shot request. tryScrollToComment clears it after scheduling the scroll, so later ready
    // events do not scroll again.
    @Autowired(name = "scrollToComment")
    public boolean scrollToComment;

    // Filled by the router as an int, but initParams overrides it with the "content_via" string
    // extra when that extra is present.
    @Autowired(name = "content_via")
    public int contentVia;

    // Falls back to TrackDataUtils.getRefer() in initParams when the router gives none.
    @Autowired(name = "refer")
    public String refer;
    // Latest original language from the view model. shouldShowTranslate compares it with the
    // article's own original language.
    private String originalLang;
    // True means the native reader is showing. False means the risk web fragment covers it.
    private boolean readMode = true;
    // Attached to the Epoxy list in setupRecyclerView and re-checked on each vertical scroll of
    // the nested container.
    private final EpoxyVisibilityTracker visibilityTracker = new EpoxyVisibilityTracker();

    // Set only by onArticleReceived, or replaced by a translated copy in onArticleJsonLoaded. It
    // stays null until the first article arrives, so most handlers check it before use.
    private Article article;
    // Index into the font size choices, read from SharedPrefs with default 0. It is sent to the
    // page through changeFontSize and also appended to the user agent.
    private int fontSizeIndex;

    // Raw article JSON pushed into the page through renderNews. It is set by the view model
    // observer and replaced by translated JSON.
    private String articleJson;
    private void setArticleJson(String articleJson) {
        this.articleJson = articleJson;
    }

    @BindView(R.id.ibClose)
    ImageButton ibClose;

    @BindView(R.id.tvAuthorName)
    TextView tvAuthorName;
    @BindView(R.id.iv_translate)
    ImageView ivTranslate;
    @BindView(R.id.nestedContainer)
    ConsecutiveScrollerLayout nestedContainer;

    @BindView(R.id.rlPlay)
    View rlPlay;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.profile_navi)
    ProfileNaviLayout profileNaviLayout;

    @BindView(R.id.vSkeleton)
    View vSkeleton;

    private NewsDetailViewModel viewModel;

    // Set only when the routed comment fragment implements CommentFragmentApi. Reply, load-more
    // and retry do nothing with it while it is null.
    private CommentFragmentApi commentFragmentHandler = null;

    private ProfileNaviRightView profileNaviRightView;

    private NewsDetailController controller;
    private NewsDetailSkeletonHelper skeletonHelper;
    private NewsDetailContentLoader articleHtmlLoader;
    private NewsDetailWebHelper webViewHelper;
    private NewsDetailTracker trackerHelper;
    // Kept in a field so that the same instance is added in setupWebView and removed in onDestroy.
    private final Function1<Boolean, Unit> chatGptListener = this::onChatGptResult;

    // Each list result from the view model triggers a full rebuild of the Epoxy models from the
    // view model state, not an incremental update.
    private void onCommentsLoaded(List<?> comments) {
        refreshController();
    }


    private void onRecommendLoaded(List<?> recommends) {
        refreshController();
    }

    // A like toggle changes both the bottom bar state and the list models, so both are refreshed.
    private void onPraiseStateChanged(Boolean ignored) {
        updateBottomBar();
        refreshController();
    }

    // Posted so the scroll runs after pending layout passes of the nested container.
    private void scrollToCommentSection() {
        nestedContainer.post(this::scrollToComment);
        LbTrackerManager.trackClick("20012", 23, "评论");
    }

    // Only the error is used. The handler is neither proceeded nor cancelled here.
    private void onSslError(WebView view, SslErrorHandler handler, SslError error) {
        showSslErrorPage(error);
    }


    @BindView(R.id.cslCommentFragmentContainer)
    ConsecutiveScrollerLayout cslCommentFragmentContainer;

    // Pull-up on the refresh layout pages the comment fragment. Nothing happens while no
    // CommentFragmentApi is attached.
    private void onRefreshRequested(RefreshLayout refreshLayout) {
        if (commentFragmentHandler == null) {
            return;
        }
        commentFragmentHandler.loadMore();
    }

    /**
     * 点击导航栏右侧用户，打开用户资料卡
     */
    private Unit onProfileNaviClick() {
        if (article == null) {
            return Unit.INSTANCE;
        }
        // Falls back to the author when the article has no user, so the profile card opens for
        // whichever one is present.
        User userInfo = article.getUser();
        if (userInfo == null) {
            userInfo = article.getAuthor();
        }
        UserHomePageRouter.open(getContext(), userInfo);
        return Unit.INSTANCE;
    }


    // First starts a smooth scroll to the WebView, then jumps to the very top, so the page ends at
    // offset 0.
    private void scrollToBody() {
        nestedContainer.smoothScrollToChildWithOffset(mWebView, 0);
        nestedContainer.scrollTo(0, 0);
        LbTrackerManager.trackClick("20012", 23, "正文");
    }

    // The source name is hidden while the WebView is within 60 dp of its top, and shown past that
    // point.
    private void onWebScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        updateAuthorName(scrollY < DensityUtils.dp2px(60.0F));
    }

    // Only a completed result pushes the article text to the page. Incomplete results return at
    // once.
    private Unit onChatGptResult(Boolean completed) {
        if (!completed) {
            return null;
        }
        //传递给h5
        JsBridgeRegistry.instance.injectArticleText(mWebView, articleId, "Post", new ShareTextSupplier(this));
        return null;
    }

    // Called as the renderNews JavaScript callback, so the list and comments appear only after the
    // page has rendered the article. The returned value is ignored.
    private void showCommentContainer(String callbackValue) {
        showRecyclerView();
        cslCommentFragmentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 向H5提供文章文本
     */
    static class ShareTextSupplier implements Function0<String> {
        /**
         * The article is read when invoke runs, not when the supplier is built, so a translated
         * article set later is the one that gets used.
         */
        final NewsDetailActivity activity;

        ShareTextSupplier(NewsDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public String invoke() {
            return ArticleTextBuilder.instance.build(activity.article);
        }
    }

    // Fallback when the content loader cannot use the built HTML. Offline, the HTML string is
    // handed to loadUrl through both the analytics hook and the WebView. Online, the load error
    // with retry is shown.
    private void loadUrlFallback(String html) {
        if (!NetworkUtils.isConnected(AppContextHolder.getContext())) {
            JSHookAop.loadUrl(mWebView, html);
            mWebView.loadUrl(html);
            return;
        }
        loadDataAsync(true);
    }


    // Toggles between the native reader and the source web page. It expects article to be set,
    // because leaving reader mode reads its source URL.
    @SensorsDataInstrumented
    private void onReadModeClick(View v) {
        readMode = !readMode;
        civReadMode.setImageResource(readMode ? R.mipmap.news_icon_read : R.mipmap.news_icon_read_disable);
        // Top padding equal to the title bar height keeps the web page below the title bar.
        View fl_risk_container = findViewById(R.id.fl_risk_container);
        fl_risk_container.setPadding(fl_risk_container.getPaddingLeft(), llTitleBar.getHeight(), fl_risk_container.getPaddingRight(), fl_risk_container.getPaddingBottom());
        if (!readMode) {
            //阅读模式->网页模式
            fl_risk_container.setVisibility(View.VISIBLE);
            // showRiskWebFragment returns early once the fragment exists, so later toggles only
            // change the container visibility.
            showRiskWebFragment(article.getSourceUrl(), false);
            LbTrackerManager.trackClick("20012", 72, "网页");
        } else {
            //网页模式->阅读模式
            fl_risk_container.setVisibility(View.GONE);
            LbTrackerManager.trackClick("20012", 72, "阅读");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // Swaps the static play icon for the running animation, then starts audio for the current
    // article id.
    @SensorsDataInstrumented
    private void onPlayClick(View view) {
        ivPlay.setVisibility(View.GONE);
        lottiePlayView.setVisibility(View.VISIBLE);
        lottiePlayView.playAnimation();
        AudioPlayerManager.getInstance().play(article.getId());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // Reverses onPlayClick: the static icon returns, the animation pauses and the player pauses.
    @SensorsDataInstrumented
    private void onPauseClick(View view) {
        ivPlay.setVisibility(View.VISIBLE);
        lottiePlayView.setVisibility(View.GONE);
        lottiePlayView.pauseAnimation();
        AudioPlayerManager.getInstance().pause();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // The requested like state is not passed on; the view model toggles from its own state, and
    // the bottom bar updates through the praised and like count observers.
    private void onLikeClick(View thumbIcon, boolean expectToLike) {
        viewModel.toggleLike(articleId);
        if (article != null) {
            StockTracker.trackAction(article.getId(), article.getTitle(), "点赞");
        }
    }

    private void onTranslateRequested(String originLang) {
        translateArticle(originLang);
    }

    @SensorsDataInstrumented
    private void onShareClick(View v) {
        showSettingPanel();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // Opens the author's page; the click is tracked on both the early-return path and the normal
    // path.
    @SensorsDataInstrumented
    private void onAuthorNameClick(View v) {
        if (article == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        User userInfo = article.getAuthor();
        UserHomePageRouter.open(getContext(), userInfo);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // Shows the generic load error with an optional retry button, and clears the progress bar and
    // skeleton so that only the error is visible.
    private void showLoadError(boolean needRetry) {
        progressBar1.setVisibility(View.GONE);
        getErrorView().showErrorState(false, null, getContext().getString(R.string.news_load_error), needRetry);
        skeletonHelper.hide();
        LbTrackerManager.trackClick("20012", 41, "加载失败，请刷新试试");
    }

    // Same layout as showLoadError but with the "not exist" message. It is used when the article
    // has been deleted.
    private void showNoExistError(boolean needRetry) {
        progressBar1.setVisibility(View.GONE);
        getErrorView().showErrorState(false, null, getContext().getString(R.string.news_load_no_exist), needRetry);
        skeletonHelper.hide();
        LbTrackerManager.trackClick("20012", 41, "訪問內容不存在或已被刪除");
    }

    // Safety net scheduled four seconds after setup. If the WebView is still at the fixed screen
    // height, it switches to WRAP_CONTENT so long content is not clipped.
    private final Runnable expandWebViewRunnable = new Runnable() {
        @Override
        public void run() {
            // 已经是自适应高度
            if (ViewGroup.LayoutParams.WRAP_CONTENT == mWebView.getLayoutParams().height) {
                return;
            }
            setWebViewHeight(true);
        }
    };

    // The delay gives the first page load time to set WRAP_CONTENT itself. The callback is removed
    // in onDestroy.
    private void scheduleHeightCheck() {
        mWebView.postDelayed(expandWebViewRunnable, 4000);
    }


    // Used when the page fails while the network is up, or when the view model reports not found.
    // No retry is offered.
    private void showPage404() {
        getErrorView().showError(false, null, getContext().getString(R.string.load_web_404),
                false, R.mipmap.common_list_empty);
        progressBar1.setVisibility(View.GONE);

        skeletonHelper.hide();
    }

    // Runs from both the page-load path and the news-ready observer. The scroll happens on
    // whichever comes second, because both pageLoaded and isContentReady must be true.
    private void tryScrollToComment() {
        if (!pageLoaded) {
            return;
        }
        if (!viewModel.isContentReady()) {
            return;
        }
        // With no scroll requested, the content is ready, so the skeleton can go at once.
        if (!scrollToComment) {
            skeletonHelper.hide();
            return;
        }
        // Cleared before posting so that a second ready signal does not schedule the scroll twice.
        scrollToComment = false;
        // An immediate jump to the comments, followed 100 ms later by a smooth scroll to correct
        // for layout that changed after the jump. The delayed step also hides the skeleton.
        nestedContainer.post(this::scrollCommentIntoView);
        nestedContainer.postDelayed(this::scrollToCommentDelayed, 100);
    }

    // Receives translated article JSON. It re-renders the page with it, and the second renderNews
    // argument is the quoted entity abbreviation string.
    private void onArticleJsonLoaded(String callbackValue) {
        articleJson = callbackValue;
        String arg2 = "\"" + getContext().getString(R.string.entity_name_abbr) + "\"";
        String jsCode = String.format("javascript:renderNews(%s,%s)", articleJson, arg2);
        mWebView.evaluateJavascript(jsCode, value -> {
        });
        //用翻译后的数据更新文章
        Article newArticle = JsonUtils.fromJson(callbackValue, Article.class);
        // If the JSON does not parse into an Article, the old article is kept while the page still
        // shows the translated render.
        if (newArticle != null) {
            article = newArticle;
            loadTranslateIcon();
        }
    }

    // Created lazily by getErrorView. onArticleReceived hides it once real content arrives.
    DataErrorView errorView;

    // Inflates the stub on first use and caches the result. The stub null check covers the case
    // where the stub was already inflated and replaced in the hierarchy.
    private DataErrorView getErrorView() {
        if (errorView != null) {
            return errorView;
        }
        ViewStub errorViewStub = findViewById(R.id.view_data_error_stub);
        if (errorViewStub != null) {
            errorViewStub.inflate();
        }
        errorView = findViewById(R.id.view_data_error);
        // Retry reloads both the article and the comment fragment.
        errorView.setOnErrorClickListener(this::onRetryClick);
        return errorView;
    }


    // Runs once on the first full page load. It clears the WebView history so Back does not step
    // into the initial load, then sends font size and theme.
    private void applyTextSizeAndTheme() {
        mWebView.clearHistory();
        mWebView.evaluateJavascript(String.format("javascript:changeFontSize(%d)", fontSizeIndex), value -> {
        });
        // The page theme follows the current night skin of the skin library.
        String theme = skin.support.SkinCompatManager.getInstance().isNightSkin() ? "dark-theme" : "light-theme";
        mWebView.evaluateJavascript(String.format("javascript:changeTheme(\"%s\")", theme), value -> {
        });
        //渲染一次传递数据js
        if (article != null) {
            String arg2 = "\"" + getContext().getString(R.string.entity_name_abbr) + "\"";
            String jsCode = String.format("javascript:renderNews(%s,%s)", articleJson, arg2);
            // The height is set to WRAP_CONTENT before rendering, so the WebView can grow to fit
            // the rendered article.
            setWebViewHeight(true);
            mWebView.evaluateJavascript(jsCode, this::showCommentContainer);
        }
    }

    // With forceRefresh false the loader is called for the non-forced build of the current
    // article's HTML.
    @NotNull
    private String buildArticleHtml(boolean forceRefresh) {
        return articleHtmlLoader.buildHtml(forceRefresh, article);
    }

    private void loadArticleHtml() {
        // Reset so that the next progress of 100 repeats the first-load steps for the new HTML.
        pageLoaded = false;
        String articleHtml = buildArticleHtml(false);
        // The lambda runs only when the loader calls back for fallback, passing it the same HTML
        // string.
        articleHtmlLoader.load(mWebView, articleHtml, () -> {
            loadUrlFallback(articleHtml);
        });
    }

    private void refreshReadModeState() {
        if (article == null) {
            return;
        }
        loadArticleHtml();
        // The reader/web toggle is offered only for out-link articles.
        civReadMode.setVisibility(article.isOutLink() ? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新评论列表
     */
    private void refreshController() {
        // Hands the whole view model to the controller, so every observer that calls this rebuilds
        // the full model list.
        controller.setData(viewModel);
    }

    /**
     * 如果文章没开启评论，则移除评论页，并隐藏 TopicBottomNaviBar 和加载更多
     */
    private void hideCommentFragment() {
        // Removing by tag undoes loadCommentFragment. commitAllowingStateLoss lets this run even
        // after the state has been saved.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(COMMENT_FRAGMENT_TAG);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        cslCommentFragmentContainer.setVisibility(View.GONE);
        bottomNavigationBar.setVisibility(View.GONE);
        // Without comments there is nothing to page, so pull-to-load-more is turned off.
        refreshLayout.setEnableLoadMore(false);
    }

    private void bindReadModeListener() {
        civReadMode.setOnClickListener(this::onReadModeClick);
    }

    // Starts the bar from the counts passed in by the router. View model observers later overwrite
    // them through updateBottomBar.
    private void setupBottomBar() {
        bottomNavigationBar.setPraiseNum(likeCount);
        bottomNavigationBar.setCommentNum(commentCount);
        bottomNavigationBar.setFavoriteNum(bookmarkCount);
        // Each bar action forwards to a private handler in this activity.
        bottomNavigationBar.setActionListener(new TopicBottomNaviListener() {
            @Override
            public void onContentEntryClick() {
                scrollToBody();
            }

            @Override
            public void onCommentEntryClick() {
                scrollToCommentSection();
            }

            @Override
            public void onFavoriteButtonClick(@Nullable View inputView, boolean expectToFavorite) {
                onFavoriteClick(inputView, expectToFavorite);
            }

            @Override
            public void onPraiseButtonClick(@Nullable View thumbIcon, boolean expectToLike) {
                onLikeClick(thumbIcon, expectToLike);
            }

            @Override
            public void onShareButtonClick(@Nullable View toolbarShareView) {
                shareArticle();
            }

            @Override
            public void onReplyButtonClick() {
                replyToComment();
            }
        });
    }

    // Records page name, content id and article text in the shared page tracker. PageTracker.end
    // is called in onPause.
    private void trackPageView() {
        PageTracker tracker = PageTracker.instance;
        tracker.setPageName("资讯详情页");
        tracker.setContentId(articleId);
        // The article may still be null here. ArticleTextBuilder receives it as it is.
        String referText = ArticleTextBuilder.instance.build(article);
        tracker.setContentText(referText);
    }

    // Skipped entirely when the tenant has the news comment feature off. In that case initViews
    // has already hidden the bar and load-more.
    private void loadCommentFragment() {
        if (!TenantConfigManager.getInstance().isFeatureEnabled("news_topic_comment")) {
            return;
        }
        //评论模块添加
        Fragment commentFragment = AppRoutes.instance.openCommentCommentFragmentSimple("Post", articleId).route().get();
        // Replace rather than add, so calling this again swaps the fragment instead of stacking
        // copies under the same tag.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.csl_comment_fragment_container, commentFragment, COMMENT_FRAGMENT_TAG)
                .commitAllowingStateLoss();

        // Only a fragment that implements CommentFragmentApi is wired back to this activity as its
        // callback.
        if (commentFragment instanceof CommentFragmentApi) {
            commentFragmentHandler = (CommentFragmentApi) commentFragment;
            commentFragmentHandler.setCallback(this);
        }
    }

    // Hides the right side of the profile bar and adds the risk web fragment once; it returns
    // early when a fragment with that tag already exists.
    private void showRiskWebFragment(String url, boolean replace) {
        profileNaviLayout.setRightViewVisible(false);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("NewsDetailRiskWebViewFragment") != null) {
            return;
        }
        Fragment riskFragment = NewsDetailRiskWebViewFragment.Companion.newInstance(articleId, url, replace);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_risk_container, riskFragment, "NewsDetailRiskWebViewFragment");
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void setupRecyclerView() {
        // The controller is built with the article id; its adapter must be set before the
        // visibility tracker is attached.
        controller = new NewsDetailController(articleId);
        mERecyclerView.setAdapter(controller.getAdapter());
        // Item animations are off because refreshController rebuilds the whole list on every
        // change.
        mERecyclerView.setItemAnimator(null);
        visibilityTracker.attach(mERecyclerView);
    }

    // Re-binds the translate icon and the play/pause listeners. It then syncs the icons with the
    // global player, so returning to the page shows the right state.
    private void refreshPlayState() {
        if (article == null) {
            return;
        }
        //刷新翻译按钮
        loadTranslateIcon();
        //播放语音
        ivPlay.setOnClickListener(this::onPlayClick);
        //暂停播放语音
        lottiePlayView.setOnClickListener(this::onPauseClick);

        // The check is whether anything is playing, not whether this article is playing.
        if (AudioPlaybackHelper.getInstance().isPlaying()) {
            ivPlay.setVisibility(View.GONE);
            lottiePlayView.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.VISIBLE);
            lottiePlayView.setVisibility(View.GONE);
        }
    }

    private void setupFloatMore() {
        // Only cold starts get the float-more view; any other value of isColdStart returns at
        // once.
        if (!TextUtils.equals(isColdStart, "true")) {
            return;
        }
        // The stub is inflated only once, and the second lookup finds the inflated view.
        ViewStub viewStub = findViewById(R.id.floatMoreViewStub);
        if (viewStub != null) {
            viewStub.inflate();
        }

        FloatMoreView floatMoreView = findViewById(R.id.floatMoreView);
        floatMoreView.setVisibility(View.VISIBLE);
        floatMoreView.setMoreText(getString(R.string.news_detail_float_more_text));
        floatMoreView.setOnClickListener(v -> {
            FundNavigator.instance.openNews();
            FloatMoreView.Companion.report("float", "more-news");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        FloatMoreView.Companion.report("float", "more-news-show");
    }


    private void loadTranslateIcon() {
        // The helper binds the icon to the current article and calls back with the origin language
        // when the user asks to translate.
        TranslateIconHelper.instance.bind(article, ivTranslate, this::onTranslateRequested);
    }

    private void replyToComment() {
        // Needs both the article and an attached comment fragment; otherwise the tap does nothing.
        if (article == null || commentFragmentHandler == null) {
            return;
        }
        commentFragmentHandler.showReplyInput();
        LbTrackerManager.trackClick("20012", 22);
        StockTracker.trackAction(article.getId(), article.getTitle(), "回复");
    }

    private void observeViewModel() {
        // Created once per activity through ViewModelProvider, so the same instance survives
        // configuration changes.
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(NewsDetailViewModel.class);
        }
        // The load-failed observer shows the retry error when its value is true, and the not-found
        // observer shows the 404 page.
        viewModel.getLoadFailed().observe(this, this::onLoadingChanged);
        viewModel.getNotFound().observe(this, this::onLoadErrorChanged);
        viewModel.getOriginalLang().observe(this, this::onOriginalLangChanged);
        viewModel.getArticle().observe(this, this::onArticleReceived);
        viewModel.getArticleJson().observe(this, this::setArticleJson);
        viewModel.getComments().observe(this, this::onCommentsLoaded);
        viewModel.getRelated().observe(this, this::onRelatedLoaded);
        viewModel.getTags().observe(this, this::onTagsLoaded);
        viewModel.getRecommends().observe(this, this::onRecommendLoaded);
        viewModel.getPraised().observe(this, this::onPraiseStateChanged);
        viewModel.getLikeCount().observe(this, this::onLikeCountChanged);
        viewModel.getFavorite().observe(this, this::onFavoriteChanged);
        viewModel.getFollowState().observe(this, this::onFollowChanged);
        viewModel.getNewsReady().observe(this, this::onNewsReadyChanged);
        viewModel.getDeleted().observe(this, this::onDeleteChanged);
    }

    private void onRelatedLoaded(List<?> founds) {
        refreshController();
    }

    private void onTagsLoaded(List<?> tags) {
        refreshController();
    }

    private void openNewsList() {
        FundNavigator.instance.selectTab("slug_news");
        FundNavigator.instance.openMain();
    }

    // Reverses loadData, which collapsed the list to height 0 and hid the comments until the page
    // renders.
    private void showRecyclerView() {
        mERecyclerView.setVisibility(View.VISIBLE);
        cslCommentFragmentContainer.setVisibility(View.VISIBLE);
        mERecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }


    // Opens the shared comment module's share dialog. The translate entry depends on
    // shouldShowTranslate, and its font-size entry opens the setting panel through onShareClick.
    private void openCommentShare(boolean isWebArticle, boolean hasWebNative, int postType, boolean showRepost) {
        CommentBuildService handle = CommentRouter.INSTANCE.commentBuildService().route().get();
        handle.showShareDialog(this, article, null,
                showRepost,
                isWebArticle,
                hasWebNative,
                shouldShowTranslate(),
                postType,
                originalLang,
                "20012",
                3,
                this::onShareClick);
    }

    // Anchors the share bubble to the share icon with fixed dp offsets: 8 dp, -10 dp and -6 dp.
    private void showShareBubble() {
        View view = findViewById(R.id.iv_share);
        TaskShareBubbleView.Companion.show(view,
                DensityUtils.dp2px(8.0F),
                -DensityUtils.dp2px(10.0F),
                -DensityUtils.dp2px(6.0F)
        );
    }

    private void updateAuthorName(boolean hide) {
        if (article != null && article.isOutLink()) {
            tvAuthorName.setVisibility(View.VISIBLE);
            String uriString = article.getSourceUrl();
            // An empty source URL leaves the previous label text in place.
            if (!TextUtils.isEmpty(uriString)) {
                Uri uri = Uri.parse(uriString);
                tvAuthorName.setText(uri.getHost());
            }
        } else {
            // For other articles, hide removes the label. Otherwise it shows the source name, and
            // tapping it opens the author's page.
            if (hide) {
                tvAuthorName.setVisibility(View.GONE);
            } else {
                if (article != null) {
                    tvAuthorName.setVisibility(View.VISIBLE);
                    tvAuthorName.setText(article.getSourceName());
                    tvAuthorName.setOnClickListener(this::onAuthorNameClick);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_activity_news_detail;
    }


    // Creates the helpers used by initViews, the skeleton and the page callbacks. onCreate's
    // skeletonHelper.show and onDestroy's webViewHelper.release expect them to exist.
    private void initHelpers() {
        skeletonHelper = new NewsDetailSkeletonHelper();
        articleHtmlLoader = new NewsDetailContentLoader(this);
        webViewHelper = new NewsDetailWebHelper();
        trackerHelper = new NewsDetailTracker();
    }

    /**
     * 在主线程展示加载失败
     *
     * @param needRetry 是否需要重试
     */
    private void loadDataAsync(boolean needRetry) {
        ThreadUtils.runOnUiThread(() -> showLoadError(needRetry));
    }

    @Override
    protected void initParams() {
        // The string extra wins over the routed int when it is non-empty. For example, "2" makes
        // contentVia 2 and sends a source-URL article to the web fragment.
        String temp = getIntent().getStringExtra("content_via");
        if (!TextUtils.isEmpty(temp)) {
            contentVia = NumberUtils2.parseInt(temp);
        }
        // Called with the article id and the "Post" type before any views are set up.
        CommentRouter.INSTANCE.commentService().route().get().saveDraft(articleId, "Post");
        if (TextUtils.isEmpty(refer)) {
            refer = TrackDataUtils.getRefer();
        }

    }

    // Sets up views in a fixed order: feature flags first, then the early web-only path, then
    // observers, WebView, list, bottom bar and comments, and finally the load.
    @SuppressLint("DefaultLocale")
    @Override
    protected void initViews() {

        // With the comment feature off, the bottom bar and pull-to-load-more are turned off up
        // front.
        if (!TenantConfigManager.getInstance().isFeatureEnabled("news_topic_comment")) {
            bottomNavigationBar.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(false);
        }
        refreshLayout.setOnLoadMoreListener(this::onRefreshRequested);

        // Helpers are created before the early return, so onDestroy can always release the web
        // helper.
        initHelpers();
        // 有来源链接的内容直接展示网页
        if (contentVia != DEFAULT_CONTENT_VIA && !TextUtils.isEmpty(sourceUrl)) {
            // On this path the view model, WebView client and bottom bar are not set up; the risk
            // fragment shows the source page alone.
            showRiskWebFragment(sourceUrl, true);
            return;
        }
        // The audio entry is shown only when the tenant enables the news audio player.
        rlPlay.setVisibility(TenantConfigManager.getInstance().isFeatureEnabled("news_audio_player") ? View.VISIBLE : View.GONE);


        // 初始化导航栏右侧视图
        profileNaviRightView = (new ProfileNaviRightView(getContext()))
                .attachTo(profileNaviLayout)
                .setOnNaviClick(this::onProfileNaviClick);
        profileNaviLayout.setRightView(profileNaviRightView);
        // Observers are registered before loadData, so every result of loadNews reaches this
        // activity.
        observeViewModel();
        setupWebView();
        setupFloatMore();
        showShareBubble();
        setupRecyclerView();
        trackerHelper.start(articleId, article);
        // The close button, which closes every news page, is shown only when NewsActivityManager
        // reports a news page on top.
        ibClose.setVisibility(NewsActivityManager.isNewsPageOnTop() ? View.VISIBLE : View.GONE);
        webViewHelper.setup(mWebView, false);
        setupBottomBar();
        loadCommentFragment();
        bindReadModeListener();
        // Runs last, after every view the observers touch has been set up.
        loadData();
    }

    // Configures the WebView: user agent, JS bridge and layout, a chrome client for progress and
    // first-load steps, a page client for errors, and scroll listeners. It then fixes the height
    // and schedules the height check.
    private void setupWebView() {

        progressBar1.setProgress(PROGRESS_START);

        ClickTracker.initWebView(mWebView);
        // The assignment inside the call also updates fontSizeIndex from prefs. With index 2 the
        // user agent ends with "lbTextSize/2".
        String newUA = String.format("%s %s%d", mWebView.getSettings().getUserAgentString(), "lbTextSize/", fontSizeIndex = SharedPrefs.getFontSizeIndex(0));
        LogUtils.debug("newsTextSize", fontSizeIndex + "");
        mWebView.getSettings().setUserAgentString(newUA);
        ClickTracker.addJsApi(mWebView, new LBJsApi(mWebView, this));
        // Starts at WRAP_CONTENT, but setWebViewHeight(false) below replaces this with the screen
        // height until the first load.
        ConsecutiveScrollerLayout.LayoutParams layoutParams = new ConsecutiveScrollerLayout.LayoutParams(ConsecutiveScrollerLayout.LayoutParams.MATCH_PARENT,
                ConsecutiveScrollerLayout.LayoutParams.WRAP_CONTENT);
        mWebView.setLayoutParams(layoutParams);
        mWebView.setWebChromeClient(new WebChromeClient() {

            // Asks the user with a dialog. OK grants for this origin and Cancel or dismiss denies,
            // and in both cases the result is not remembered.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                new AlertDialog.Builder(NewsDetailActivity.this)
                        .setMessage(origin)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false))
                        .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 只处理首次加载
                if (pageLoaded) {
                    return;
                }
                // At 100 the reader is revealed, font and theme are applied, scroll tracking
                // starts and any pending comment scroll is tried.
                if (newProgress == 100) {
                    pageLoaded = true;
                    progressBar1.setVisibility(View.GONE);
                    nestedContainer.setVisibility(View.VISIBLE);

                    applyTextSizeAndTheme();
                    // 监听滚动的位置
                    nestedContainer.setOnVerticalScrollChangeListener(this::handleScrollChanged);
                    // Passes the id the audio helper reports as current, so the page can show the
                    // matching playback state.
                    webViewHelper.onPageLoaded(mWebView, AudioPlaybackHelper.getInstance().getCurrentId(), true);
                    // 需要时滚动到评论区
                    tryScrollToComment();
                } else {
                    // While loading, the content stays hidden and the bar moves from 20 to 100.
                    // For example, a progress of 50 maps to 0.5 * 80 + 20 = 60.
                    nestedContainer.setVisibility(View.GONE);
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress((int) ((float) newProgress * 1.0F / 100F * 80 + PROGRESS_START));
                }
            }

            private void handleScrollChanged(View scrollView, int scrollY, int oldScrollY, int scrollState) {
                // Within 60 dp of the top the source name is hidden. From 50 dp down the bar
                // switches to its scrolled look.
                updateAuthorName(scrollY < DensityUtils.dp2px(60.0F));
                bottomNavigationBar.setScrolled(scrollY >= DensityUtils.dp2px(50.0F));
                // Scrolling moves list items in and out of view, so Epoxy visibility is re-checked
                // on each change.
                visibilityTracker.requestVisibilityCheck();
            }
        });

        CommonWebViewClient webViewClient = new NewsDetailWebViewClient(this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The skeleton is hidden on every finished page, even when no comment scroll is
                // pending.
                skeletonHelper.hide();
            }
        };
        webViewClient.setPageCallback(new WebPageCallback() {

            @Override
            public void onLoadSuccess() {
            }

            // Offline errors show the retry message. Errors while online mean the article cannot
            // be loaded, so the 404 page is shown.
            @Override
            public void onLoadError(int errorCode) {
                if (!NetworkUtils.isConnected(AppContextHolder.getContext())) {
                    loadDataAsync(true);
                } else {
                    //加载不到文章，就展示404页面
                    showEmptyAsync();
                }
            }
        });

        webViewClient.setSslInterceptor(this::onSslError);
        mWebView.setWebViewClient(webViewClient);

        mWebView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                onWebScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
        );
        // Passes the profile navigation layout to the WebView's touch conflict handling.
        mWebView.setFixInViewpagerTouchConflict(true, profileNaviLayout);
        // The screen height is used until the page loads, or until the four-second check switches
        // to WRAP_CONTENT.
        setWebViewHeight(false);
        scheduleHeightCheck();


        // Registered on a shared companion object, so it must be removed in onDestroy to drop this
        // activity's reference.
        ChatGptIconView.Companion.addListener(chatGptListener);
    }

    // The popup spans the screen width at a fixed 390 dp height and pre-selects the current index.
    private void showSettingPanel() {
        FontSizePopupWindow fontSizePopupWindow = new FontSizePopupWindow(this,
                DensityUtils.getScreenWidth(this),
                DensityUtils.dp2px(390.0F)
        );
        fontSizePopupWindow.setOnFontSizeChangeListener(new FontSizePopupWindow.FontSizeChangeListener() {
            @Override
            public void onFontSizeChanged(float size, int index) {
                changeFontSizeIndex(index);
            }
        });
        fontSizePopupWindow.setSelectedIndex(fontSizeIndex);
        fontSizePopupWindow.showAtLocation(bottomNavigationBar, Gravity.BOTTOM, 0, 0);
    }

    // Saves the index first so other pages, and onResume here, pick up the same size.
    private void changeFontSizeIndex(int index) {
        LogUtils.debug("index", index + "");
        SharedPrefs.setFontSizeIndex(index);
        fontSizeIndex = index;
        mWebView.evaluateJavascript(String.format("javascript:changeFontSize(%d)", index), value -> {
        });
        // A new font size changes the page height, so the reader jumps back to the top if it was
        // scrolled.
        if (nestedContainer.canScrollVertically(-1)) {
            nestedContainer.scrollTo(0, 0);
        }
        trackerHelper.trackFontSize(article);
    }

    // true selects WRAP_CONTENT; false selects the full screen height in pixels. Both use
    // MATCH_PARENT width.
    private void setWebViewHeight(boolean wrapContent) {
        int height = wrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : DensityUtils.getScreenHeight(this);
        ConsecutiveScrollerLayout.LayoutParams layoutParams =
                new ConsecutiveScrollerLayout.LayoutParams(ConsecutiveScrollerLayout.LayoutParams.MATCH_PARENT, height);
        mWebView.setLayoutParams(layoutParams);
    }

    /**
     * 在主线程展示内容不存在
     *
     * @param needRetry 是否需要重试
     */
    private void showErrorAsync(boolean needRetry) {
        ThreadUtils.runOnUiThread(() -> showNoExistError(needRetry));
    }

    // Offered only when the article has locale options and the known original language is
    // non-empty and differs from the article's. Equal values hide the translate option.
    private boolean shouldShowTranslate() {
        return article != null &&
                article.getLocale_option() != null &&
                !TextUtils.isEmpty(originalLang) &&
                !originalLang.equals(article.getOriginalLang());
    }

    private void showEmptyAsync() {
        ThreadUtils.runOnUiThread(this::showPage404);
    }

    // Collapses the list and hides comments until renderNews calls back, then asks the view model
    // to load the article.
    private void loadData() {
        mERecyclerView.getLayoutParams().height = 0;
        cslCommentFragmentContainer.setVisibility(View.GONE);
        viewModel.loadNews(articleId, this);
    }

    // Called by the comment module. The 50 ms delay lets its own layout settle before the scroll.
    @Override
    public void onScrollToCommentRequest() {
        llRoot.postDelayed(this::scrollToCommentSection, 50);
    }

    private void scrollCommentIntoView() {
        nestedContainer.scrollToChildWithOffset(cslCommentFragmentContainer, 0);
    }

    // A null error is ignored. Otherwise the WebView and the lazily created error view are passed
    // to the shared SSL error display.
    private void showSslErrorPage(SslError error) {
        if (error == null) {
            return;
        }
        SslErrorUtils.showSslErrorView(mWebView, getErrorView(), error, null);
    }


    // Second step of tryScrollToComment; hiding the skeleton here keeps it over the content until
    // the scroll has happened.
    private void scrollToCommentDelayed() {
        nestedContainer.smoothScrollToChildWithOffset(cslCommentFragmentContainer, 0);
        skeletonHelper.hide();
    }

    @Override
    public boolean isCleanSaveStateWhenSizeLarge() {
        return true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * 关闭页面时上报阅读进度
     */
    private void reportReadProgress() {
        if (article == null) {
            StockTracker.trackExit(articleId, sourceUrl, refer);
            return;
        }
        // Measured with 0 specs, which are MeasureSpec.UNSPECIFIED, to get the full content height
        // rather than the on-screen height.
        mWebView.measure(0, 0);
        float contentHeight = mWebView.getMeasuredHeight();
        // A zero height becomes 1 so the ratio stays a finite number.
        if (Float.compare(contentHeight, 0.0F) == 0) {
            contentHeight = 1.0F;
        }
        // The share of the page seen so far. For example, scrollY 0, a 2000 px screen and 8000 px
        // content give 0.25. A short page can give a value above 1.
        float ratio = 1.0F * (mWebView.getScrollY() + DensityUtils.getScreenHeight(this)) / contentHeight;

        // The type label depends on isPostFlashNews. The 0L argument is passed as-is for every
        // article.
        StockTracker.trackReadProgress(article.getTitle(),
                article.getId(),
                article.isPostFlashNews() ? "快讯" : "资讯",
                ratio,
                article.getSourceName(),
                article.getUrl(),
                0L,
                article.isOutLink(),
                refer);

    }

    // Used as the error view's retry. It reloads the article through the view model, and the
    // comments when a fragment is attached.
    private void onRetryClick() {
        //刷新按钮
        LbTrackerManager.trackClick("20012", 42, "刷新");
        loadData();
        if (commentFragmentHandler != null) {
            commentFragmentHandler.reload();
        }
    }

    // Expects article to be set. The translated JSON arrives in onArticleJsonLoaded.
    private void translateArticle(String originLang) {
        articleHtmlLoader.translate(this, article.getId(), originLang, this::onArticleJsonLoaded);
    }


    @OnClick(R.id.ibBack)
    public void clickTitleBack() {
        // The click is tracked after finish, and only once an article has loaded.
        finish();
        if (article != null) {
            LbTrackerManager.trackClick("20012", 1);
        }

    }

    @OnClick(R.id.ibClose)
    public void clickTitleClose() {
        // Closes all news activities through the manager rather than only this one.
        NewsActivityManager.closeNewsActivities();
        if (article != null) {
            LbTrackerManager.trackClick("20012", 2);
        }
    }

    private void closeActivity() {
        this.finish();
    }

    @OnClick(R.id.ivShare)
    public void clickTitleShare() {
        // The title bar share passes true to both web flags and shows the repost option; the
        // bottom bar share passes false to all three.
        openCommentShare(true, true, -1, true);
    }

    private void shareArticle() {
        openCommentShare(false, false, -1, false);
        if (article != null) {
            StockTracker.trackAction(article.getId(), article.getTitle(), "分享");
        }
    }


    private void scrollToComment() {
        nestedContainer.scrollToChildWithOffset(cslCommentFragmentContainer, 0);
    }


    // Rebuilds the bar from view model values with safe defaults: null praise is false, a null
    // count is 0, and bookmark state is left as it is when unknown.
    private void updateBottomBar() {
        Boolean isPraise = viewModel.getPraised().getValue();
        Integer thumbUpCount = viewModel.getLikeCount().getValue();
        bottomNavigationBar.setPraise(isPraise != null && isPraise);
        bottomNavigationBar.setPraiseNum(thumbUpCount != null ? thumbUpCount : 0);
        Pair<Boolean, Integer> favorite = viewModel.getFavorite().getValue();
        if (favorite != null) {
            bottomNavigationBar.setFavorite(favorite.getFirst());
            bottomNavigationBar.setFavoriteNum(favorite.getSecond());
        }
        // The comment count comes from the field that the comment fragment updates, not from the
        // view model.
        bottomNavigationBar.setCommentNum(commentCount);
        if (article != null) {
            bottomNavigationBar.setShareNum(article.getShares_count());
        }
    }

    // Finishes at once when no article id was routed, before any binding or registration.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(articleId)) {
            finish();
            return;
        }
        // Binds the views and registers for EventBus events, and unregisters in onDestroy.
        ButterKnife.bind(this);
        EventBusHelper.register(this);

        vSkeleton.setVisibility(View.VISIBLE);
        // Expects skeletonHelper to be set already by initHelpers. It stays visible until a page
        // finishes, an error shows or the comment scroll ends.
        skeletonHelper.show(vSkeleton);
        StockTracker.start();
        SessionManager.getInstance().register(this);
    }

    // Observes the load-failed flag; only true shows the retry error, and false does nothing.
    private void onLoadingChanged(Boolean loading) {
        if (loading) {
            loadDataAsync(true);
        }
    }

    // Observes the not-found flag and shows the 404 page when it is true.
    private void onLoadErrorChanged(Boolean hasError) {
        if (hasError) {
            showEmptyAsync();
        }
    }

    private void onLikeCountChanged(Integer count) {
        updateBottomBar();
    }

    private void onFavoriteChanged(Pair<Boolean, Integer> pair) {
        updateBottomBar();
    }

    // Reacts only to "Post" bookmark events for this article, and only once its scopes are known.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookmarkEvent(BookmarkEvent event) {
        if (event == null || !event.matches("Post", articleId)) {
            return;
        }
        if (article == null || article.getScopes() == null) {
            return;
        }
        article.getScopes().setBookmarked(event.bookmarked);
        // The stored count moves by one in the event's direction. For example, 5 becomes 6 when
        // bookmarked and 4 when removed. The view model is then updated so the bar follows.
        int shareCount = article.getBookmarkes_count() + (event.bookmarked ? 1 : -1);
        article.setBookmarkes_count(shareCount);
        viewModel.updateArticle(article);
    }

    // Acts as a tap on the read mode icon, and only while the icon is visible, which is only for
    // out-link articles.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeModeEvent(ChangeModeEvent event) {
        if (event == null) {
            return;
        }
        if (civReadMode.getVisibility() != View.VISIBLE) {
            return;
        }
        civReadMode.performClick();

    }

    // Passes the current bookmark state to the toggle. When the view model has no value yet,
    // !expectToFavorite stands for the state before the tap.
    private void onFavoriteClick(View btnMenu, boolean expectToFavorite) {
        Pair<Boolean, Integer> favorite = viewModel.getFavorite().getValue();
        ShareUtils.toggleBookmarkFromString("Post", articleId, favorite != null ? favorite.getFirst() : !expectToFavorite);
        if (article != null) {
            StockTracker.trackAction(article.getId(), article.getTitle(), "收藏");
        }
    }

    private void onFollowChanged(Boolean ignored) {
        refreshController();
    }

    private void onNewsReadyChanged(Boolean ready) {
        tryScrollToComment();
    }

    // Exit tracking runs only when the page is really closing. The page tracker session ends on
    // every pause.
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            trackerHelper.trackExit(mWebView, articleId, article);
        }
        PageTracker.instance.end();
    }

    // No more comments ends paging with the no-more-data footer and turns load-more off. The 100
    // px upward scroll moves the content back after loading.
    @Override
    public void onLoadMoreComplete(boolean noComment) {
        if (noComment) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        refreshLayout.setEnableLoadMore(!noComment);
        nestedContainer.scrollBy(0, -100);
    }


    // Only updates the no-more-data flag. Whether load-more is enabled at all is set elsewhere.
    @Override
    public void onLoadComplete(boolean more) {
        if (more) {
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.setNoMoreData(true);
        }
    }

    // Re-reads the saved font size on return, because another page may have changed it. The page
    // is updated only when it differs.
    @Override
    protected void onResume() {
        super.onResume();
        if (fontSizeIndex != SharedPrefs.getFontSizeIndex(0)) {
            fontSizeIndex = SharedPrefs.getFontSizeIndex(0);
            mWebView.evaluateJavascript(String.format("javascript:changeFontSize(%d)", fontSizeIndex), value -> {
            });
        }
        refreshPlayState();
    }

    @Override
    public void applySkin() {
        super.applySkin();
        // Re-applies the web skin after the activity skin changes, so the page follows day or
        // night mode.
        ClickTracker.applyWebSkin(mWebView);
    }


    // The isFinishing check stops repeated calls from the back button, the close button and the
    // delayed delete close from reporting twice.
    @Override
    public void finish() {
        // 简单防抖
        if (isFinishing()) {
            return;
        }
        // A cold-started page has nothing behind it, so the news list is opened as it closes.
        if (TextUtils.equals(isColdStart, "true")) {
            openNewsList();
        }
        // Sends the bar's final comment count under "comment_total_count" so other screens can
        // update.
        if (bottomNavigationBar != null) {
            CommonUtils.postEvent("comment_total_count", new CommentCountEvent(articleId, bottomNavigationBar.getCommentNum()));
        }
        reportReadProgress();

        FloatMoreView.Companion.report("top-bar", "back", TextUtils.equals(isColdStart, "true") ? "cold-start" : "hot-start");
        super.finish();
        // Removed from the app's activity stack after the superclass finish.
        ActivityStack.remove(NewsDetailActivity.this);
    }

    // Back first walks the WebView history. History from the first load was cleared in
    // applyTextSizeAndTheme.
    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        finish();
    }

    @Subscribe
    public void onUserFollowChange(OnUserFollowChangeEvent event) {
        // Ignores failed follow changes, and events that arrive before the view model exists.
        if (!event.isSuccess() || viewModel == null) {
            return;
        }
        viewModel.updateFollowState(event.getMember(), event.isFollowing());
    }

    // A deleted article shows the not-exist error without retry, then closes the page after 2.1
    // seconds.
    private void onDeleteChanged(Boolean deleted) {
        if (deleted) {
            showErrorAsync(false);
            llRoot.postDelayed(this::closeActivity, 2100);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNewsDetailSettingPanel(ShowNewsDetailSettingPanelEvent event) {
        showSettingPanel();
    }

    // Called by the comment fragment. Load-more stays on only while at least one comment exists.
    @Override
    public void onCommentCountChanged(int count) {
        commentCount = count;
        updateBottomBar();
        refreshLayout.setEnableLoadMore(count > 0);
    }

    // Storing the language before rebinding lets the translate icon and shouldShowTranslate see
    // the new value.
    private void onOriginalLangChanged(String originalLang) {
        this.originalLang = originalLang;
        loadTranslateIcon();
    }

    // Routes web-only articles to the risk fragment without storing them. For all other articles
    // it stores the article, then refreshes the author label, audio, HTML, tracking and bar in
    // order.
    private void onArticleReceived(Article newsDetail) {
        if (newsDetail.getContent_via() != DEFAULT_CONTENT_VIA && !TextUtils.isEmpty(newsDetail.getSourceUrl())) {
            showRiskWebFragment(newsDetail.getSourceUrl(), true);
            return;
        }
        article = newsDetail;
        // A successful retry replaces any error shown earlier.
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        // Articles with comments closed lose the comment fragment, the bottom bar and load-more.
        if (!newsDetail.isCommentOpen()) {
            hideCommentFragment();
        }
        // Starts with the label hidden, as at the top of the page; scrolling past 60 dp shows it.
        updateAuthorName(true);
        refreshPlayState();
        refreshReadModeState();
        trackPageView();

        updateBottomBar();
        // Tells other listeners whether this article is the user's own, keyed by article id and
        // the "Post" type.
        EventBusHelper.post(new ArticleSelfEvent(newsDetail.isSelf(), articleId, "Post"));
    }

    @Override
    public void fillTrackProperties(TrackProperties trackProperties) {
        trackProperties.pageName = getSensorPageName();
        trackProperties.contentId = articleId;
    }

    // Releases shared registrations first: EventBus and the ChatGPT listener. The WebView is then
    // destroyed and its web helper released.
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        ChatGptIconView.Companion.removeListener(chatGptListener);
        if (mWebView != null) {
            mWebView.destroy();
        }
        webViewHelper.release();
        if (mWebView != null) {
            // Removes the pending four-second height check so it cannot run on the destroyed
            // WebView.
            mWebView.removeCallbacks(expandWebViewRunnable);
        }
        if (viewModel != null) {
            viewModel.onCleared();
        }
    }

    // Also used as the page name in fillTrackProperties.
    @Override
    public String getSensorPageName() {
        return "lb_news_detail";
    }

}
