package com.melritec.common.uiLib.epoxy

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** The empty-list placeholder row: a text, an optional icon (0: none), their top margins and paddings in px. */
class CommonEmptyItemModel : CommonEmptyItemViewModel() {
    @StringRes
    private var emptyText = 0
    @DrawableRes
    private var icon = 0
    private var iconMarginTop = 0
    private var textMarginTop = 0
    private var paddingTop = 0
    private var paddingBottom = 0

    fun emptyText(@StringRes res: Int) = apply { emptyText = res }
    fun icon(@DrawableRes res: Int) = apply { icon = res }
    fun iconMarginTop(px: Int) = apply { iconMarginTop = px }
    fun textMarginTop(px: Int) = apply { textMarginTop = px }
    fun paddingTop(px: Int) = apply { paddingTop = px }
    fun paddingBottom(px: Int) = apply { paddingBottom = px }

    override fun bind(view: CommonEmptyItemView) {
        super.bind(view)
        view.setTitle(if (emptyText == 0) null else view.context.getText(emptyText))
        view.setImage(icon, iconMarginTop, textMarginTop)
        view.setPadding(view.paddingLeft, paddingTop, view.paddingRight, paddingBottom)
    }

    override fun equals(other: Any?): Boolean = other is CommonEmptyItemModel && super.equals(other) &&
        emptyText == other.emptyText && icon == other.icon && iconMarginTop == other.iconMarginTop &&
        textMarginTop == other.textMarginTop && paddingTop == other.paddingTop && paddingBottom == other.paddingBottom

    override fun hashCode(): Int = 31 * super.hashCode() + emptyText
}
