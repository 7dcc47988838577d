package com.melritec.libcomment.service

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdcomment.export.service.CommentBuildService
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.inter.ArticleVisibilityListener
import com.melritec.android.mdcomment.export.util.ArticleRouter
import com.melritec.libcomment.util.addArticleItem
import com.melritec.common.base.FBaseActivity
import com.melritec.common.dialog.ThirdShareDialog
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.global.entity.StockListInfo
import com.melritec.common.router.AppRoutes
import com.melritec.common.uiLib.epoxy.TextModel
import com.melritec.libcomment.R
import share.ShareCallback
import com.melritec.libcomment.dialog.RecommendBannerDialog
import com.melritec.common.router.RouterPaths
import com.melritec.libcomment.util.ArticleInfoFormatter

/** The comment module's list-building service at /community/service_build. */
@Route(path = RouterPaths.CommunityPaths.serviceBuild)
class CommentBuildServiceImpl : CommentBuildService {
    override fun init(context: Context?) {
    }

    override fun onListScrolled(recyclerView: RecyclerView?, dy: Int, forcePostEvent: Boolean?) {
        ArticleInfoFormatter.dispatchScroll(recyclerView, dy, forcePostEvent)
    }

    override fun buildArticleModel(controller: EpoxyController, article: Article, keyPrefix: String, inFeeds: Boolean,
                                   clickListener: View.OnClickListener?, visibilityListener: ArticleVisibilityListener?) {
        controller.addArticleItem(article, 0, pvTag = keyPrefix, inFeeds = inFeeds, visibilityListener = visibilityListener,
            articleListener = View.OnClickListener {
                clickListener?.onClick(it)
                ArticleRouter.openArticle(article, null)
            })
    }

    override fun addStockListModel(controller: EpoxyController, info: StockListInfo?) {
        info ?: return
        object : TextModel() {
            override fun bind(view: TextView) {
                super.bind(view)
                view.setOnClickListener { AppRoutes.instance.openSharelistDetail(info.id, false).navigate(view.context) }
            }
        }.id("sharelist_${info.id}").text(info.title).addTo(controller)
    }

    override fun createRecommendBannerDialog(counterId: String?, stockDetail: StockDetail?): DialogFragment =
        RecommendBannerDialog.newInstance(counterId, stockDetail?.getStock_name())

    override fun showShareDialog(activity: FBaseActivity<*>?, article: Article?, shareInfo: ShareCallback?, showRepost: Boolean,
                                 isWebArticle: Boolean, hasWebNative: Boolean, showTranslate: Boolean, postType: Int,
                                 originalLang: String?, pageId: String?, from: Int, settingClick: View.OnClickListener?) {
        activity ?: return
        val info = shareInfo ?: ShareCallback().apply {
            title = article?.title
            text = article?.source_name
            targetUrl = article?.url ?: article?.source_url
        }
        val dialog = ThirdShareDialog.newInstance(info, false, true, false, false)
        if (settingClick != null) {
            dialog.setOnViewCreatedListener {
                dialog.getContentContainer().addView(TextView(activity).apply {
                    setText(R.string.comment_share_text_size)
                    setPadding(32, 24, 32, 24)
                    setOnClickListener {
                        dialog.dismiss()
                        settingClick.onClick(it)
                    }
                })
            }
        }
        dialog.show(activity.supportFragmentManager, "article_share")
    }
}
