package com.melritec.market.mvp.ui.fragment.market.poxy

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.airbnb.epoxy.EpoxyModel

/**
 * A page of the rank card: its child models laid out one under another, inside the spacings
 * (start, top, end, bottom).
 */
class RankListEpoxyModel : EpoxyModel<LinearLayout>() {
    private var childModels: List<EpoxyModel<*>> = emptyList()
    private var spacings = IntArray(4)
    private var visibilityListener: ((RankListEpoxyModel, LinearLayout, Int) -> Unit)? = null

    override fun id(id: CharSequence?): RankListEpoxyModel = apply { super.id(id) }

    fun setChildModels(models: List<EpoxyModel<*>>) = apply { childModels = models }

    fun setSpacings(spacings: IntArray) = apply { this.spacings = spacings }

    fun modelId(id: String) = id(id)

    fun models(models: List<EpoxyModel<*>>) = setChildModels(models)

    fun padding(spacings: IntArray) = setSpacings(spacings)

    /** The listener hears each visibility state of the page (Epoxy's VisibilityState values). */
    fun onVisibilityChanged(listener: (RankListEpoxyModel, LinearLayout, Int) -> Unit) = apply { visibilityListener = listener }

    override fun onVisibilityStateChanged(visibilityState: Int, view: LinearLayout) {
        visibilityListener?.invoke(this, view, visibilityState)
    }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    /** The view is built in code, so the view type is the model's own (not a layout id). */
    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): LinearLayout = LinearLayout(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
    }

    override fun bind(view: LinearLayout) {
        view.setPadding(spacings[0], spacings[1], spacings[2], spacings[3])
        view.removeAllViews()
        for (model in childModels) {
            @Suppress("UNCHECKED_CAST")
            val child = model as EpoxyModel<View>
            val childView = child.buildView(view)
            // Bound first: a child that sets list layout params gets the column's own when added.
            child.bind(childView)
            view.addView(childView)
        }
    }

    override fun equals(other: Any?): Boolean = other is RankListEpoxyModel && super.equals(other) &&
        childModels == other.childModels && spacings.contentEquals(other.spacings)

    override fun hashCode(): Int = 31 * super.hashCode() + childModels.size
}
