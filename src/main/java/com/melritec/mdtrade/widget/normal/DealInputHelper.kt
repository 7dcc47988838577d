package com.melritec.mdtrade.widget.normal

/**
 * Joins the order form's input views to the page: what a page hears when the user types a
 * quantity or a price.
 */
object DealInputHelper {
    interface Listener {
        fun onQtyChanged(qty: String)

        fun onPriceChanged(price: String)
    }
}
