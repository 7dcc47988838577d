package com.melritec.libcomment.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.alibaba.android.arouter.launcher.ARouter
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.GuessShareInfo
import com.melritec.common.global.entity.HashTag
import com.melritec.common.global.entity.Stock
import com.melritec.common.global.entity.StockListInfo
import com.melritec.common.router.RouterPaths
import java.io.Serializable

/**
 * Opens the comment module's pages (editors, topic, hashtag, stock community, share list) and the
 * system share sheet for the share entries of the comment service.
 */
object ShareNavigator {
    private fun open(activity: Activity?, path: String, vararg extras: Pair<String, Any?>) {
        if (activity == null) return
        val bundle = Bundle()
        for ((key, value) in extras) when (value) {
            is String -> bundle.putString(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is Serializable -> bundle.putSerializable(key, value)
        }
        ARouter.getInstance().build(path).with(bundle).navigation(activity)
    }

    /** A share list opens its detail page; an article its topic page. */
    @JvmStatic
    fun openPage(activity: Activity?, target: Any?) = when (target) {
        is StockListInfo -> open(activity, RouterPaths.CommunityPaths.sharelistDetail, "sharelist" to target)
        is Article -> open(activity, RouterPaths.CommunityPaths.topicDetail, "id" to target.id)
        else -> Unit
    }

    @JvmStatic
    fun openStockComment(activity: Activity?, counterId: String?, name: String?, market: String?, tag: String?, showInput: Boolean, stock: Stock?) =
        open(activity, RouterPaths.CommunityPaths.topicStockDetail, "counter_id" to counterId, "name" to name,
            "market" to market, "tag" to tag, "show_input" to showInput, "stock" to stock)

    @JvmStatic
    fun openTopicShare(activity: Activity?, topicId: String?, topicType: String?, source: String?) =
        open(activity, RouterPaths.CommunityPaths.topicDetail, "id" to topicId, "type" to topicType, "source" to source)

    @JvmStatic
    fun openHashTagTopic(activity: Activity?, id: String?, type: String?, name: String?, title: String?, hashTag: HashTag?) =
        open(activity, RouterPaths.CommunityPaths.hashtagContainer, "id" to id, "type" to type, "name" to name, "hash_tag" to hashTag)

    /** Opens the long-post editor for a target (stock, topic, member), optionally on a hashtag. */
    @JvmStatic
    fun openPostEditor(activity: Activity?, targetId: String?, targetType: String?, targetName: String?, hashTag: HashTag?) =
        open(activity, RouterPaths.CommunityPaths.longRichEdit, "target_id" to targetId, "target_type" to targetType,
            "target_name" to targetName, "hash_tag" to hashTag)

    /** Opens the long-post editor on an existing article. */
    @JvmStatic
    fun editPost(activity: Activity?, targetId: String?, targetType: String?, article: Article?) =
        open(activity, RouterPaths.CommunityPaths.longRichEdit, "target_id" to targetId, "target_type" to targetType, "edit_topic" to article)

    /** The short-post (tweet) form: the same editor, with the stocks it mentions. */
    @JvmStatic
    fun openTweetEditor(activity: Activity?, targetId: String?, targetType: String?, source: String?, targetName: String?, hashTag: HashTag?,
                        content: String?, stocks: ArrayList<Stock>?, article: Article?, images: ArrayList<String>?, tweet: Boolean) =
        open(activity, RouterPaths.CommunityPaths.longRichEdit, "target_id" to targetId, "target_type" to targetType,
            "target_name" to targetName, "hash_tag" to hashTag, "interaction_source_name" to source,
            "stock" to stocks?.firstOrNull(), "edit_topic" to article)

    @JvmStatic
    fun openStockListTweet(activity: Activity?, targetId: String?, targetType: String?, targetName: String?, info: StockListInfo?) =
        open(activity, RouterPaths.CommunityPaths.longRichEdit, "target_id" to targetId, "target_type" to targetType,
            "target_name" to targetName, "sharelist" to info)

    @JvmStatic
    fun shareStock(activity: Activity?, stock: Stock?, platform: String?, content: String?) = showShareDialog(activity, content, 0)

    @JvmStatic
    fun shareGuessResult(activity: Activity?, info: GuessShareInfo?) = showShareDialog(activity, info?.toString(), 0)

    /** The system share sheet with the text. */
    @JvmStatic
    fun showShareDialog(activity: Activity?, content: String?, bitmapResId: Int) {
        activity ?: return
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content ?: "")
        activity.startActivity(Intent.createChooser(send, null))
    }
}
