/*
 * Shows and edits the order's validity (time in force) in a deal form, and hides itself while the
 * deal info has no counter id. The host callbacks for init, manual change, RTH update, refresh
 * request and account change all lead into refreshValidity. It reads the deal info from
 * dealInterface, recomputes the supported codes and, when the current code is unsupported or a
 * change is forced, writes a new one through storeValidity. storeValidity mutates the shared deal
 * info, rewrites the button text and notifies the watcher unless updateRth has set internalUpdate.
 * The picker writes through the same path, with a confirmation dialog when only RTH is forced.
 */
package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.CapitalAccountItem
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.common.webview.LBJsApi
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.mdtrade.utils.DealPopWindowUtils
import com.melritec.mdtrade.utils.TradeDealHelper
import com.melritec.trade.R

class DealLongTermView constructor(context: Context, attrs: AttributeSet?) :
        DealStockBaseView(context, attrs) {

    /**
     * Last mode given to updateRth, or CommonConst.RTH when the host forces RTH only; updateRth
     * compares it with the new mode to detect leaving RTH.
     */
    private var rthMode: String? = null

    /**
     * True only while updateRth runs its refresh, so validity changes made there reach
     * storeValidity without firing watcher.onValidityChanged.
     */
    private var internalUpdate = false

    private val tvValidity by bindView<TextView>(R.id.tv_validity)
    private val marketSelectButton by bindView<MarketSelectRoundButton>(R.id.market_select_button)

    /**
     * Codes from the last unlocked refresh; the picker lists them and the button is clickable only
     * with more than one. A locked refresh leaves the previous list in place.
     */
    private var supportedValidities: List<Int> = ArrayList()

    init {
        LayoutInflater.from(context).inflate(R.layout.market_deal_long_term, this, true)
        setPadding(dpToPx(16).toInt(), 0, dpToPx(16).toInt(), 0)
    }

    override fun initViews() {
        refreshValidity()
        tvValidity.setOnClickListener {
            // The info link opens a web page whose address comes from the tenant config key
            // "validperiod".
            AppRoutes.instance.openWebViewWithApi(TenantConfigManager.getInstance().getCachedValue("validperiod"), LBJsApi::class.java).open()
        }
        marketSelectButton.setOnClickListener {
            showValidityPicker(supportedValidities)
        }
    }

    override fun onManualChange(isChangeByManual: Boolean) {
        refreshValidity(true)
    }

    override fun updateRth(rth: String?, forceChange: Boolean) {
        // Leaving the forced RTH session resets the validity without preferring overnight
        val rthFirstEnter = CommonConst.RTH == rthMode && CommonConst.RTH != rth
        this.rthMode = rth
        internalUpdate = true
        try {
            // Example: rthMode was RTH and rth is now another value, so rthFirstEnter is true. The
            // refresh is forced and overnight is not preferred, so the counter's default code is
            // chosen instead of 0. The finally block clears internalUpdate even if the refresh
            // throws.
            refreshValidity(forceChange || rthFirstEnter, !rthFirstEnter)
        } finally {
            internalUpdate = false
        }
    }

    override fun onRefreshRequested(isRefresh: Boolean?) {
        super.onRefreshRequested(isRefresh)
        refreshValidity(true)
    }

    override fun onAccountChanged(account: CapitalAccountItem?) {
        refreshValidity()
    }

    /**
     * forceChange replaces the current validity even when it is supported; autoSelectOvernight
     * chooses between defaultTimeInForce and the plain default code for that replacement.
     */
    private fun refreshValidity(forceChange: Boolean = false, autoSelectOvernight: Boolean = true) {
        val dealInfo = dealInterface.getDealInfo()
        if (TextUtils.isEmpty(dealInfo.counterId)) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // A locked validity keeps its value; the button only stops allowing changes and redraws
        // its text.
        if (dealInterface.isValidityLocked()) {
            marketSelectButton.setSelectCanChange(false)
            refreshMarketSelectText()
        } else {
            val orderStockInfo = dealInterface.getOrderStockInfo()
            supportedValidities = TradeOrderHelper.getSupportedTimeInForces(dealInfo.counterId, dealInfo.dealType, orderStockInfo)
            val forceOnlyRth = CommonConst.RTH == dealInterface.getForceOnlyRth()
            if (forceOnlyRth) {
                this.rthMode = CommonConst.RTH
                // Forced RTH stores code 0 without checking it against the supported list.
                storeValidity(0)
            } else if (orderStockInfo != null && supportedValidities.contains(dealInfo.time_in_force).not() || forceChange) {
                val timeInForce = if (autoSelectOvernight) {
                    defaultTimeInForce(dealInfo, orderStockInfo)
                } else {
                    TradeOrderHelper.getTimeInForceCode(dealInfo.counterId, dealInfo.dealType)
                }
                // Fallback order: the chosen code if supported, else the first supported code,
                // else the stored value is left as is and only the text is redrawn.
                if (supportedValidities.contains(timeInForce)) {
                    storeValidity(timeInForce)
                } else if (CollectionUtils2.isEmpty(supportedValidities).not()) {
                    storeValidity(supportedValidities[0])
                } else {
                    refreshMarketSelectText()
                }
            } else {
                refreshMarketSelectText()
            }
            marketSelectButton.setSelectClickEnable(supportedValidities.size > 1)
        }

        // Uses the base class counterId, not dealInfo.counterId; for these markets the info link
        // is disabled and its icon removed.
        if (TradeOrderHelper.isTnMarket(counterId)) {
            tvValidity.isEnabled = false
            tvValidity.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            tvValidity.isEnabled = true
            tvValidity.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.market_icon_info, 0)
        }
    }

    // Prefers the overnight validity while the quote is in its overnight session
    private fun defaultTimeInForce(dealInfo: DealInfoBean, orderStockInfo: OrderStockInfo?): Int {
        // A null view model, live data or quote makes this false, so the default code is returned.
        if (dealInterface.getStockDealViewModel()?.getQuoteDetailLiveData()?.value?.isOverNightStatus() == true
                && TradeOrderHelper.isOvernightSupported(orderStockInfo, dealInfo.dealType)) {
            return 0
        }
        return TradeOrderHelper.getTimeInForceCode(dealInfo.counterId, dealInfo.dealType)
    }

    /**
     * expireTime defaults to null, so each refresh path clears any stored expiry date. The watcher
     * fires only when the code or the expiry actually changed.
     */
    private fun storeValidity(tif: Int, expireTime: String? = null) {
        val dealInfo = dealInterface.getDealInfo()
        val before = dealInfo.time_in_force
        val beforeExpireTime = dealInfo.expire_time
        dealInfo.time_in_force = tif
        dealInfo.expire_time = expireTime
        refreshMarketSelectText()
        if (!internalUpdate && ((before != dealInfo.time_in_force) || beforeExpireTime != dealInfo.expire_time)) {
            watcher?.onValidityChanged(tif)
        }
    }

    private fun showValidityPicker(supportUseFullValidationList: List<Int>) {
        val dealInfo = dealInterface.getDealInfo()
        DealPopWindowUtils.showValidityPopWindow(marketSelectButton.getAnchorView(), dealInterface.getDealFragmentManager(),
                dealInfo.counterId,
                supportUseFullValidationList, dealInfo.time_in_force, dealInfo.expire_time,
                object : (Int, String?) -> Unit {
                    override fun invoke(type: Int, expireTime: String?) {
                        // Picking the same code and expiry again changes nothing and sends no
                        // event.
                        if (type == dealInfo.time_in_force && expireTime == dealInfo.expire_time) {
                            return
                        }
                        // While RTH only is forced, a non-zero pick needs confirmation; cancel
                        // leaves the deal info untouched, and continue stores the pick.
                        if (CommonConst.RTH == dealInterface.getForceOnlyRth() && type != 0) {
                            val commonDialog = CommonDialog.newInstance(R.string.trade_session_confirmation, R.string.trade_session_confirmation_content)
                            commonDialog.setDismissLeftBtn(R.string.comm_cancel)
                            commonDialog.setRightBtn(R.string.dca_finance_continue, View.OnClickListener {
                                commonDialog.dismiss()
                                storeValidity(type, expireTime)
                            })
                            commonDialog.show(context)
                            return
                        }
                        storeValidity(type, expireTime)
                    }
                })

        // Tracked each time the picker opens, whether or not a new value is then picked.
        watcher?.trackEvent("切换有效期")
    }


    private fun refreshMarketSelectText() {
        // Reads the deal info through the view model rather than dealInterface.getDealInfo();
        // nothing is drawn when either is null.
        dealInterface.getStockDealViewModel()?.getDealInfo()?.let {
            marketSelectButton.setContent(TradeDealHelper.getValidityText(it.time_in_force, it.counterId, it.expire_time))
        }
    }


}
