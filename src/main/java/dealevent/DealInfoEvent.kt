package dealevent

import com.melritec.android.mdtrade.export.entity.DealInfoBean

/** Posted after an order changed, so the order form refreshes its quantities. */
class DealInfoEvent(val dealInfoBean: DealInfoBean?)
