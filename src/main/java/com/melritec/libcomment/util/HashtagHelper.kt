/*
 * Maps a hashtag's hot level to icons and to a title string, and builds the share payload for a
 * hashtag container. shareHashtag picks a share URL from the container flag and the app language.
 * It fills a JSON object with link, image and hashtag details, then hands it to ShareJsApi with a
 * callback that ignores every result.
 */
package com.melritec.libcomment.util

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.fragment.app.FragmentActivity
import com.melritec.android.libui.span.DrawableImageSpan
import com.melritec.android.mdcomment.export.R
import com.melritec.android.mdcomment.export.entity.Container
import com.melritec.android.mdcomment.export.util.ShareJsApi
import com.melritec.common.kotlin.extends_.DrawableTintUtils
import com.melritec.common.kotlin.extends_.ResourceColors
import com.melritec.common.kotlin.extends_.dp2px
import com.melritec.common.utils.ShareUtils
import com.melritec.common.webview.ClickTracker
import com.melritec.core.multilingual.LanguageUtils
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

/**
 * Hashtag 通用辅助类。
 */
object HashtagHelper {

    /**
     * 根据 hotType 返回对应的图标 Drawable（用于 TextView 左侧展示）。
     * type=3、type=2 → 对应的热门图标，type=1 → 品牌色着色的 hashtag 图标，其余无图标。
     */
    fun getHotTypeIcon(hotType: Int?): Drawable? = when (hotType) {
        3 -> ResourceColors.getDrawable(R.mipmap.comment_news_hot)
        2 -> ResourceColors.getDrawable(R.mipmap.comment_news_hot2)
        1 -> DrawableTintUtils.tint(
            ResourceColors.getDrawable(R.mipmap.comment_hash_tag_icon),
            R.color.common_color_new_brand
        )
        else -> null
    }

    /** 根据 hotType 返回对应 mipmap 资源 ID，用于 ImageView#setImageResource。 */
    fun getHotTypeIconRes(hotType: Int?): Int = when (hotType) {
        // Unlike getHotTypeIcon, this always returns a resource: null, 1 and any other level fall
        // back to the normal icon.
        3 -> R.mipmap.comment_hashtag_icon_hot
        2 -> R.mipmap.comment_hashtag_icon_hot2
        else -> R.mipmap.comment_hashtag_icon_normal
    }

    /** 构建"图标 标题"样式的 CharSequence，无图标时为"#标题"，在 TextView 中使用。 */
    fun buildHotTitle(hotType: Int?, title: CharSequence?): CharSequence {
        // The icon gets 16 dp square bounds before DrawableImageSpan wraps it. A single space
        // carries the span and a second space separates it from the title. Without an icon, for
        // example hotType 0, the result is "#" plus the title.
        val insetRiconSize = dp2px(16)
        val drawableIcon = getHotTypeIcon(hotType)
        if (drawableIcon == null) {
            return SpannableStringBuilder().apply {
                append("#")
                append(title ?: "")
            }
        }
        drawableIcon.setBounds(0, 0, insetRiconSize, insetRiconSize)
        return SpannableStringBuilder().apply {
            append(SpannableString(" ").apply {
                setSpan(DrawableImageSpan(drawableIcon), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
            append(" ")
            append(title ?: "")
        }
    }

    /** 分享 Hashtag 到微信/小程序。 */
    fun shareHashtag(activity: FragmentActivity, container: Container?) {
        if (container == null) return
        // The flag decides the link. True picks a language-specific hash page keyed by
        // container.id; false picks the hashtags page keyed by hashtag_id. Both get the UTM
        // parameter added first and the locale parameter after it.
        val isWechat = container.inDetailIsContainer
        val path = "pages/social/hashtags/index?id=${container.id}"
        val shareTitle = container.title
        // A null or empty cover falls back to a fixed default thumbnail, while background_image
        // below still sends the raw cover or "".
        val shareImg: String = container.cover.takeIf { !it.isNullOrEmpty() } ?: run {
            "https://cdn.example/files/202011/cUGNCyVAZYfJQjbZ/social_hashtag_share_3x.png"
        }
        val protocol = ClickTracker.getHost()
        var defaultUrl = "${protocol}/hashtags/${container.hashtag_id}"
        var url = ShareUtils.appendLocaleParam(ShareUtils.appendUtmSource(if (isWechat) {
            when {
                LanguageUtils.isEnglish() -> protocol + "/en/hash/${container.id}"
                LanguageUtils.isTraditionalChinese() -> protocol + "/zh-HK/hash/${container.id}"
                else -> protocol + "/hash/${container.id}"
            }
        } else {
            defaultUrl
        }))
        val shareJson = JSONObject().apply {
            put("url", url)
            put("title", shareTitle)
            put("type", "hashtag")
            put("thumbImageUrl", shareImg)
            // Sent as the inverse of isWechat.
            put("wechatMiniProgram", !isWechat)
            put("miniProgramPath", path)
            put("hashtag", JSONObject().apply {
                put("id", container.hashtag_id)
                put("name", shareTitle)
                put("label_text", container.label_text)
                // Counts default to the string "0" when null.
                put("topics_count", container.topics_count ?: "0")
                put("views_count", container.views_count ?: "0")
                put("background_image", container.cover ?: "")
                put("description", container.description)
            })
        }
        ShareJsApi(activity).lbShowShare(shareJson, EmptyShareCallback())
    }

    /**
     * Share callback that discards progress and completion values.
     */
    private class EmptyShareCallback : CompletionHandler<Any?> {
        override fun setProgressData(value: Any?) {}
        override fun complete(retValue: Any?) {}
        override fun complete() {}
    }
}
