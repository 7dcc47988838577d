package com.melritec.market.mvp.ui.widget.stockDetail.warrant

import com.melritec.common.global.entity.StockDetail
import com.melritec.common.quoteCenter.entity.WarrantDetail
import com.melritec.common.uiLib.listener.EmptyClickListener

/** A bull/bear contract's parameter panel (StockParamPopupWindowBullBear): its fields, then the figures that need the underlying. */
interface WarrantInfoBinder {
    fun setEmptyClickListener(listener: EmptyClickListener)
    fun bindWarrantDetail(warrantDetail: WarrantDetail)
    fun bindUnderlyingValues(warrantDetail: WarrantDetail?, stockDetail: StockDetail?)
}
