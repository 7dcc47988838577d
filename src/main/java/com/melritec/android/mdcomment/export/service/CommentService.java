/*
 * Declares the ARouter IProvider contract through which other modules reach comment features:
 * opening pages, sharing articles, stocks, news and hashtags, posting, liking, reporting and
 * deleting comments, handling JavaScript bridge payloads, and working with images and badges. Most
 * methods return void, so results come back through the listener and callback parameters; the
 * interface fixes only signatures, not the order in which they are called.
 */
package com.melritec.android.mdcomment.export.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spannable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.melritec.android.mdcomment.export.inter.ArticleAddListener;
import com.melritec.android.mdcomment.export.inter.CommentActionCallback;
import callback.CommentListCallback;
import com.melritec.android.mdcomment.export.inter.CommentSubmitCallback;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melritec.android.mdcomment.export.entity.Article;
import com.melritec.android.mdcomment.export.entity.GuessShareInfo;
import com.melritec.android.mdcomment.export.entity.NewsShareEntity;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.global.entity.BadgeItem;
import com.melritec.common.global.entity.HashTag;
import com.melritec.common.global.entity.Stock;
import com.melritec.common.global.entity.StockListInfo;
import com.melritec.common.global.entity.User;
import com.melritec.common.global.entity.js.JsBridgeShowShareHashTag;
import com.melritec.common.uiLib.listener.ImageLoadListener;

import java.util.ArrayList;
import java.util.Queue;

import org.json.JSONObject;

import share.ShareCallback;

public interface CommentService extends IProvider {
    boolean isCommentEnabled();

    void openPage(Activity context, Object obj);

    void clearCache();

    String getCurrentTopicId();

    void saveDraft(String topicId, String text);

    /**
     * Receives a JSON object from the web bridge; both this and handleJsRequest report through an
     * ArticleAddListener.
     */
    void handleJsCallback(JSONObject data, ArticleAddListener listener);

    void shareArticle(Article article);

    void shareGuessResult(Activity context, GuessShareInfo shareInfo);

    boolean isValidTopic(String topicId);

    void shareStock(Activity activity, Stock share, String from, String entrance);

    void openTopicShare(Activity activity, String topic_id, String content, String entrance);

    /**
     * Reports its outcome through the callback, whereas setCommentLiked below takes the liked
     * state directly and returns nothing.
     */
    void likeComment(String topicId, CommentActionCallback commentActionCallback);

    void setCommentLiked(String topicId, boolean liked);

    /**
     * Takes a boxed Long, so a caller may pass null; how null is treated is left to the
     * implementation.
     */
    void updateCommentCount(String topicId, Long count);

    void openArticle(Context context, Article article);

    /**
     * Like the other share methods taking FBaseActivity, this takes both a ShareCallback and a
     * CommentListCallback.
     */
    void shareNews(FBaseActivity activity, NewsShareEntity data, ShareCallback shareCallback, String from, CommentListCallback callback);

    String getCachedUrl(String url);

    void handleJsRequest(JSONObject jsonObject, ArticleAddListener listener);

    void openUserProfile(Context context, String uid);

    void reportComment(String uid, String id, CommentSubmitCallback listener);

    void confirmDelete(FBaseActivity activity, String topic_id, boolean isDetail);

    void followUser(FBaseActivity activity, String target_uid, ShareCallback shareCallback, CommentListCallback commentListCallback);

    void shareTopicToPlatform(FBaseActivity activity, String topicId, String from, ShareCallback shareCallback, CommentListCallback callback);

    void shareNewsToPlatform(FBaseActivity activity, String newsId, String from, ShareCallback shareCallback, CommentListCallback callback);

    /**
     * Takes an androidx Lifecycle alongside the listener, the only method here that receives one.
     */
    void observeLifecycle(Lifecycle lifecycle, ArticleAddListener listener);

    Spannable buildColoredText(Context context, String text, int length, String subtext, float size, @ColorInt int color);

    void openCommentDetail(Activity context, String comment_id, ArticleAddListener listener);

    void shareHashTagFromJs(FBaseActivity activity, JsBridgeShowShareHashTag data, String from, ShareCallback shareCallback, CommentListCallback callback);

    Spannable buildHashTagSpan(Context context, String text);

    void openStockComment(Activity context, String counterId, String name, String market, String tag, boolean showInputLayout, Stock stock);

    void shareStockList(FBaseActivity activity, StockListInfo stockListInfo, ShareCallback shareCallback, String from, CommentListCallback shareListener);

    int getMaxImageCount();

    void uploadImages(ArrayList<String> imageList);

    /**
     * Accepts both a Uri and a file path; autoCompress and maxHeight are the same pair taken by
     * compressAndShareImage, and results arrive through ImageLoadListener.
     */
    void uploadImage(Uri uri, String filePath, boolean autoCompress, int maxHeight, ImageLoadListener listener);

    void saveBitmapToGallery(Bitmap bitmap, boolean showToast, ImageLoadListener listener);

    void compressAndShareImage(Bitmap bitmap, boolean autoCompress, int maxHeight, ImageLoadListener listener);

    void showShareDialog(Activity activity, String from, int type);

    void showReplyDialog(FBaseActivity activity, ShareCallback shareCallback, String caption);

    void showCommentDialog(FBaseActivity activity, ShareCallback shareCallback, String caption);

    /**
     * shareToAccount is a flag passed alongside the text; forwardNews below takes the same flag.
     */
    void sendComment(FBaseActivity activity, String topicId, ShareCallback shareCallback, String text, boolean shareToAccount, CommentListCallback listener);

    /**
     * Takes the reason as text and a numeric type, unlike reportComment which answers through a
     * CommentSubmitCallback.
     */
    void reportTopic(String topicId, String reason, int type);

    void forwardNews(FBaseActivity activity, String newsId, String from, String content, ShareCallback shareCallback, boolean shareToAccount, CommentListCallback listener);

    void showToast(String msg);

    void deleteComment(String topicId, String source, CommentActionCallback commentActionCallback);

    void openHashTagTopic(Activity activity, String hashtagId, String titleTxt, String title, HashTag shareTag);

    /**
     * Takes a queue of badges plus a flag; canShowBadge below decides for a single badge and user.
     */
    void showBadgeQueue(AppCompatActivity activity, Queue<BadgeItem> queue, boolean canShowBadge);

    boolean canShowBadge(BadgeItem badge, User user);

    void showPopupMenu(View v, String uid, View.OnClickListener listener, String originComment, String preview);
}
