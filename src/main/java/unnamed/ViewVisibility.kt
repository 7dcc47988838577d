package unnamed

import android.view.View

/** VISIBLE when [visible], else GONE. The other names below are the same call. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.visible(visible: Boolean = true) = setVisible(visible)
fun View.setVisibleOrGone(visible: Boolean) = setVisible(visible)
fun View.visibleOrGone(visible: Boolean) = setVisible(visible)
fun View.setViewVisible(visible: Boolean) = setVisible(visible)
fun View.show() = setVisible(true)
fun View.gone() = setVisible(false)
fun View.hide() = setVisible(false)
fun View.isViewVisible(): Boolean = visibility == View.VISIBLE

@JvmName("setViewVisibleOf")
fun setViewVisible(view: View?, visible: Boolean) {
    view?.setVisible(visible)
}

@JvmName("setVisibleOrGoneOf")
fun setVisibleOrGone(view: View?, visible: Boolean) {
    view?.setVisible(visible)
}

/** Hides each of the views. */
fun GONE(vararg views: View?) {
    views.forEach { it?.setVisible(false) }
}
