package deal

/** The texts an order's kind (stock or option) uses when it is described or cancelled. */
interface DealProxyInterface {
    /** Format of the cancel confirmation: action, name, price, quantity. */
    fun getCancelTitleRes(): Int

    /** Format of the order description: action, quantity. */
    fun getFormatRes(): Int
}
