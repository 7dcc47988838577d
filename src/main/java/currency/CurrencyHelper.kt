package currency

/** The currencies a market's counters usually trade and settle in. */
object CurrencyHelper {
    @JvmStatic
    fun getCommonCurrencies(market: String?): List<String> = when (market?.uppercase()) {
        "HK" -> listOf("HKD")
        "US" -> listOf("USD")
        "CN", "SH", "SZ" -> listOf("CNY", "CNH")
        "SG" -> listOf("SGD")
        else -> emptyList()
    }
}
