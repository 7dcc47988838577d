package com.melritec.search.ui.result.all.view

import com.melritec.search.entity.SearchDolphinResult
import com.melritec.search.epoxy.SearchRowModel

/** The research card of the member or institution that matches the keyword, by its name. */
class DolphinCardModel : SearchRowModel<DolphinCardModel>() {
    private var result: SearchDolphinResult? = null

    fun setResult(result: SearchDolphinResult?): DolphinCardModel = also { this.result = result }

    override fun title(): String? = result?.profile?.nickname
}
