package com.melritec.android.mdtrade.export.manger

import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.common.dataCenter.base.DataCenterBase
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.WealthService
import com.melritec.wealth.util.CashBalanceUtils

/**
 * The account's position in each counter as the order forms last loaded it (a short position is
 * negative), and its cash by currency from the portfolio. Watchers hear when a position changes.
 */
object OptionPositionManager {
    @JvmStatic
    val instance: OptionPositionManager get() = this

    private val positions = HashMap<String, Double>()
    private val callbacks = LinkedHashSet<DataCenterBase.DataCallback>()

    /** Takes the position held in the counter from a loaded deal info. */
    @JvmStatic
    fun updateDealInfo(dealInfo: DealInfoBean?) {
        val counterId = dealInfo?.counterId ?: return
        if (positions.put(counterId, dealInfo.holdCanSellNum) != dealInfo.holdCanSellNum) {
            callbacks.toList().forEach { it.onDataUpdate(false) }
        }
    }

    @JvmStatic
    fun addDataCallback(callback: DataCenterBase.DataCallback) {
        callbacks.add(callback)
    }

    @JvmStatic
    fun removeDataCallback(callback: DataCenterBase.DataCallback) {
        callbacks.remove(callback)
    }

    @JvmStatic fun getPosition(counterId: String?): Double = positions[counterId] ?: 0.0
    @JvmStatic fun getPositionByCounterId(counterId: String?): Double = getPosition(counterId)
    @JvmStatic fun getPositionQuantity(counterId: String?): Double = getPosition(counterId)
    @JvmStatic fun positionQuantity(counterId: String?): Double = getPosition(counterId)
    @JvmStatic fun getPositionValue(counterId: String?): Double = getPosition(counterId)
    @JvmStatic fun getPositionNumber(counterId: String?): Double = getPosition(counterId)
    @JvmStatic fun getHoldQuantity(counterId: String?): Double = getPosition(counterId)

    /** What may be sold now: the long position, nothing when short. */
    @JvmStatic fun getAvailablePosition(counterId: String?): Double = getPosition(counterId).coerceAtLeast(0.0)
    @JvmStatic fun availableQuantity(counterId: String?): Double = getAvailablePosition(counterId)

    /** The market value of the position, from the wealth service. */
    @JvmStatic fun getPositionBalance(counterId: String?): Double = wealth()?.getMarketValue(counterId) ?: 0.0

    /** The cash available in that currency (the portfolio's withdrawable cash), 0 before the portfolio loads. */
    @JvmStatic fun getAvailableFund(currency: String?): Double =
        CashBalanceUtils.findByCurrency(currency)?.withdraw_cash?.toDoubleOrNull() ?: 0.0
    @JvmStatic fun getMaxBuyingPower(currency: String?): Double = getAvailableFund(currency)
    @JvmStatic fun getMaxBuyByCurrency(currency: String?): Double = getAvailableFund(currency)
    @JvmStatic fun getMinBuyByCurrency(currency: String?): Double = getAvailableFund(currency)

    private fun wealth(): WealthService? = AppRoutes.instance.openWealthService().navigate().get() as? WealthService
}
