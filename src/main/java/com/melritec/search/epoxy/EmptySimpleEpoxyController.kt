package com.melritec.search.epoxy

import android.content.Context
import androidx.annotation.LayoutRes
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.SimpleEpoxyModel

/**
 * Shows the models it is given; with none, shows the empty layout when the page says an empty
 * result may show (e.g. only once a keyword was searched).
 */
class EmptySimpleEpoxyController : EpoxyController() {
    private var models: List<EpoxyModel<*>> = emptyList()
    @LayoutRes
    private var emptyLayout = 0
    private var preShowEmpty: (() -> Boolean)? = null

    fun setEmptyLayout(context: Context, @LayoutRes layout: Int) {
        emptyLayout = layout
    }

    fun setPreShowEmptyCallBack(callback: () -> Boolean) {
        preShowEmpty = callback
    }

    fun setModels(models: List<EpoxyModel<*>>) {
        this.models = models
        requestModelBuild()
    }

    override fun buildModels() {
        if (models.isEmpty()) {
            if (emptyLayout != 0 && preShowEmpty?.invoke() != false) {
                SimpleEpoxyModel(emptyLayout).id("empty_result").addTo(this)
            }
            return
        }
        models.forEach { it.addTo(this) }
    }
}
