package com.melritec.wealth.util

/**
 * The sign written before an amount of a currency ("" for an unknown one).
 */
object CurrencySymbolUtils {
    private val SYMBOLS = mapOf("HKD" to "HK$", "USD" to "$", "CNH" to "¥", "CNY" to "¥", "SGD" to "S$", "EUR" to "€", "GBP" to "£", "JPY" to "¥")

    fun getSymbol(currency: String?): String = SYMBOLS[currency] ?: ""
}
