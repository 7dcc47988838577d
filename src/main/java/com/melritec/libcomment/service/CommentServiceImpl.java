/*
 * Implements the comment service that callers reach through the router, mostly by handing each
 * call to helper singletons such as ArticleDraftHolder, ShareNavigator, ShareDispatcher and
 * LBTopicMakerEngine. It builds some flows itself: mini-program share info, the dispatch of JSON
 * requests from the web bridge, screen-capture share dialogs and badge dialogs. The main shared
 * state is ArticleDraftHolder.INSTANCE.addArticleListener, which is set just before an editor or
 * detail page opens and cleared by observeLifecycle when the owner is destroyed. Most UI paths
 * read AppContextHolder.getCurrentActivity() at call time and return silently when there is none.
 * The two mini-share flows look up a MiniProgramConfig, render a view to a file, fill in the
 * ShareCallback and then call onShareInfoReady, and each early exit still calls it with shareInfo
 * as it was.
 */
package com.melritec.libcomment.service;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import api.ArticleApi;
import callback.RequestCallback;
import appcontext.AppContextHolder;
import com.melritec.android.mdcomment.export.inter.ArticleAddListener;
import com.melritec.android.mdcomment.export.inter.CommentActionCallback;
import callback.CommentListCallback;
import com.melritec.android.mdcomment.export.inter.CommentSubmitCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.melritec.android.mdcomment.export.entity.Article;
import com.melritec.android.mdcomment.export.entity.BlockToggleResultWrapper;
import com.melritec.android.mdcomment.export.entity.Comment;
import com.melritec.android.mdcomment.export.entity.GuessShareInfo;
import com.melritec.android.mdcomment.export.entity.MemberSocialProfileShare;
import com.melritec.android.mdcomment.export.entity.NewsShareEntity;
import com.melritec.android.mdcomment.export.service.CommentService;
import com.melritec.common.R;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.dialog.CommonBaseShareDialog;
import com.melritec.common.dialog.CommonShareNewDialog;
import com.melritec.common.dialog.ThirdShareSingleScreenCapDialog;
import com.melritec.common.dialog.ShareDialogConfig;
import com.melritec.common.global.entity.BadgeItem;
import com.melritec.common.global.entity.HashTag;
import com.melritec.common.global.entity.MemberSocialProfile;
import com.melritec.common.global.entity.Stock;
import com.melritec.common.global.entity.StockListInfo;
import com.melritec.common.global.entity.User;
import com.melritec.common.global.entity.js.JsBridgeShowShareHashTag;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.GlobalCommentService;
import com.melritec.common.uiLib.listener.ImageLoadListener;
import com.melritec.common.uiLib.listener.ShareActionListener;
import com.melritec.common.utils.ShareUtils;
import com.melritec.common.utils.ModelConverter;
import com.melritec.common.utils.CommonUtils;
import com.melritec.common.utils.ToastUtils;
import com.melritec.core.image.ImageLoader;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.PadUtils;
import com.melritec.crop.util.ImageCropUtils;
import com.melritec.libcomment.dialog.ProfileBadgeDialog;
import com.melritec.libcomment.dialog.ProfileBadgeSource;
import com.melritec.libcomment.dialog.BadgeQueueDialog;
import com.melritec.libcomment.ui.NewsStockDialog;
import com.melritec.libcomment.ui.activity.StockChooseActivity;
import com.melritec.libcomment.ui.fragment.CommentCountUpdater;
import com.melritec.libcomment.ui.postershare.dialog.ShareCardProfileDialog;
import com.melritec.libcomment.ui.postershare.dialog.ShareCardThirdDialog;
import com.melritec.libcomment.ui.view.PopupMenuHelper;
import com.melritec.libcomment.uilib.CollegeMiniShareView;
import com.melritec.libcomment.uilib.StockGroupMiniShareView;
import com.melritec.libcomment.util.LBTopicMakerEngine;
import com.melritec.libcomment.util.ArticleDraftHolder;
import com.melritec.libcomment.util.TopicReporter;
import com.melritec.libcomment.util.CommentTipManager;
import com.melritec.libcomment.util.ShareDispatcher;
import com.melritec.libcomment.util.ShareNavigator;
import com.melritec.libshare.entity.MiniProgramConfig;

import imageload.BitmapLoadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

import share.MiniShareConfigProvider;
import share.ShareCallback;

/**
 * Registered under "/community/service", so callers get it by path through the router. It declares
 * no fields, so any state it touches lives in the singletons it calls.
 */
@Route(name = "provider service for comment module", path = "/community/service")
public class CommentServiceImpl implements CommentService {

    /**
     * Nothing to set up, because every collaborator is looked up when a method runs.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void deleteComment(String articleId, String commentId, CommentActionCallback callback) {
        // Adapts the holder's four-argument callback to CommentActionCallback by dropping the
        // operator argument and passing on the targetId the holder reports.
        ArticleDraftHolder.INSTANCE.specialFollowUser(articleId, commentId, (operator, targetId, status, isLiked) -> callback.onActionResult(targetId, status, isLiked));
    }

    @Override
    public void likeComment(String articleId, CommentActionCallback callback) {
        // The callback gets the articleId argument of this method, not the targetId the holder
        // passes back.
        ArticleDraftHolder.INSTANCE.followUser(articleId, (targetId, status, isLiked) -> callback.onActionResult(articleId, status, isLiked));
    }

    @Override
    public void reportComment(String articleId, String latestCommentId, CommentSubmitCallback callback) {
        // The submit callback is passed through unchanged, so the holder alone decides when and
        // how it is answered.
        ArticleDraftHolder.INSTANCE.likeOrUnlike(articleId, latestCommentId, callback);

    }

    @Override
    public void reportTopic(String articleId, String reason, int reportStatus) {
        ArticleDraftHolder.INSTANCE.ban(articleId, reason, reportStatus);
    }

    /**
     * Neither shareInfo nor callback is touched, so a caller waiting on callback gets no reply
     * from this method.
     */
    @Override
    public void followUser(FBaseActivity activity, String memberId, ShareCallback shareInfo, CommentListCallback callback) {
        // Intentionally does nothing.
    }

    @Override
    public void openPage(Activity activity, Object object) {
        ShareNavigator.openPage(activity, object);
    }

    @Override
    public void openUserProfile(Context context, String userId) {
        // The third argument is the fixed string "Profile"; only the context and userId come from
        // the caller.
        ArticleDraftHolder.INSTANCE.alertReportDialog(context, userId, "Profile");
    }

    @Override
    public void openArticle(Context context, Article article) {
        // With a missing context or article nothing opens and nothing is reported back.
        if (context == null || article == null) {
            return;
        }
        Resources resources = context.getResources();
        // The global comment service is fetched from the router on every call and is used both to
        // build the link and to open it.
        GlobalCommentService globalCommentService = AppRoutes.INSTANCE
                .globalComment()
                .service()
                .get();
        String title = article.getTitle();
        // The target type sent in the link depends only on article.isPost(): "Post" when it is
        // true, "Topic" otherwise.
        String targetType = article.isPost() ? "Post" : "Topic";
        String aiSummary = resources.getString(com.melritec.libcomment.R.string.comment_port_ai_summary);
        String link;
        // With the feature flag on, the link carries a question built from the title and the
        // "simple_summary" mode. With it off, it carries the raw title and the localized summary
        // text in different argument positions, with mode "summary".
        if (AppConfigManager.getInstance().isFeatureEnabled("ai_infra_app_entrance")) {
            // An empty or null title gives an empty question instead of formatting the template
            // with nothing.
            String question = TextUtils.isEmpty(title) ? ""
                    : AppContextHolder.getContext().getString(com.melritec.libcomment.R.string.comment_chat_gpt_summary_question, title);
            link = globalCommentService.createChatGptUrl(article.getId(), targetType, question, null, "simple_summary", null, null);
        } else {
            link = globalCommentService.createChatGptUrl(article.getId(), targetType, title, aiSummary, null, "summary", null);
        }
        globalCommentService.openUrl(context, link);
    }

    @Override
    public Spannable buildColoredText(Context context, String text, int start, String prefix, float spaceRate, @ColorInt int color) {
        return LBTopicMakerEngine.buildColoredText(context, text, start, prefix, spaceRate, color);
    }

    @Override
    public Spannable buildHashTagSpan(Context context, String hashTag) {
        return LBTopicMakerEngine.buildHashTagSpan(context, hashTag);
    }

    @Override
    public void openStockComment(Activity activity, String id, String kind, String source, String name, boolean isNews, Stock stock) {
        ShareNavigator.openStockComment(activity, id, kind, source, name, isNews, stock);
    }

    @Override
    public void openTopicShare(Activity activity, String topicId, String topicType, String source) {
        ShareNavigator.openTopicShare(activity, topicId, topicType, source);
    }

    @Override
    public void openHashTagTopic(Activity activity, String id, String type, String name, HashTag hashTag) {
        ShareNavigator.openHashTagTopic(activity, id, type, name, "", hashTag);
    }

    @Override
    public void shareStock(Activity activity, Stock stock, String platform, String content) {
        ShareNavigator.shareStock(activity, stock, platform, content);
    }

    @Override
    public void shareTopicToPlatform(FBaseActivity activity, String source, String ShareModule, ShareCallback shareInfo, CommentListCallback callback) {
        ShareDispatcher.shareTopicToPlatform(activity, source, ShareModule, shareInfo, callback);
    }

    @Override
    public void shareNews(FBaseActivity activity, NewsShareEntity entity, ShareCallback shareInfo, String ShareModule, CommentListCallback callback) {
        ShareDispatcher.shareNews(activity, entity, shareInfo, ShareModule, callback);
    }

    @Override
    public void shareNewsToPlatform(FBaseActivity activity, String stockListJson, String ShareModule, ShareCallback shareInfo, CommentListCallback callback) {
        // Bad or empty JSON parses to null. In that case shareInfo is handed back unchanged, so
        // the caller can still go on sharing without mini-program data.
        StockListInfo stockListInfo = JsonUtils.fromJson(stockListJson, StockListInfo.class);
        if (stockListInfo == null) {
            callback.onShareInfoReady(shareInfo);
            return;
        }
        shareStockList(activity, stockListInfo, shareInfo, ShareModule, callback);
    }

    @Override
    public void shareStockList(FBaseActivity activity, StockListInfo stockListInfo, ShareCallback shareInfo, String ShareModule, CommentListCallback shareCallback) {

        // The key "sharelist" selects the config and is also written into shareInfo.miniProgramKey
        // further down, so the two must stay the same.
        MiniProgramConfig miniShareConfig =
                MiniShareConfigProvider.INSTANCE.getMiniShareConfig("sharelist");

        // Without a config nothing is rendered, and the caller still gets onShareInfoReady with
        // shareInfo as it was.
        if (miniShareConfig == null) {
            LogUtils.warn("MiniShareUtils", "miniShareConfig 为空");
            shareCallback.onShareInfoReady(shareInfo);
            return;
        }

        // The view is bound to the list, and the rest of the work runs in the lambda given to
        // bind. shareCallback therefore fires only once bind invokes that lambda.
        StockGroupMiniShareView miniShareView = new StockGroupMiniShareView(activity);
        miniShareView.bind(stockListInfo, () -> {
            // The bound view is rendered to a file. An empty path means no image exists, so the
            // info is returned without any mini-program fields.
            String realFilePath = ShareDispatcher.viewToBitmapPath(miniShareView);
            if (TextUtils.isEmpty(realFilePath)) {
                LogUtils.warn("MiniShareUtils", "viewToBitmapPath path 为空");
                shareCallback.onShareInfoReady(shareInfo);
                return;
            }
            // The title is a single space and the text is empty, so the card shows only the
            // rendered image.
            shareInfo.mini_title = " ";
            shareInfo.mini_text = "";
            shareInfo.mini_file = new File(realFilePath);
            String ghId = miniShareConfig.getUserName();
            shareInfo.userName = ghId;
            shareInfo.miniProgramKey = "sharelist";

            // With a null list id, miniPath and webPageUrl keep whatever values shareInfo already
            // held.
            String id = stockListInfo.getId();
            if (id != null) {
                if (miniShareConfig.getPath() != null) {
                    // Every ":id" is replaced. For example, a path "pages/list?id=:id" with id
                    // "42" becomes "pages/list?id=42".
                    shareInfo.miniPath = miniShareConfig.getPath().replace(":id", id);
                }
                if (miniShareConfig.getWebpageUrl() != null) {
                    shareInfo.webPageUrl = miniShareConfig.getWebpageUrl().replace(":id", id);
                }
            }
            shareCallback.onShareInfoReady(shareInfo);
        });
    }

    @Override
    public void shareHashTagFromJs(FBaseActivity activity, JsBridgeShowShareHashTag item, String ShareModule, ShareCallback shareInfo, CommentListCallback callback) {
        ShareDispatcher.shareHashTagFromJs(activity, item, ShareModule, shareInfo, callback);
    }

    @Override
    public void saveBitmapToGallery(Bitmap file, boolean showToast, ImageLoadListener shareListener) {
        // Same as compressAndShareImage with a fixed share mode of 999. The toast flag and
        // listener pass straight through.
        compressAndShareImage(file, showToast, 999, shareListener);
    }

    @Override
    public void showPopupMenu(View anchor, String aggregateNewsSource, View.OnClickListener onClickListener, String targetId, String targetType) {
        PopupMenuHelper.INSTANCE.showPopup(anchor, aggregateNewsSource, onClickListener, targetId, targetType);

    }

    @Override
    public void showShareDialog(Activity activity, String content, int bitmapResId) {
        ShareNavigator.showShareDialog(activity, content, bitmapResId);
    }

    @Override
    public void shareGuessResult(Activity activity, GuessShareInfo shareInfo) {
        ShareNavigator.shareGuessResult(activity, shareInfo);
    }


    @Override
    public void saveDraft(String topicId, String draft) {
        // An empty topic id or draft sends no request at all.
        if (TextUtils.isEmpty(topicId) || TextUtils.isEmpty(draft)) {
            return;
        }
        // Both results are ignored, so the caller never learns whether the draft was stored.
        ArticleApi.INSTANCE.saveDraft(topicId, draft).enqueue(new RequestCallback<Object>() {
            @Override
            public void onReqSuccess(Object object) {

            }

            @Override
            public void onReqFailed(int statusCode, String message) {

            }
        });
    }

    @Override
    public boolean isCommentEnabled() {
        return ArticleDraftHolder.INSTANCE.checkCommentPermission();
    }

    @Override
    public void openCommentDetail(Activity activity, String topicJsonStr, ArticleAddListener listener) {
        // The JSON is read as a StockListInfo. If parsing fails, nothing opens and the listener is
        // not stored.
        StockListInfo stockListInfo = JsonUtils.fromJson(topicJsonStr, StockListInfo.class);
        if (stockListInfo == null) {
            return;
        }
        // The listener goes into the shared holder field and replaces any listener stored before,
        // so only the most recently opened page's listener is reachable there.
        ArticleDraftHolder.INSTANCE.addArticleListener = listener;
        ShareNavigator.openPage(activity, stockListInfo);
    }

    /**
     * type : post comment tweet
     */
    @Override
    public void handleJsCallback(JSONObject callbackDetail, ArticleAddListener listener) {
        try {
            // getString throws JSONException when "type" is missing. The catch at the end then
            // swallows it, and the listener is never called.
            String type = callbackDetail.getString("type");
            HashTag hashTag = null;
            if (callbackDetail.has("hashtag")) {
                // The optional hashtag is parsed up front because both the "tweet" and "post"
                // branches use it.
                hashTag = JsonUtils.fromJson(callbackDetail.getString("hashtag"), HashTag.class);
            }

            // Without a current activity no dialog or editor can be shown, so the request is
            // dropped.
            if (AppContextHolder.getCurrentActivity() == null) {
                return;
            }

            if (TextUtils.equals(type, "comment")) {
                // When both "topic" and "comment" are present, "topic" wins and the comment is
                // ignored.
                if (callbackDetail.has("topic")) {
                    Article article = JsonUtils.fromJson(callbackDetail.getString("topic"), Article.class);
                    // An article without an author takes its user as author before the dialog
                    // shows it. A null article is still passed on to the dialog.
                    if (article != null && article.getAuthor() == null) {
                        article.setAuthor(article.getUser());
                    }
                    ArticleDraftHolder.INSTANCE.alertTopicAddedInputMsgDialog(AppContextHolder.getCurrentActivity(), article, listener::onResult);
                } else if (callbackDetail.has("comment")) {
                    Comment comment = JsonUtils.fromJson(callbackDetail.getString("comment"), Comment.class);
                    if (comment == null) {
                        return;
                    }
                    String userId;
                    String commentId;
                    // A parent_id of "0" marks a top-level comment: its own id goes into userId
                    // and commentId becomes "0". Otherwise, for example with id "15" and parent
                    // "7", userId is "7" and commentId is "15".
                    if (TextUtils.equals(comment.getParent_id(), "0")) {
                        userId = comment.getId();
                        commentId = "0";
                    } else {
                        userId = comment.getParent_id();
                        commentId = comment.getId();
                    }
                    // A comment without a user gives an empty name instead of failing.
                    String userName = comment.getUser() != null ? comment.getUser().getName() : "";
                    ArticleDraftHolder.INSTANCE.alertCommentAddedInputMsgDialog(AppContextHolder.getCurrentActivity(), "Topic", comment.getTarget_id(), userName, userId, commentId, listener::onResult);
                }
            } else if (TextUtils.equals(type, "tweet")) {
                if (AppContextHolder.getCurrentActivity() != null) {
                    // target_id and target_type are required, and a missing one throws.
                    // target_name and source are optional and default to empty strings.
                    String targetId = callbackDetail.getString("target_id");
                    String targetType = callbackDetail.getString("target_type");
                    String targetName = "";
                    if (callbackDetail.has("target_name")) {
                        targetName = callbackDetail.getString("target_name");
                    }
                    String newsSource = "";
                    if (callbackDetail.has("source")) {
                        newsSource = callbackDetail.getString("source");
                    }

                    // A non-empty "sharelist" takes the stock-list editor path and returns, so any
                    // "stock" or hashtag in the request is not used.
                    if (callbackDetail.has("sharelist")) {
                        String sharelistStr = callbackDetail.getString("sharelist");
                        if (!TextUtils.isEmpty(sharelistStr)) {
                            shareStockList(targetId, targetType, targetName, sharelistStr, listener);
                            return;
                        }
                    }

                    Stock stock = null;

                    if (callbackDetail.has("stock")) {
                        stock = JsonUtils.fromJson(callbackDetail.getString("stock"), Stock.class);
                    }

                    // A hashtag sent by the page takes precedence. Otherwise one is built from a
                    // "Subject" target, and it may stay null.
                    HashTag hashTag1 = hashTag == null ? buildSubjectHashTag(targetType, targetId, callbackDetail) : hashTag;

                    // The editor gets a list holding zero or one stock, depending on whether
                    // "stock" was present and parsed.
                    ArrayList<Stock> stockList = new ArrayList<>();
                    if (stock != null) {
                        stockList.add(stock);
                    }
                    // The listener must be stored before the editor opens so the editor can report
                    // its result through the holder.
                    ArticleDraftHolder.INSTANCE.addArticleListener = listener;
                    ShareNavigator.openTweetEditor(AppContextHolder.getCurrentActivity(), targetId, targetType, newsSource, targetName, hashTag1, "", stockList, null, null, true);

                }
            } else if (TextUtils.equals(type, "post")) {
                if (AppContextHolder.getCurrentActivity() != null) {
                    String targetId = callbackDetail.getString("target_id");
                    String targetType = callbackDetail.getString("target_type");
                    String targetName = "";
                    if (callbackDetail.has("target_name")) {
                        targetName = callbackDetail.getString("target_name");
                    }
                    HashTag hashTag1 = hashTag == null ? buildSubjectHashTag(targetType, targetId, callbackDetail) : hashTag;
                    // Without comment permission the post editor does not open and the listener is
                    // left as it was.
                    if (ArticleDraftHolder.INSTANCE.checkCommentPermission()) {
                        ArticleDraftHolder.INSTANCE.addArticleListener = listener;
                        ShareNavigator.openPostEditor(AppContextHolder.getCurrentActivity(), targetId, targetType, targetName, hashTag1);
                    }
                }
            }
        } catch (JSONException e) {
            // JSON errors are only printed, so the page gets no callback on malformed input.
            e.printStackTrace();
        }
    }

    @Override
    public void updateCommentCount(String articleId, Long commentCount) {
        CommentCountUpdater.INSTANCE.update(articleId, commentCount);
    }

    @Override
    public void uploadImage(final Uri imageUri, final String url, final boolean showTost, final int shareMode,
                            final ImageLoadListener shareListener) {
        // The activity is captured once, and both bitmap callbacks later show the dialog on that
        // same activity.
        final Activity context = AppContextHolder.getCurrentActivity();
        if (context instanceof AppCompatActivity) {
            // Nothing happens unless the current activity is an AppCompatActivity, the url is
            // non-empty and the user is logged in, and none of these cases gets a reply.
            if (TextUtils.isEmpty(url)) {

                return;
            } else {
                boolean isLogin = AppRoutes.INSTANCE
                        .account()
                        .service()
                        .get().isLogin();
                if (isLogin) {
                    // The bitmap is loaded from the url first; on success it goes straight to the
                    // share dialog.
                    ImageLoader.loadBitmap(context, url, new BitmapLoadCallback<Bitmap>() {
                        @Override
                        public void onSuccess(final Bitmap mobileShareBitmap) {
                            CommentServiceImpl.this.showScreenCapShareDialog(url, showTost, context, shareListener, shareMode, mobileShareBitmap);

                        }

                        @Override
                        public void onFail() {
                            // Fall back to decoding the local image when loading from the url fails
                            Bitmap mobileShareBitmap = ImageCropUtils.decodeBitmap(AppContextHolder.getContext(), imageUri, DensityUtils.getScreenWidth(AppContextHolder.getContext()), DensityUtils.getScreenHeight(AppContextHolder.getContext()));
                            if (mobileShareBitmap == null) {
                                return;
                            }
                            CommentServiceImpl.this.showScreenCapShareDialog(url, showTost, context, shareListener, shareMode, mobileShareBitmap);
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean canShowBadge(BadgeItem badgeItem, User memberSocialProfile) {
        // Returns false without showing anything when there is no live activity or either argument
        // is null.
        Activity context = AppContextHolder.getCurrentActivity();
        if (context == null || context.isFinishing() || badgeItem == null || memberSocialProfile == null) {
            return false;
        }
        // isOwner is true only when the logged-in member id equals the profile's member id, and it
        // is passed to the dialog.
        boolean isOwner = TextUtils.equals(AppRoutes.INSTANCE
                .account()
                .service()
                .get().getMemberId(), memberSocialProfile.getMember_id());
        // Assumes the current activity is an AppCompatActivity, since its fragment manager hosts
        // the dialog.
        ProfileBadgeDialog
                .factory
                .newInstance(badgeItem, ProfileBadgeSource.LOOK_BADGE_WALL, isOwner, memberSocialProfile)
                .show(((AppCompatActivity) context).getSupportFragmentManager());
        // true means the badge dialog was asked to show.
        return true;
    }

    @Override
    public void showBadgeQueue(AppCompatActivity activity, Queue<BadgeItem> medalQueue, boolean redirectToBadgeWall) {
        new BadgeQueueDialog(activity, medalQueue, redirectToBadgeWall).show();
    }

    @Override
    public void showToast(String articlId) {
        // On a false status nothing happens. On success a tip is shown and a "user_block" event
        // carries the target id and the flag the holder returned.
        ArticleDraftHolder.INSTANCE.blockUser(articlId, (targetId, status, isLiked) -> {
            if (!status) return;
            ToastUtils.showTip(com.melritec.libcomment.R.string.common_opt_success);
            CommonUtils.postEvent("user_block", new BlockToggleResultWrapper(targetId, isLiked));
        });
    }

    @Override
    public void sendComment(FBaseActivity activity, String content, ShareCallback shareInfo, String articleType, boolean isPublic
            , CommentListCallback callback) {
        ShareDispatcher.sendComment(activity, content, shareInfo, articleType, isPublic, callback);
    }

    @Override
    public void shareArticle(final Article article) {
        if (article == null) {
            return;
        }
        // Toggles privacy: a private article sends action 0 and a public one sends action 1. For
        // example, a public article is made private with action 1.
        final int action = !article.isArticlePrivate() ? 1 : 0;

        ArticleApi.INSTANCE.setPrivate("Topic", article.getId(), action).
                subscribe(new RequestCallback<Object>() {
                    @Override
                    public void onReqSuccess(Object o) {
                        // A null response body is treated as no change, so no event or toast
                        // follows.
                        if (o != null) {
                            // The new privacy flag is set on the object returned by
                            // ModelConverter.copy, and that object is what the "topic_update"
                            // event carries.
                            Article topic = ModelConverter.copy(article, Article.class);
                            if (topic != null) {
                                topic.setPrivate(action);
                                CommonUtils.postEvent("topic_update", topic);
                                // The toast reads the flag just set, so it reports the new state:
                                // private after action 1 and public after action 0.
                                ToastUtils.showToast(topic.isArticlePrivate() ? com.melritec.libcomment.R.string.comment_topic_transform_private_success : com.melritec.libcomment.R.string.comment_topic_transform_public_success);
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(int statusCode, String message) {

                    }
                });
    }

    @Override
    public void uploadImages(ArrayList<String> imagePaths) {
        // Assumes a current activity exists, since the dialog is shown on it directly.
        NewsStockDialog.newInstance(imagePaths).show(AppContextHolder.getCurrentActivity());
    }

    @Override
    public void setCommentLiked(String contentId, boolean isLiked) {
        TopicReporter.INSTANCE.report(contentId, isLiked);
    }

    @Override
    public void forwardNews(FBaseActivity activity, String id, String type, String shareModule, ShareCallback shareInfo, boolean course,
                            CommentListCallback callback) {
        // course picks the "course" key and otherwise "chapter". The same key selects the config
        // and is stored as miniProgramKey.
        String key = course ? "course" : "chapter";
        MiniProgramConfig miniShareConfig =
                MiniShareConfigProvider.INSTANCE.getMiniShareConfig(key);

        // A missing config hands back the unchanged shareInfo, the same as in shareStockList.
        if (miniShareConfig == null) {
            LogUtils.warn("MiniShareUtils", "miniShareConfig 为空");
            callback.onShareInfoReady(shareInfo);
            return;
        }

        CollegeMiniShareView miniShareView = new CollegeMiniShareView(activity);
        // The view is bound with both the id and the type, and the share fields are filled only
        // when bind runs this lambda.
        miniShareView.bind(id, type, () -> {
            String realFilePath = ShareDispatcher.viewToBitmapPath(miniShareView);
            // An empty render path returns the info without mini-program fields so the caller can
            // still share.
            if (TextUtils.isEmpty(realFilePath)) {
                LogUtils.warn("MiniShareUtils", "viewToBitmapPath path 为空");
                callback.onShareInfoReady(shareInfo);
                return;
            }
            // As in the stock-list flow, the title is one space and the text is empty, so the
            // rendered image is the card's content.
            shareInfo.mini_title = " ";
            shareInfo.mini_text = "";
            shareInfo.mini_file = new File(realFilePath);
            String ghId = miniShareConfig.getUserName();
            shareInfo.userName = ghId;
            shareInfo.miniProgramKey = key;

            // The content id is substituted for ":id"; it and the type also feed the rendered view.
            String realId = id;
            if (realId != null) {
                if (miniShareConfig.getPath() != null) {
                    shareInfo.miniPath = miniShareConfig.getPath().replace(":id", realId);
                }
                if (miniShareConfig.getWebpageUrl() != null) {
                    shareInfo.webPageUrl = miniShareConfig.getWebpageUrl().replace(":id", realId);
                }
            }

            callback.onShareInfoReady(shareInfo);
        });
    }

    @Override
    public void showCommentDialog(FBaseActivity activity, ShareCallback shareInfo, String object) {

        // Unparseable profile JSON ends the call before any activity check.
        MemberSocialProfileShare memberSocialProfile = JsonUtils.fromJson(object, MemberSocialProfileShare.class);
        if (memberSocialProfile == null) {
            return;
        }

        if (AppContextHolder.getCurrentActivity() == null) {
            return;
        }

        // The profile card dialog shows only on a pad whose current activity is a
        // FragmentActivity. On other devices the call does nothing.
        if (((AppContextHolder.getCurrentActivity() instanceof FragmentActivity))
                && PadUtils.isPad(AppContextHolder.getCurrentActivity())) {

            CommonBaseShareDialog dialog = ShareCardProfileDialog.newInstance(shareInfo, memberSocialProfile);
            // newInstance can return null here, and in that case nothing is shown.
            if (dialog != null) {
                dialog.show(((AppCompatActivity) AppContextHolder.getCurrentActivity()).getSupportFragmentManager());
            }
        }
    }

    @Override
    public void handleJsRequest(JSONObject jsObject, ArticleAddListener listener) {
        try {
            // Only the "post" type carrying a "topic" is acted on. Any other type, or a post
            // without a topic, returns with no reply.
            String shareType = jsObject.getString("type");

            if (AppContextHolder.getCurrentActivity() == null) {
                return;
            }
            if (TextUtils.equals(shareType, "post")) {
                if (AppContextHolder.getCurrentActivity() != null) {

                    if (jsObject.has("topic")) {
                        Article article = JsonUtils.fromJson(jsObject.getString("topic"), Article.class);

                        if (article == null) {
                            return;
                        }

                        ArticleDraftHolder.INSTANCE.addArticleListener = listener;
                        // The post editor opens for the article's member with the fixed type
                        // "Member", after the listener is stored.
                        ShareNavigator.editPost(AppContextHolder.getCurrentActivity(), article.getMemberId(), "Member", article);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showReplyDialog(FBaseActivity activity, ShareCallback shareInfo, String postDtsStr) {
        // The post is parsed before the activity check, and a null result means no dialog.
        Article post = JsonUtils.fromJson(postDtsStr, Article.class);
        if (AppContextHolder.getCurrentActivity() == null) {
            return;
        }

        if (((AppContextHolder.getCurrentActivity() instanceof FragmentActivity))
                && post != null) {

            // Assumes the FragmentActivity is also an AppCompatActivity for its fragment manager.
            ShareCardThirdDialog.newInstance(shareInfo, post)
                    .show(((AppCompatActivity) AppContextHolder.getCurrentActivity()).getSupportFragmentManager());
        }
    }

    /**
     * Shows the share dialog for a screen capture bitmap.
     */
    private void showScreenCapShareDialog(String url, boolean showTost, Activity context,
                                          ImageLoadListener shareListener, int shareMode, Bitmap
                                                  mobileShareBitmap) {
        // The url is logged before the null check, so a call with a null bitmap is still logged.
        LogUtils.debug("setOnScreenCapListener", url);
        if (mobileShareBitmap == null) {
            return;
        }
        // memberId comes from the account service and memberType from getCurrentTopicId(), which
        // is "Member".
        ShareCallback shareInfo = ShareUtils.createShareInfo();
        shareInfo.memberId = AppRoutes.INSTANCE
                .account()
                .service()
                .get().getMemberId();
        shareInfo.memberType = getCurrentTopicId();

        // The toast shows before the dialog, whatever the user then picks in it.
        if (showTost) {
            ToastUtils.showSuccess(R.string.save_image_to_system_album_success);
        }

        // The action argument is ignored. shareMember runs only when both member id and type are
        // non-empty, so with an empty member id the tap does nothing.
        ShareActionListener shareActionListener = s -> {
            GlobalCommentService globalServiceCommentService = AppRoutes.INSTANCE.globalComment().service().get();
            if (TextUtils.isEmpty(shareInfo.memberId) || TextUtils.isEmpty(shareInfo.memberType)) {
                return;
            }
            globalServiceCommentService.shareMember(context, shareInfo.memberId, shareInfo.memberType, url);
        };

        // The bitmap reaches the dialog only through this provider, which is built from this
        // service and the captured bitmap.
        ShareBitmapProvider bitmapProvider = new ShareBitmapProvider(this, mobileShareBitmap);

        // Share type and content type are fixed at 2, and the caller's shareMode goes into the
        // dialog config.
        CommonBaseShareDialog dialog = new CommonShareNewDialog.Builder().setShareType(2).
                setContentType(2).
                setShareActionListener(shareActionListener).
                setShareListener(shareListener).
                setBitmapProvider(bitmapProvider).
                setShareInfo(shareInfo).
                setConfig(new ShareDialogConfig(true, null, shareMode, true, false)).
                build();
        // The context must be an AppCompatActivity, which uploadImage has already checked.
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager());

    }

    private void shareStockList(String targetId, String targetType, String targetName, String sharelistStr, ArticleAddListener listener) {
        // Unparseable list JSON ends the call before the listener is stored.
        StockListInfo stockListInfo = JsonUtils.fromJson(sharelistStr, StockListInfo.class);
        if (stockListInfo == null) {
            return;
        }
        ArticleDraftHolder.INSTANCE.addArticleListener = listener;
        // Opens the tweet editor for the stock list on the current activity, using the target
        // fields from the request.
        ShareNavigator.openStockListTweet(AppContextHolder.getCurrentActivity(), targetId, targetType, targetName, stockListInfo);
    }

    @Override
    public String getCachedUrl(String temp) {
        return LBTopicMakerEngine.getCachedUrl(temp);
    }

    @Override
    public void confirmDelete(FBaseActivity activity, String id, boolean isArticle) {
        StockChooseActivity.start(activity, id, isArticle);
    }

    @Override
    public void clearCache() {
        // Calls the tip loader with a null first argument and the page key "WriteTopicPage".
        CommentTipManager.loadTopicTip(null, "WriteTopicPage");
    }

    @Override
    public void observeLifecycle(Lifecycle lifecycle, ArticleAddListener listener) {
        // The listener is stored at once and lives until the lifecycle reaches ON_DESTROY.
        ArticleDraftHolder.INSTANCE.addArticleListener = listener;
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                // The field is set to null whatever it holds at that time, so a listener stored
                // later by another caller is cleared as well.
                ArticleDraftHolder.INSTANCE.addArticleListener = null;
            }
        });
    }

    @Override
    public void compressAndShareImage(Bitmap bitmap, boolean showTost, int shareMode, ImageLoadListener shareListener) {

        Activity activity = AppContextHolder.getCurrentActivity();

        // Every precondition ends silently: no current activity, a non-fragment activity, a null
        // bitmap, no login, or a zero width or height.
        if (activity == null) {
            return;
        }
        if (activity instanceof FragmentActivity) {

            if (bitmap == null) {
                return;
            }

            boolean isLogin = AppRoutes.INSTANCE
                    .account()
                    .service()
                    .get().isLogin();

            // A bitmap with a width or height of zero opens no dialog, even for a logged-in user.
            if (isLogin && (bitmap.getWidth() > 0) && (bitmap.getHeight() > 0)) {
                ShareCallback shareInfo = ShareUtils.createShareInfo();
                shareInfo.memberId = AppRoutes.INSTANCE
                        .account()
                        .service()
                        .get().getMemberId();
                shareInfo.memberType = getCurrentTopicId();

                if (showTost) {
                    ToastUtils.showSuccess(R.string.save_image_to_system_album_success);
                }

                ThirdShareSingleScreenCapDialog fragment = ThirdShareSingleScreenCapDialog.newInstance(shareInfo,
                        shareMode);
                // Listener and bitmap are set on the fragment before show so the dialog has them
                // when it starts.
                fragment.setShareListener(shareListener);
                fragment.setBitmap(bitmap);

                // The dialog is added under the tag "screenCapDialog" and assumes the activity is
                // an AppCompatActivity.
                fragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), "screenCapDialog");
            }
        }
    }

    @Override
    public String getCurrentTopicId() {
        // A fixed value, used by both screen-capture flows as the share's memberType.
        return "Member";
    }

    @Override
    public boolean isValidTopic(String subjectStr) {
        // Any exception while parsing or showing, including a failed cast, makes the result false
        // instead of crashing.
        try {
            Activity activity = AppContextHolder.getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            com.alibaba.fastjson.JSONObject subject = JSON.parseObject(subjectStr);
            // The outer JSON must hold "medal" and "profile" entries, each parsed into its own
            // object below.
            String medalStr = subject.getString("medal");
            String profileStr = subject.getString("profile");

            BadgeItem badgeItem = JsonUtils.fromJson(medalStr, BadgeItem.class);
            MemberSocialProfile socialProfile = JsonUtils.fromJson(profileStr, MemberSocialProfile.class);

            // Either part failing to parse means no dialog and a false result.
            if (badgeItem == null || socialProfile == null) {
                return false;
            }

            boolean isOwner = TextUtils.equals(AppRoutes.INSTANCE
                    .account()
                    .service()
                    .get().getMemberId(), socialProfile.getMember_id());
            ProfileBadgeDialog
                    .factory
                    .newInstance(badgeItem, ProfileBadgeSource.LOOK_BADGE_WALL, isOwner, socialProfile)
                    .show(((AppCompatActivity) activity).getSupportFragmentManager());
            // true is returned only after the badge dialog has been asked to show.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getMaxImageCount() {
        // A fixed limit that does not depend on user or configuration.
        return 255;
    }

    private HashTag buildSubjectHashTag(String targetType, String targetId, JSONObject callbackDetail) throws
            JSONException {
        // Applies only when targetType is exactly "Subject" and a "subject" entry exists. A
        // JSONException here propagates to handleJsCallback's catch.
        if (targetType.equals("Subject") && callbackDetail.has("subject")) {
            String title = callbackDetail.getString("subject");
            if (!TextUtils.isEmpty(title)) {
                // For example, target_id "9" with subject "Rates" gives a HashTag with id "9",
                // name "Rates" and feature type "Subject".
                HashTag hashTag = new HashTag();
                hashTag.setId(targetId);
                hashTag.setName(title);
                hashTag.setFeature_type("Subject");
                return hashTag;
            }
        }
        // Null tells the caller there is no hashtag, and that null is passed on to the editor.
        return null;
    }
}
