package com.melritec.libcomment.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import api.ArticleApi
import callback.RequestCallback
import com.melritec.android.mdcomment.export.entity.NewsShareEntity
import callback.CommentListCallback
import com.melritec.common.base.FBaseActivity
import com.melritec.common.global.entity.js.JsBridgeShowShareHashTag
import share.ShareCallback
import java.io.File
import java.io.FileOutputStream

/**
 * Fills the share info of the comment module's share entries (topic, news, hashtag, comment) and
 * hands it back through [CommentListCallback.onShareInfoReady]; renders share cards to files.
 */
object ShareDispatcher {
    @JvmStatic
    fun shareTopicToPlatform(activity: FBaseActivity<*>?, topicId: String?, from: String?, shareInfo: ShareCallback, callback: CommentListCallback) {
        shareInfo.extraId = topicId
        shareInfo.memberType = "Topic"
        callback.onShareInfoReady(shareInfo)
    }

    @JvmStatic
    fun shareNews(activity: FBaseActivity<*>?, entity: NewsShareEntity?, shareInfo: ShareCallback, from: String?, callback: CommentListCallback) {
        shareInfo.memberType = "News"
        callback.onShareInfoReady(shareInfo)
    }

    @JvmStatic
    fun shareHashTagFromJs(activity: FBaseActivity<*>?, item: JsBridgeShowShareHashTag?, from: String?, shareInfo: ShareCallback, callback: CommentListCallback) {
        shareInfo.memberType = "Hashtag"
        callback.onShareInfoReady(shareInfo)
    }

    /** Posts the text as a comment on the share's target, then hands the share info back. */
    @JvmStatic
    fun sendComment(activity: FBaseActivity<*>?, content: String?, shareInfo: ShareCallback, articleType: String?, isPublic: Boolean, callback: CommentListCallback) {
        if (content.isNullOrBlank()) {
            callback.onShareInfoReady(shareInfo)
            return
        }
        ArticleApi.sendComment(articleType, shareInfo.extraId, "0", content).enqueue(object : RequestCallback<Map<String, Any>> {
            override fun onReqFinished() = callback.onShareInfoReady(shareInfo)
        })
    }

    /** Draws the view (laid out at its measured size) into a PNG in the cache folder; "" on failure. */
    @JvmStatic
    fun viewToBitmapPath(view: View): String {
        if (view.width == 0 || view.height == 0) {
            val spec = View.MeasureSpec.makeMeasureSpec(view.resources.displayMetrics.widthPixels, View.MeasureSpec.AT_MOST)
            view.measure(spec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        if (view.width <= 0 || view.height <= 0) return ""
        return try {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File(view.context.cacheDir, "share_${System.currentTimeMillis()}.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file.absolutePath
        } catch (e: Exception) {
            ""
        }
    }
}
