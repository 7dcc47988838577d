package com.melritec.search.ui.result.sharelist

import com.melritec.common.global.entity.StockListInfo
import com.melritec.search.epoxy.SearchRowModel

/** A shared stock list found by the search. */
class ShareListModel : SearchRowModel<ShareListModel>() {
    private var shareList: StockListInfo? = null
    private var nightMode = false

    fun setShareList(shareList: StockListInfo?): ShareListModel = also { this.shareList = shareList }

    fun setNightMode(nightMode: Boolean): ShareListModel = also { this.nightMode = nightMode }

    override fun title(): String? = shareList?.title
}
