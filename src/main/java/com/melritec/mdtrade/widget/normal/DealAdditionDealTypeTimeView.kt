/*
 * Lets the user pick the trading session, activate_rth, for a US stock order from two values in a
 * popup, and writes the pick into dealInterface.dealInfo(). bindDealInfo decides visibility and
 * the default value: the view is hidden for non-US stocks and options, an MIT order is fixed to
 * ACTIVATE_RTH_ONLY, and other orders start at ACTIVATE_RTH_ANY_TIME and can change. syncTimeFrame
 * reapplies this on initViews, on refresh and on counter switch; modify and reorder flows then
 * restore the stored session and may lock it. getActivateRth reports null while the view is
 * hidden.
 */
package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckedTextView
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.utils.PopupUtils
import com.melritec.mdtrade.utils.TradeDealHelper
import com.melritec.trade.R
import com.melritec.trade.databinding.MarketViewPopupLongTermBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import global.longbridge.libpierui.popup.RelativePopupWindow

class DealAdditionDealTypeTimeView(
        context: Context,
        attrs: AttributeSet?) : DealStockBaseView(context, attrs) {
    private val selectButtonTimeFrame: MarketSelectRoundButton by bindView(R.id.select_button_time_frame)

    /**
     * Starting value only; bindDealInfo overwrites it on every sync.
     */
    private var activateRth: String? = CommonConst.ACTIVATE_RTH_ONLY

    init {
        LayoutInflater.from(context).inflate(R.layout.deal_additional_deal_type_time, this, true)
    }

    @SensorsDataInstrumented
    private fun onSelectButtonClick(view: View) {
        val list = ArrayList<String>()
        list.add(CommonConst.ACTIVATE_RTH_ANY_TIME)
        list.add(CommonConst.ACTIVATE_RTH_ONLY)
        val binding: MarketViewPopupLongTermBinding = DataBindingUtil.inflate(LayoutInflater.from(selectButtonTimeFrame.context), R.layout.market_view_popup_long_term, null, false)
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.market_view_popup_long_term_item, list) {

            override fun convert(helper: BaseViewHolder, item: String) {
                val checkedTextView = helper.getView<CheckedTextView>(R.id.ctv_ct)
                checkedTextView.isChecked = activateRth == item
                checkedTextView.paint.isFakeBoldText = activateRth == item
                checkedTextView.text = TradeDealHelper.getTradeSessionName(item)
            }
        }
        // The selection listener below is an item-child listener, so ctv_ct must be registered as
        // a child click view or taps reach nothing.
        adapter.addChildClickViewIds(R.id.ctv_ct)

        binding.rvPopupList.adapter = adapter
        val popupWindow = PopupUtils.showPopup(selectButtonTimeFrame, binding.llPopupRoot, gravity = 2)
        // The popup is created before the listener so the click handler can dismiss it.
        adapter.setOnItemChildClickListener { clickedAdapter, view, position ->
            onTimeFrameItemClick(adapter, popupWindow, clickedAdapter, view, position)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The item is read from adapter1, the list adapter built for this popup, by position. The pick
     * is stored both locally and in dealInfo().activate_rth, and bindDealInfo never writes the
     * latter.
     */
    private fun onTimeFrameItemClick(adapter1: BaseQuickAdapter<String, BaseViewHolder>, popupWindow: RelativePopupWindow?, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter1.getItem(position)
        popupWindow?.dismiss()
        activateRth = item
        dealInterface.dealInfo().activate_rth = activateRth
        selectButtonTimeFrame.setContent(TradeDealHelper.getTradeSessionName(activateRth))
    }

    /**
     * For a new order, bindDealInfo resets the default, so a session picked earlier is replaced on
     * every refresh or counter switch. Modify and reorder also restore a non-null stored
     * activate_rth over that default.
     */
    private fun syncTimeFrame() {
        if (!dealInterface.isModifyOrder() && !dealInterface.isReorder()) {
            bindDealInfo(dealInterface.dealInfo())
            return
        }
        bindDealInfo(dealInterface.dealInfo())
        dealInterface.dealInfo().activate_rth?.let {
            activateRth = it
        }
        selectButtonTimeFrame.setContent(TradeDealHelper.getTradeSessionName(activateRth))
        // The lock comes after bindDealInfo, which may have just made the button changeable again.
        if (dealInterface.isRthLocked()) selectButtonTimeFrame.setSelectCanChange(false)
    }

    fun bindDealInfo(dealInfoBean: DealInfoBean) {
        // When hidden, activateRth and the button keep their previous state.
        if (!QuoteUtils.isUsStock(dealInfoBean.counterId) || QuoteUtils.isOption(dealInfoBean.counterId)) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // Example: order type "MIT" gives ACTIVATE_RTH_ONLY with the button fixed; any other type
        // gives ACTIVATE_RTH_ANY_TIME with the button open.
        if (dealInfoBean.activate_order_type == "MIT") {
            selectButtonTimeFrame.setSelectCanChange(false)
            activateRth =
                    CommonConst.ACTIVATE_RTH_ONLY
        } else {
            selectButtonTimeFrame.setSelectCanChange(true)
            activateRth =
                    CommonConst.ACTIVATE_RTH_ANY_TIME
        }
        selectButtonTimeFrame.setContent(TradeDealHelper.getTradeSessionName(activateRth))
    }

    /**
     * A refresh re-applies the session, keeping a stored or locked one on modify and reorder.
     */
    override fun onRefreshData() {
        super.onRefreshData()
        syncTimeFrame()
    }

    override fun onCounterIdSwitched(counterId: String?, stockName: String?, direction: String?) {
        super.onCounterIdSwitched(counterId, stockName, direction)
        syncTimeFrame()
    }

    override fun initViews() {
        selectButtonTimeFrame.setSelectEnable(true)
        selectButtonTimeFrame.setOnClickListener { view -> onSelectButtonClick(view) }
        syncTimeFrame()
    }

    /**
     * Callers get null for non-US stocks and options, whatever the field holds.
     */
    fun getActivateRth(): String? {
        if (visibility == View.GONE) return null
        return activateRth
    }
}
