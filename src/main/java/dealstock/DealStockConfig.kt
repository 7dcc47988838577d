package dealstock

/** What the order form shows for the counter it trades: option orders and the max-quantity tip. */
class DealStockConfig(
    private val optionOrder: Boolean,
    private val optionTip: String?,
    private val maxTipEnabled: Boolean,
) {
    fun isOptionOrder(): Boolean = optionOrder

    /** The line under an option's quantity (contracts and the shares each one stands for). */
    fun getOptionTip(): String? = optionTip

    fun isMaxTipEnabled(): Boolean = maxTipEnabled
}
