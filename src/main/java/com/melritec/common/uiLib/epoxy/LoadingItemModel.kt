package com.melritec.common.uiLib.epoxy

import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel

/** A loading spinner row of an Epoxy list. */
class LoadingItemModel : EpoxyModel<ProgressBar>() {
    override fun buildView(parent: ViewGroup): ProgressBar = ProgressBar(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    override fun getViewType(): Int = 0
}
