package com.melritec.market.widget

/** One value column of a [StockListItemView]: its text, and whether it takes the rise/fall colour. */
class StockListItemInfo {
    var value: String? = null
    var isColorful = false
}
