package com.melritec.libnews.ui.fragment

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel

/** The row that ModelBuilderExt's addModel adds: a plain view built in code. */
class ItemModel : EpoxyModel<View>(), ItemModelBuilder {
    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("built in code")

    override fun getViewType(): Int = 0

    override fun buildView(parent: ViewGroup): View = View(parent.context)
}
