package com.melritec.market.mvp.ui.widget.stockDetail.warrant

import com.melritec.common.global.entity.StockDetail
import com.melritec.common.quoteCenter.entity.WarrantDetail
import com.melritec.common.uiLib.listener.EmptyClickListener

/** A warrant's parameter panel (StockParamPopupWindowWarrant): its fields, then the figures that need the underlying. */
interface WarrantDetailView {
    fun setEmptyClickListener(listener: EmptyClickListener)
    fun bindWarrantDetail(warrantDetail: WarrantDetail)
    fun bindPriceData(warrantDetail: WarrantDetail?, stockDetail: StockDetail?)
}
