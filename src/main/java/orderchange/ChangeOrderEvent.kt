package orderchange

import com.melritec.android.mdtrade.export.entity.DealInfoBean

/** Posted when the order form's inputs for a counter change. */
class ChangeOrderEvent(@JvmField val dealInfoBean: DealInfoBean?)
