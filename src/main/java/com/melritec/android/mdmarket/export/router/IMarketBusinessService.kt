/*
 * Declares an ARouter provider contract through which other modules ask the market module to add
 * notice rows to an Epoxy controller, build stock route paths and attach visibility callbacks.
 */
package com.melritec.android.mdmarket.export.router

import android.view.View
import androidx.annotation.DrawableRes
import com.airbnb.epoxy.EpoxyController
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 行情相关业务服务：通知处理等。
 */
interface IMarketBusinessService : IProvider {

    /**
     * Only the background and padding arguments have defaults, and newsNotice is typed Any, so the
     * implementation decides which notice objects it can render.
     */
    fun buildNoticeItemView(
        controller: EpoxyController?,
        newsNotice: Any,
        index: Int,
        counterId: String,
        @DrawableRes backgroundRes: Int? = null,
        paddingVertical: Int? = null,
        paddingHorizontal: Int? = null,
    )

    fun buildStockRoutePath(path: String?, titleId: Int, stock_name: String?): String

    fun bindVisibilityCallback(controller: EpoxyController?, visibleCallback: ((Boolean, View) -> Unit)?)
}
