package com.melritec.search.ui.result.all.view

import com.melritec.search.entity.SearchDolphinResult

/** The search page's name for the member card's model: SearchMainDolphinCardModel, the result set by setResult. */
class DolphinCardModel : SearchMainDolphinCardModel() {
    fun setResult(result: SearchDolphinResult?): DolphinCardModel = also { setDolphinResult(result) }
}
