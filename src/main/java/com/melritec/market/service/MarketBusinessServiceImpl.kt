/*
 * Lets other modules add this module's Epoxy models to their own controllers, and build stock
 * route paths, without depending on its UI classes. Each builder method creates a model, sets its
 * fields and adds it to the given controller, and a null controller means nothing is added. No
 * state is kept between calls.
 */
package com.melritec.market.service

import android.content.Context
import android.view.View

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes

import com.airbnb.epoxy.EpoxyController
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdmarket.export.router.IMarketBusinessService
import com.melritec.android.mdnews.export.entity.NewsNotice
import com.melritec.market.mvp.ui.widget.stockDetail.NewsNoticeModel
import com.melritec.market.mvvm.ui.widget.TemperatureMarketsGroupModel
import com.melritec.market.mvvm.utils.PathTitleUtils

@Route(path = "/market/business/service")
class MarketBusinessServiceImpl : IMarketBusinessService {

    override fun init(context: Context?) {

    }

    /**
     * 市场情绪气温卡片
     */
    override fun bindVisibilityCallback(
            controller: EpoxyController?,
            visibleCallback: ((Boolean, View) -> Unit)?
    ) {
        // The fixed id lets Epoxy match this card across rebuilds, so it is meant to be added once
        // per build.
        controller?.add(
                TemperatureMarketsGroupModel()
                        .id("temperatureMarketsGroupView")
                        .setVisibilityCallback ( visibleCallback )
        )
    }


    /**
     * 构建新闻、公告View
     */
    override fun buildNoticeItemView(
            controller: EpoxyController?,
        newsNotice:Any,
            index: Int,
            counterId: String,
            @DrawableRes backgroundRes:Int?,
            @DimenRes paddingVertical:Int?,
            @DimenRes paddingHorizontal:Int?
    ) {
        (newsNotice as? NewsNotice)?.apply {
            // newsNotice is typed Any, and only a NewsNotice passes the safe cast, so any other
            // value adds nothing. The Epoxy id embeds the notice's own id, so id 42 gives "notice
            // 42" and each notice keeps a distinct, stable id.
            controller?.add(
                NewsNoticeModel()
                    .id("notice ${this.id}")
                    .index(index)
                    .notice(this)
                    .counterId(counterId)
                    .backgroundRes(backgroundRes)
                    .paddingVertical(paddingVertical)
                    .paddingHorizontal(paddingHorizontal)

            )
        }
    }

    override fun buildStockRoutePath(path: String?, titleId: Int, stock_name: String?): String {
        return PathTitleUtils.buildRoutePath(path,titleId,stock_name)
    }
}
