package com.melritec.libcomment.service

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdcomment.export.service.CommentBuildService
import com.melritec.common.global.entity.StockDetail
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

    override fun createRecommendBannerDialog(counterId: String?, stockDetail: StockDetail?): DialogFragment =
        RecommendBannerDialog.newInstance(counterId, stockDetail?.getStock_name())
}
