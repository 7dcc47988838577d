/*
 * Adapts a (type, expiry) callback to the fragment's setTimeInForceAndGtd, passing both values
 * unchanged.
 */
package com.melritec.mdtrade.fragment

class ExpireTimePickListener(
    private val fragment: DealStrategyGirdStockFragment
) : (Int, String?) -> Unit {

    fun onExpireTimePicked(type: Int, expireTime: String?) {
        fragment.setTimeInForceAndGtd(type, expireTime)
    }

    override fun invoke(p1: Int, p2: String?) {
        onExpireTimePicked(p1, p2)
    }
}
