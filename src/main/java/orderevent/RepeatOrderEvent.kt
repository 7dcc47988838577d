package orderevent

/** Asks the deal panel of a page to fill in an order again (same counter, direction, price, quantity, type). */
class RepeatOrderEvent(
    var counterId: String? = null,
    var direction: String? = null,
    var price: String? = null,
    var qty: String? = null,
    var dealType: String? = null,
    var legJson: String? = null,
    var sourcePageTag: String? = null
)
