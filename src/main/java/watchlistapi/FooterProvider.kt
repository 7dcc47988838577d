package watchlistapi

import android.view.View

/** Hands the extra footer views of a list, in order, to add. */
interface FooterProvider {
    fun addFooters(add: (View) -> Unit) {}
}
