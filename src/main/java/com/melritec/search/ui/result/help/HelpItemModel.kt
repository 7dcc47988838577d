package com.melritec.search.ui.result.help

import com.melritec.search.entity.SearchHelpResult
import com.melritec.search.epoxy.SearchRowModel

/** A help-centre article found by the search. */
class HelpItemModel : SearchRowModel<HelpItemModel>() {
    private var help: SearchHelpResult? = null

    fun setHelpResult(help: SearchHelpResult?): HelpItemModel = also { this.help = help }

    override fun title(): String? = help?.title
}
