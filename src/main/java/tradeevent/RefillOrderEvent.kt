package tradeevent

/** Asks the order form to fill itself with an earlier order ("same order again"). */
class RefillOrderEvent(
    val action: String?,
    val dealType: String?,
    val price: String?,
    val quantity: String?,
    val submittedPrice: String?,
    val orderJson: String?
) {
    /** The page tag of the form that should take it. */
    var source: String? = null
    var counter_id: String? = null
    var force_only_rth: String? = null
    var submitted_orders: String? = null
}
