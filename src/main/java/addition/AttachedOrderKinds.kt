package addition

/**
 * The order kinds that can be attached to a main order (OrderTypeHelper.getAdditionOrderTypes):
 * the attached order's type and side. "Addition" kinds follow the main order as a profit taker,
 * "Alternate" kinds replace it as a stop.
 */
open class AttachedOrderKind(val orderType: String, val side: Int)

class LimitBuyAddition : AttachedOrderKind("LO", 1)
class LimitSellAddition : AttachedOrderKind("LO", 2)
class LimitBuyAlternate : AttachedOrderKind("LO", 1)
class LimitSellAlternate : AttachedOrderKind("LO", 2)
class MarketOrderAddition : AttachedOrderKind("MO", 1)
class MarketBuyAddition : AttachedOrderKind("MO", 1)
class MarketSellAddition : AttachedOrderKind("MO", 2)
class MarketSellAlternate : AttachedOrderKind("MO", 2)
class MitBuyAddition : AttachedOrderKind("MIT", 1)
class MitSellAddition : AttachedOrderKind("MIT", 2)
class MitBuyAlternate : AttachedOrderKind("MIT", 1)
class MitSellAlternate : AttachedOrderKind("MIT", 2)
