package currencies

/**
 * The currency to convert into for a code that may name a market: HK -> HKD, US -> USD,
 * CN/SH/SZ -> CNY, SG -> SGD; a currency code is kept as it is.
 */
object CurrencyCodeMapper {
    fun map(code: String?): String = when (code?.uppercase()) {
        null -> ""
        "HK" -> "HKD"
        "US" -> "USD"
        "CN", "SH", "SZ" -> "CNY"
        "SG" -> "SGD"
        else -> code
    }
}
