package com.melritec.mdtrade.data.entity

/** A quick price choice of the price input: a price and its offset from the reference, in percent. */
data class PricePercentItem(val price: String, var percent: Float)
