package com.melritec.android.mdcomment.export.service

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.template.IProvider
import com.melritec.common.global.entity.StockDetail

/**
 * The comment module's list-building service (/community/service_build), for screens of other
 * modules that embed its lists.
 */
interface CommentBuildService : IProvider {
    /** A list embedded in the feed scrolled by [dy]: the feed tab's "back to top" state follows it. */
    fun onListScrolled(recyclerView: RecyclerView?, dy: Int, forcePostEvent: Boolean?)

    /** The stock page's banner that points a reader at the stock's community (shown once). */
    fun createRecommendBannerDialog(counterId: String?, stockDetail: StockDetail?): DialogFragment
}
