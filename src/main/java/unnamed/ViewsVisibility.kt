package unnamed

import android.view.View

/** Shows each of the views. */
fun visible(vararg views: View?) {
    views.forEach { it?.visibility = View.VISIBLE }
}

/** Hides each of the views (GONE). */
fun gone(vararg views: View?) = GONE(*views)
fun hideViews(vararg views: View?) = GONE(*views)
fun hideView(view: View?) = GONE(view)
fun showViews(vararg views: View?) = visible(*views)
