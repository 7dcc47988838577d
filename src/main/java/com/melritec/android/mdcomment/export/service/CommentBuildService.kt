package com.melritec.android.mdcomment.export.service

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import com.alibaba.android.arouter.facade.template.IProvider
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.inter.ArticleVisibilityListener
import com.melritec.common.base.FBaseActivity
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.global.entity.StockListInfo
import share.ShareCallback

/**
 * The comment module's list-building service (/community/service_build), for screens of other
 * modules that embed its lists.
 */
interface CommentBuildService : IProvider {
    /** A list embedded in the feed scrolled by [dy]: the feed tab's "back to top" state follows it. */
    fun onListScrolled(recyclerView: RecyclerView?, dy: Int, forcePostEvent: Boolean?)

    /** The stock page's banner that points a reader at the stock's community (shown once). */
    fun createRecommendBannerDialog(counterId: String?, stockDetail: StockDetail?): DialogFragment

    /**
     * The share sheet of an article page: its link and text (shareInfo, or made from the article),
     * forwarding to the community when showRepost, and a "text size" entry that runs settingClick.
     */
    fun showShareDialog(activity: FBaseActivity<*>?, article: Article?, shareInfo: ShareCallback?, showRepost: Boolean,
                        isWebArticle: Boolean, hasWebNative: Boolean, showTranslate: Boolean, postType: Int,
                        originalLang: String?, pageId: String?, from: Int, settingClick: View.OnClickListener?)

    /**
     * An article's rows (content, link card, action row) in another module's list, their keys
     * prefixed by keyPrefix; a tap tells clickListener and opens the article; the rows'
     * visibility goes to visibilityListener.
     */
    fun buildArticleModel(controller: EpoxyController, article: Article, keyPrefix: String, inFeeds: Boolean,
                          clickListener: View.OnClickListener?, visibilityListener: ArticleVisibilityListener?)

    /** One row of a shared stock list (its title) in another module's list; a tap opens the list. */
    fun addStockListModel(controller: EpoxyController, info: StockListInfo?)
}
