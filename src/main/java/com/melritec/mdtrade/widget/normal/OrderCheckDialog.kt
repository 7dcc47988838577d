/*
 * Shows a confirmation dialog that sums up an order before it is sent, then reports the user's
 * choice. A DialogRequest parcel is read from the arguments into request and dealInfo, and the
 * time-in-force fields are worked out from it. The header views and click handlers are set up, and
 * a list of BottomTip rows is built and handed to OrderCheckDialogAdapter. onActivityCreated runs
 * these steps in a fixed order: loadArguments must come first because every other step reads the
 * fields it fills. buildTips must run before loadNextDayValidity, because the network callback
 * edits validityTip inside the adapter's list and then refreshes it. On confirmation the listener
 * is called and a tracking event is sent with the argument bundle as parameters.
 */
package com.melritec.mdtrade.widget.normal

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
import callback.RequestCallback
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.OptionProfitLoss
import com.melritec.android.mdtrade.export.util.DialogChain.DialogRequest
import com.melritec.android.mdtrade.export.util.StockDealStyler
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.kotlin.extends_.safeGet
import com.melritec.common.manager.CurrencyManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.core.uitls.NumberFormatUtils
import com.melritec.core.uitls.NumberFormatter
import com.melritec.core.uitls.NumberUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.core.uitls.StringUtils
import com.melritec.mdtrade.adapter.OrderCheckDialogAdapter
import com.melritec.mdtrade.data.api.ApiClient
import com.melritec.mdtrade.data.entity.BottomTip
import com.melritec.mdtrade.data.entity.OrderNextDay
import com.melritec.mdtrade.dialogs.BaseAppCompatDialog
import com.melritec.mdtrade.utils.OrderUtils
import com.melritec.mdtrade.utils.TradeDealHelper
import com.melritec.mdtrade.utils.TradeHintFormatter
import com.melritec.mdtrade.widget.order.OptionLegTopInfoView
import com.melritec.trade.R
import config.TradeConfig
import global.longbridge.libpierui.button.RoundButton
import com.melritec.mdtrade.utils.OrderTypeHelper
import settings.SettingsManager
import java.math.BigDecimal
import java.util.Collections
import java.util.HashMap

/**
 * Must be created through newInstance so that the request sits in the arguments bundle. The shared
 * fields below are filled once, in onActivityCreated, and read by every builder method.
 */
class OrderCheckDialog : BaseAppCompatDialog() {
    /**
     * Stays null when newInstance got no request. Every read goes through a safe call, so a
     * missing request only changes what the rows show.
     */
    private var request: DialogRequest? = null
    /**
     * Resolved when the fragment is constructed, including when the system recreates it. The cast
     * throws ClassCastException if the route target is not an AccountService.
     */
    private val accountService: AccountService = AppRoutes.instance.openAccountService().getRoute().target() as AccountService
    /**
     * Taken from the request in loadArguments. It supplies the buy limit, monitor price, option
     * strategy leg and modify flags used by the builders.
     */
    private var dealInfo: DealInfoBean? = null
    /**
     * Time-in-force code shown in the validity row. A value of 0 is the only case in which
     * loadNextDayValidity adds a next-day note.
     */
    private var validityType: Int = 0
    /**
     * Expiry date paired with validityType. loadArguments clears it for MO orders outside Hong
     * Kong stocks.
     */
    private var validityDate: String? = null

    /**
     * Called from submitOrder after the dialog has dismissed itself. The callback receives no
     * data, so it must read the order from its own state.
     */
    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * The listener is not saved in the bundle. After the system recreates the fragment it is null,
     * and confirming then only clears the flag and sends tracking.
     */
    fun setListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    private var listener: OnConfirmListener? = null

    /**
     * Wraps the lazy recyclerView property. The JvmName on that property keeps its generated
     * getter from clashing with this method's JVM signature.
     */
    private fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    companion object {
        @JvmStatic
        fun newInstance(dialogRequest: DialogRequest?): OrderCheckDialog {
            val dialog = OrderCheckDialog()
            val bundle = Bundle()
            if (dialogRequest != null) {
                bundle.putParcelable("dialog_request", dialogRequest)
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Each lazy caches its first result. If one were first read while view is null, it would stay
     * null for good, which is why they are only touched from onActivityCreated and from later
     * callbacks.
     */
    private val titleView by lazy { view?.findViewById<TextView>(R.id.tv_market_order_check_title) }
    private val closeView by lazy { view?.findViewById<ImageView>(R.id.market_order_check_close) }
    private val tipLayout by lazy { view?.findViewById<OrderTipLinearLayout>(R.id.ot_ll) }
    private val stockNameView by lazy { view?.findViewById<TextView>(R.id.market_tv_stock_name) }
    private val optionInfoView by lazy { view?.findViewById<OptionLegTopInfoView>(R.id.deal_option_info) }
    private val ukCurrencyTipView by lazy { view?.findViewById<TextView>(R.id.tv_uk_currency_tip) }
    private val sureButton by lazy { view?.findViewById<RoundButton>(R.id.market_order_check_sure) }
    private val noTipLayout by lazy { view?.findViewById<LinearLayout>(R.id.ll_check_no_tip) }
    private val noRepeatCheckBox by lazy { view?.findViewById<CheckBox>(R.id.cb_no_repeat) }
    @get:JvmName("recyclerViewLazy")
    private val recyclerView by lazy { view?.findViewById<RecyclerView>(R.id.rv) }
    /**
     * Kept as a field rather than a local so the asynchronous next-day callback can set its tip
     * text after the row is already in tips.
     */
    private val validityTip = BottomTip()
    /**
     * Row list in display order. The adapter is given this same list, so later changes followed by
     * notifyDataSetChanged show up without building a new adapter.
     */
    private val tips = arrayListOf<BottomTip>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.market_dialog_order_check, container, false)
    }

    /**
     * Any exception in the chain is printed and swallowed. A failure in a later step therefore
     * leaves the dialog on screen with only the parts set up before it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            loadArguments()
            updateStockInfoView()
            bindHeader()
            bindClickListeners()
            buildTips()
            loadNextDayValidity()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindHeader() {
        // 下单提示
        if (NumberUtils2.parseBigDecimal(request?.getBuyingPower()) <= BigDecimal.ZERO && !TextUtils.isEmpty(resolveMaxQty())) {
            // Uses the currency's short display name and falls back to the raw currency code when
            // no short name exists.
            var simpleName = CurrencyManager.getInstance().getCurrencySimpleName(this.request?.getCurrency())
            if (StringUtils.isEmpty(simpleName)) {
                simpleName = this.request?.getCurrency()
            }
            // The flag passed as "enough" is true only for option strategies. For every other
            // order it is false, which changes the wording the formatter returns.
            val enough = if (getStockDealViewModel()?.isOptionStrategy() == true) true else false
            val tip = TradeHintFormatter.getBuyingPowerTip(enough, this.request?.getSide(), this.request?.getQuantity(), resolveMaxQty(), simpleName)
            if (!StringUtils.isEmpty(tip)) {
                tipLayout?.setTip(tip)
                tipLayout?.setVisibility(View.VISIBLE)
            }
        }
        // 更新英股交易币种提示
        val symbol = request?.getCounterId()
        val mktCode = request?.getMarketCode()
        // Prices quoted in pence get an extra currency note. buildAmountTip scales the amount for
        // the same condition.
        if (QuoteUtils.isPenceQuoted(symbol, mktCode, request?.getCurrency())) {
            ukCurrencyTipView?.setVisibility(View.VISIBLE)
        }
        // 更新不再提示按钮
        if (TradeConfig.isShowNoRemind()) {
            noTipLayout?.setVisibility(View.VISIBLE)
        } else {
            noTipLayout?.setVisibility(View.GONE)
        }
        // 判断当时是修改还是新下单
        if (true == request?.isEditOrder()) {
            titleView?.text = AppContextHolder.getContext().getString(R.string.modify_order_detail)
            val template = AppContextHolder.getContext().getString(R.string.market_confirm_modify)
            sureButton?.text = template
        } else {
            titleView?.text = AppContextHolder.getContext().getString(if (request?.getSide() == 1) R.string.buy_order_detail else R.string.sell_order_detail)
            val template = AppContextHolder.getContext().getString(R.string.market_affirm_buy_sale)
            // The button template takes one argument, the localized buy or sell verb.
            val text = String.format(template, AppContextHolder.getContext().getString(if (request?.getSide() == 1) R.string.market_buy_in else R.string.market_sale_out))
            sureButton?.text = text
        }
    }

    /**
     * Prefers the cash max quantity that dealInfo's buy limit gives for this order type, and falls
     * back to the request's max quantity when that is empty. For example, cash max "" and max
     * quantity "300" gives "300".
     */
    private fun resolveMaxQty(): String? {
        val cashMaxQty = dealInfo?.buyLimit?.getCashMaxQty(request?.getOrderType())
        if (!TextUtils.isEmpty(cashMaxQty)) {
            return cashMaxQty
        }
        return request?.getMaxQuantity()
    }

    /**
     * The confirm button colour follows the side: side 1 uses the account's default colour and
     * every other side uses its text colour.
     */
    private fun bindClickListeners() {
        // 买入/卖出按钮颜色
        if (this.request?.getSide() == 1) {
            sureButton?.setBgColorRes(accountService.getDefaultColor())
        } else {
            sureButton?.setBgColorRes(accountService.getTextColor())
        }
        // Closes without confirming. The tracking code depends on the side, and action 1 is sent
        // with the counter id.
        closeView?.setOnClickListener { v ->
            dismiss()
            if (this@OrderCheckDialog.request?.getSide() == 1) {
                LbTrackerManager.track("70002", 1, request?.getCounterId())
            } else {
                LbTrackerManager.track("70004", 1, request?.getCounterId())
            }
        }
        sureButton?.setOnClickListener { v ->
            // 是否显示不再提醒
            if (noTipLayout != null && noTipLayout?.getVisibility() == View.VISIBLE) {
                accountService.setTradeDoubleCheck((noRepeatCheckBox?.isChecked() != true))
            }
            // This dialog dismisses itself before the position check, so any warning is shown
            // through the activity's fragment manager instead of this dialog's.
            dismiss()
            // 检测仓位是否超额
            if (isPositionInsufficient()) {
                val dialog = CommonDialog.newInstance(R.string.market_set_notice, R.string.market_sell_position_insufficient_tip, false)
                dialog.setRightBtn(R.string.comm_continue) { v1 ->
                    submitOrder()
                    dialog.dismiss()
                }
                dialog.setDismissLeftBtn(R.string.comm_cancel)
                dialog.setStyle(1)
                dialog.show(requireActivity().supportFragmentManager)
            } else {
                submitOrder()
            }
        }
        // Tapping anywhere in the row toggles the checkbox, so the whole row acts as the touch
        // target.
        noTipLayout?.setOnClickListener { v ->
            noRepeatCheckBox?.setChecked((noRepeatCheckBox?.isChecked() != true))
        }
    }

    /**
     * Notifies the listener first, then turns the show-no-remind flag off, so bindHeader hides the
     * no-remind row the next time. The tracking parameters are the stringified argument bundle.
     */
    private fun submitOrder() {
        listener?.onConfirm()
        TradeConfig.setShowNoRemind(false)
        val params = collectArguments()
        // Edited orders send their own event with action 2's sibling value 3. New orders send the
        // side-based event with action 2.
        if (true == this.request?.isEditOrder()) {
            LbTrackerManager.trackWithParams("70022", 3, request?.getCounterId(), params)
        } else {
            if (request?.getSide() == 1) {
                LbTrackerManager.trackWithParams("70002", 2, request?.getCounterId(), params)
            } else {
                LbTrackerManager.trackWithParams("70004", 2, request?.getCounterId(), params)
            }
        }
    }

    /**
     * Only side 2 can report a shortfall. A missing available quantity counts as 0.0.
     */
    private fun isPositionInsufficient(): Boolean {
        if (request?.getSide() != 2) {
            return false
        }
        val avaQty = request?.getAvailableQuantity() ?: 0.0
        // When short selling is allowed, a shortfall needs some holding that the quantity exceeds.
        // Available 0 with quantity 150 is not flagged, but available 100 with quantity 150 is.
        if (TradeOrderHelper.isShortSellSupported(request?.getCounterId(), request?.getOrderType())) {
            if (avaQty > 0 && NumberUtils2.parseDouble(request?.getQuantity()) > avaQty) {
                return true
            }
        } else if (!QuoteUtils.isOption(request?.getCounterId())) {
            if (NumberUtils2.parseDouble(request?.getQuantity()) > avaQty) {
                return true
            }
        }
        return false
    }

    /**
     * Appends rows in a fixed order that decides the layout. Rows that call setTopLineVisible
     * start a visual group: account, direction, the option strategy block and the attached stop
     * orders. At the end, modify orders swap the quantity and amount rows, and the list is given
     * to the adapter.
     */
    private fun buildTips() {
        val tip = BottomTip()
        tip.setTopLineVisible(true)
        tip.setTitleText(AppContextHolder.getContext().getString(R.string.market_account_type))
        tip.setContentText(CommonConst.getAccountTypeName(SettingsManager.getInstance().getAccountType()))
        tips.add(tip)

        // Special order types show the condition type, looked up with the side passed as a string.
        // Plain types get the generic order type row further down instead, so exactly one of the
        // two appears.
        if (OrderUtils.isSpecialOrderType(this.request?.getOrderType())) {
            val tip = BottomTip()
            tip.setTitleText(AppContextHolder.getContext().getString(R.string.market_condition_list_type))
            val text = AppContextHolder.getContext().getString(OrderTypeHelper.getConditionTypeRes(this.request?.getOrderType(), this.request?.getSide()?.toString()))
            tip.setContentText(text)
            tips.add(tip)
        }

        // The monitoring price row needs both a non-empty monitor price and an advanced deal type.
        if (!TextUtils.isEmpty(this.dealInfo?.monitorPrice)) {
            if (TradeDealHelper.isAdvancedDealType(this.request?.getOrderType())) {
                val tip = BottomTip()
                tip.setTitleText(AppContextHolder.getContext().getString(R.string.trade_price_monitoring))
                tip.setContentText(this.dealInfo?.monitorPrice)
                tips.add(tip)
            }
        }

        val triggerTip = buildTriggerTip()
        if (triggerTip != null) {
            tips.add(triggerTip)
        }

        if (OrderUtils.isSpecialOrderType(this.request?.getOrderType())) {
            // LIT and MIT orders show their trigger price here. buildPriceTip skips them, and
            // their price is shown in the entrust price row below.
            if (this.request?.getOrderType() == "LIT" || this.request?.getOrderType() == "MIT") {
                val tip = BottomTip()
                tip.setTitleText(AppContextHolder.getContext().getString(R.string.wealth_order_detail_title_trig_price))
                tip.setContentText(this.request?.getTriggerPrice())
                tips.add(tip)
            }
        }
        if (OrderUtils.isSpecialOrderType(this.request?.getOrderType())) {
            // Trailing orders add two rows. The first has the track type title and a direction
            // label as its content. The second has the matching amount or ratio label as its title
            // and the value as its content. Side 2 uses the "down" labels and every other side the
            // "rise" labels.
            if (OrderTypeHelper.isTrailingOrder(this.request?.getOrderType())) {
                val trackTitleTip = BottomTip()
                trackTitleTip.setTitleText(AppContextHolder.getContext().getString(R.string.common_track_type))
                val trackContentTip = BottomTip()
                if (this.request?.getSide() == 2) {
                    if (!TextUtils.isEmpty(this.request?.getTrailingAmount())) {
                        trackTitleTip.setContentText(AppContextHolder.getContext().getString(R.string.market_down_amount))
                        trackContentTip.setTitleText(AppContextHolder.getContext().getString(R.string.market_follow_tailing_down_amount))
                    } else if (!TextUtils.isEmpty(this.request?.getTrailingPercent())) {
                        trackTitleTip.setContentText(AppContextHolder.getContext().getString(R.string.market_down_ratio))
                        trackContentTip.setTitleText(AppContextHolder.getContext().getString(R.string.market_follow_tailing_down_ratio))
                    }
                } else {
                    if (!TextUtils.isEmpty(this.request?.getTrailingAmount())) {
                        trackTitleTip.setContentText(AppContextHolder.getContext().getString(R.string.market_rise_amount))
                        trackContentTip.setTitleText(AppContextHolder.getContext().getString(R.string.market_follow_tailing_rise_amount))
                    } else if (!TextUtils.isEmpty(this.request?.getTrailingPercent())) {
                        trackTitleTip.setContentText(AppContextHolder.getContext().getString(R.string.market_rise_ratio))
                        trackContentTip.setTitleText(AppContextHolder.getContext().getString(R.string.market_follow_tailing_rise_ratio))
                    }
                }
                // The amount wins over the percent. For example, an empty amount with percent "5"
                // shows "5%". When both are empty, both rows keep their titles but have no
                // content.
                if (!TextUtils.isEmpty(this.request?.getTrailingAmount())) trackContentTip.setContentText(this.request?.getTrailingAmount())
                else if (!TextUtils.isEmpty(this.request?.getTrailingPercent())) trackContentTip.setContentText(this.request?.getTrailingPercent() + "%")
                tips.add(trackTitleTip)
                tips.add(trackContentTip)
            }
        }

        if (!OrderUtils.isSpecialOrderType(this.request?.getOrderType())) {
            val tip = BottomTip()
            tip.setTitleText(AppContextHolder.getContext().getString(R.string.market_order_type))
            tip.setContentText(AppContextHolder.getContext().getString(OrderTypeHelper.getOrderTypeRes(this.request?.getOrderType())))
            tips.add(tip)
        }
        // 原始订单类型
        if (TextUtils.isEmpty(this.request?.getOriginalOrderType()) == false) {
            if (TextUtils.isEmpty(this.request?.getOrderType()) == false) {
                if (this.request?.getOrderType().equals(this.request?.getOriginalOrderType(), false) == false) {
                    val tip = BottomTip()
                    tip.setTitleText(AppContextHolder.getContext().getString(R.string.original_order_type))
                    tip.setContentText(AppContextHolder.getContext().getString(OrderTypeHelper.getConditionTypeRes(this.request?.getOriginalOrderType(), this.request?.getSide()?.toString() ?: "null")))
                    tip.setContentColor(R.color.text_color_2)
                    tip.setContentThruTextFlag(true)
                    tips.add(tip)
                }
            }
        }
        // 交易时限
        validityTip.setTitleText(AppContextHolder.getContext().getString(R.string.market_deal_validity))
        validityTip.setContentText(TradeDealHelper.getValidityText(validityType, request?.getCounterId(), validityDate))
        tips.add(validityTip)
        // 交易时段
        if (!SettingsManager.getInstance().isAllDayTrading()) {
            if (!OrderTypeHelper.isAuctionOrder(request?.getOrderType())) {
                if (QuoteUtils.isUsStock(request?.getCounterId()) && supportsExtendedHours()) {
                    if (dealInfo?.optionStrategyLeg == null) {
                        val tip = BottomTip()
                        tip.setTitleText(AppContextHolder.getContext().getString(R.string.trade_time_frame))
                        tip.setContentText(TradeDealHelper.getTradeSessionName(this.request?.getTradeSession()))
                        tips.add(tip)
                    }
                }
            }
        }
        // 委托方向
        val directionTip = BottomTip()
        directionTip.setTopLineVisible(true)
        directionTip.setTitleText(AppContextHolder.getContext().getString(R.string.market_deal_direction))
        // The colour and text both follow the side: side 1 gets the nav colour and the buy label,
        // and every other side gets the primary text colour and the sell label. The tag shows only
        // when the stock info tag equals 3.
        if (request?.getSide() == 1) {
            directionTip.setContentColor(accountService.getNavColorRes())
        } else {
            directionTip.setContentColor(accountService.getPrimaryTextColorRes())
        }
        if (request?.getSide() == 1) {
            directionTip.setContentText(AppContextHolder.getContext().getString(R.string.market_buy_in))
        } else {
            directionTip.setContentText(AppContextHolder.getContext().getString(R.string.market_sale_out))
        }
        directionTip.setTagVisible(if (request?.getStockInfo()?.getTag() == 3) View.VISIBLE else View.GONE)
        tips.add(directionTip)
        // 委托价格
        if (OrderUtils.isSpecialOrderType(this.request?.getOrderType())) {
            if (this.request?.getOrderType() == "LIT" || this.request?.getOrderType() == "MIT") {
                tips.add(BottomTip(AppContextHolder.getContext().getString(R.string.marekt_entrust_price), OrderUtils.getFormattedPrice(this.request?.getOrderType(), this.request?.getPrice())))
            } else if (OrderTypeHelper.isTrailingOrder(this.request?.getOrderType())) {
                tips.add(BottomTip(AppContextHolder.getContext().getString(R.string.market_deal_price), OrderUtils.getLimitOrderText(request?.getLimitOffset(), dealInfo?.limit_depth_level, request?.getSide())))
            }
        }
        // 触发价
        if ("SLO".equals(request?.getOrderType(), true)) {
            tips.add(BottomTip(AppContextHolder.getContext().getString(R.string.market_deal_trigger_price), "${request?.getTriggerPrice()}"))
        }
        // Null for LIT, MIT and trailing orders, whose price was already shown above.
        val priceTip = buildPriceTip()
        if (priceTip != null) {
            tips.add(priceTip)
        }
        // 数量
        val quantityTip = buildQuantityTip()
        tips.add(quantityTip)
        // 预计成交额
        val amountTip = buildAmountTip()
        // Option strategies add max profit, profit/loss point and max loss before the amount row,
        // reading the current value of the view model's profit/loss data. A missing value, or one
        // that is not an OptionProfitLoss, leaves the content null. The amount row gets its own
        // top line so it starts a new group.
        val viewModel = getStockDealViewModel()
        if (viewModel != null && viewModel.isOptionStrategy()) {
            amountTip?.setTopLineVisible(true)
            val maxTip = BottomTip()
            maxTip.setTitleText(AppContextHolder.getContext().getString(R.string.option_max_profit))
            maxTip.setContentText((viewModel.getProfitLoss()?.value as? OptionProfitLoss)?.showMaxProfitStr)
            maxTip.setContentColor(accountService.getNavColorRes())
            maxTip.setTopLineVisible(true)
            tips.add(maxTip)

            val maxProfitLossTip = BottomTip()
            maxProfitLossTip.setTitleText(AppContextHolder.getContext().getString(R.string.option_max_profit_loss_point))
            maxProfitLossTip.setContentText((viewModel.getProfitLoss()?.value as? OptionProfitLoss)?.getProfitLossPointPointPart())
            tips.add(maxProfitLossTip)

            val maxLossTip = BottomTip()
            maxLossTip.setTitleText(AppContextHolder.getContext().getString(R.string.option_max_loss))
            var str: String? = null
            viewModel.getProfitLoss()?.let { data ->
                str = (data.value as? OptionProfitLoss)?.showMaxLossStr
            }
            maxLossTip.setContentText(str)
            maxLossTip.setContentColor(accountService.getPrimaryTextColorRes())
            tips.add(maxLossTip)
        }
        if (amountTip != null) {
            tips.add(amountTip)
        }
        // 止盈止损
        buildStopTips()

        // 交换数量与金额的位置
        if (isModify() && amountTip != null) {
            Collections.swap(tips, tips.indexOf(quantityTip), tips.indexOf(amountTip))
        }
        // If the RecyclerView cannot be found, the rows are built but never shown.
        getRecyclerView()?.apply {
            adapter = OrderCheckDialogAdapter(tips)
        } ?: return
    }

    private fun buildStopTips() {
        // Attached type 0 means there are no attached orders. Type 1 adds the take-profit row,
        // type 2 adds the stop-loss row and type 3 adds both.
        if (request != null && request?.getAttachedType() == 0) return
        // This local list hides the tips field, so the rows are collected here and appended to the
        // field as one block at the end.
        val tips = arrayListOf<BottomTip>()
        if (request != null && (request?.getAttachedType() == 3) || request?.getAttachedType() == 1) {
            val tip = BottomTip()
            tip.setTitleText(AppContextHolder.getContext().getString(R.string.trade_profit_stop_price))
            tip.setContentText(this.request?.getTakeProfitPrice())
            tips.add(tip)
        }
        if (request != null && (request?.getAttachedType() == 3) || request?.getAttachedType() == 2) {
            val tip = BottomTip()
            tip.setTitleText(AppContextHolder.getContext().getString(R.string.trade_loss_stop_price))
            tip.setContentText(this.request?.getStopLossPrice())
            tips.add(tip)
        }
        if (!TextUtils.isEmpty(request?.getAttachedOrderType())) {
            val tip = BottomTip()
            tip.setTitleText(AppContextHolder.getContext().getString(R.string.market_entrust_type))
            tip.setContentText(getString(OrderUtils.getOrderTypeTitleRes(request?.getAttachedOrderType())))
            tips.add(tip)
        }
        if (!TextUtils.isEmpty(request?.getTakeProfitLimitPrice())) {
            val tip = BottomTip()
            tip.setTitleText(AppContextHolder.getContext().getString(R.string.trade_profit_entrust_price))
            tip.setContentText(request?.getTakeProfitLimitPrice())
            tips.add(tip)
        }
        if (!TextUtils.isEmpty(request?.getStopLossLimitPrice())) {
            val tip = BottomTip()
            tip.setTitleText(AppContextHolder.getContext().getString(R.string.trade_loss_entrust_price))
            tip.setContentText(request?.getStopLossLimitPrice())
            tips.add(tip)
        }
        if (!TextUtils.isEmpty(request?.getAttachedTradeSession())) {
            val tip = BottomTip()
            tip.setTitleText(AppContextHolder.getContext().getString(R.string.trade_time_frame))
            tip.setContentText(TradeDealHelper.getTradeSessionName(request?.getAttachedTradeSession()))
            tips.add(tip)
        }
        // The attached validity row is always added past the early return, so the list is never
        // empty when safeGet(0) marks the first row with a top line.
        val tip = BottomTip()
        tip.setTitleText(AppContextHolder.getContext().getString(R.string.market_deal_validity))
        tip.setContentText(TradeDealHelper.getValidityText(this.request?.getAttachedTimeInForce(), request?.getCounterId(), this.request?.getAttachedExpireDate()))
        tips.add(tip)

        tips.safeGet(0)?.apply { setTopLineVisible(true) }
        this.tips.addAll(tips)
    }

    /**
     * Only validity code 0 gets a next-day note. The overnight session gets a fixed note right
     * away. Other sessions ask the server for the counter, and a failed request adds nothing.
     */
    private fun loadNextDayValidity() {
        if (validityType == 0) {
            if (!CommonConst.TRADE_SESSION_OVERNIGHT.equals(request?.getTradeSession(), true)) {
                ApiClient.getInstance().getOrderNextDay(request?.getCounterId()).enqueue(object : RequestCallback<OrderNextDay?> {
                    override fun onReqFailed(code: Int, message: String?) {}

                    override fun onReqSuccess(result: OrderNextDay?) {
                        // The isOption local holds the auction-order check. When all-day trading
                        // is off, the order is not an auction order and the session is ALL, only
                        // is_next_day_after decides and the method returns. Every other case falls
                        // through to is_next_day.
                        val isOption: Boolean = OrderTypeHelper.isAuctionOrder(request?.getOrderType())
                        if (!SettingsManager.getInstance().isAllDayTrading() && !isOption) {
                            if (CommonConst.TRADE_SESSION_ALL.equals(request?.getTradeSession(), true)) {
                                if (result?.is_next_day_after() == true) {
                                    validityTip.setTipText(AppContextHolder.getContext().getString(R.string.next_day_validity))
                                    // The row object is already inside the adapter's list, so a
                                    // data refresh is enough to show the new tip text.
                                    getRecyclerView()?.adapter?.notifyDataSetChanged()
                                }
                                return
                            }
                        }
                        if (result?.is_next_day() == true) {
                            validityTip.setTipText(AppContextHolder.getContext().getString(R.string.next_day_validity))
                            getRecyclerView()?.adapter?.notifyDataSetChanged()
                        }
                    }
                })
            } else {
                validityTip.setTipText(getString(R.string.trade_valid_until_over_night))
                getRecyclerView()?.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns null for trailing orders. isOption means an option strategy and isOptionInc means a
     * single option counter. isIncome comes from the strategy leg's incomeable flag for
     * strategies, and from side 2 otherwise.
     */
    private fun buildAmountTip(): BottomTip? {
        if (OrderUtils.isSpecialOrderType(this.request?.getOrderType())) {
            if (OrderTypeHelper.isTrailingOrder(this.request?.getOrderType())) return null
        }
        val viewModel = getStockDealViewModel()
        val isOption = viewModel != null && viewModel.isOptionStrategy()
        val isOptionInc = QuoteUtils.isOption(request?.getCounterId())
        val isIncome = if (isOption) viewModel?.getDealInfo()?.optionStrategyLeg?.getIncomeable() == true else request?.getSide() == 2
        // The anonymous subclass restyles the tag so it shows income or payment and the order
        // action. The tag is made visible only in the option branch below.
        val amountTip = object : BottomTip() {
            override fun setTagViewStyle(tagView: TextView?) {
                super.setTagViewStyle(tagView)
                StockDealStyler.setIncomeTagStyle(tagView, isIncome, viewModel?.getDealInfo()?.orderAction)
            }
        }
        // A null total shows the placeholder text. Otherwise the decimal places come from the
        // price step, and a step of zero or less, or a missing step, uses two decimal places.
        val estimateText: String? = if (request?.getTotalAmount() == null) {
            AppContextHolder.getContext().getString(R.string.common_text_placeholder)
        } else {
            // 按价格步长的小数位数格式化金额
            val scaleFormat = NumberFormatUtils.getDecimalFormat(2)
            val commission = request?.getPriceStep() ?: 0.0
            val format = if (commission > 0) {
                val scale = TradeOrderHelper.getDecimalScale(commission)
                NumberFormatUtils.getDecimalFormat(scale)
            } else {
                scaleFormat
            }
            format.format(this.request?.getTotalAmount())
        }
        var amountText: String?
        if (isModify() && dealInfo?.submitted_price != null) {
            amountText = dealInfo?.submitted_price
            amountTip.setTitleText(AppContextHolder.getContext().getString(R.string.market_amount))
        } else {
            if (!isOption && !isOptionInc) {
                amountTip.setTitleText(AppContextHolder.getContext().getString(R.string.market_fund_estimate_money))
            } else {
                amountTip.setTagVisible(View.VISIBLE)
                amountTip.setTitleText(AppContextHolder.getContext().getString(if (isIncome) R.string.estimate_option_total_amount_income else R.string.estimate_option_total_amount_pay))
            }
            amountText = estimateText
        }
        val displaySymbol = this.request?.getCounterId()
        val displayExchangeCode = this.request?.getMarketCode()
        // Pence-quoted counters multiply estimateText by 100, so 12.5 becomes 1250 before
        // formatting, in line with the header's currency note.
        if (QuoteUtils.isPenceQuoted(displaySymbol, displayExchangeCode, this.request?.getCurrency())) {
            amountText = NumberUtils.multiply(estimateText, "100").toString()
        }
        // The content is the request's currency code, a space, and the formatted amount. The
        // colour follows the side in the same way as the direction row.
        val content = "${request?.getCurrency()} ${NumberFormatter.formatAmount(amountText)}"
        amountTip.setContentText(content)
        if (this.request?.getSide() == 1) {
            amountTip.setContentColor(accountService.getNavColorRes())
        } else {
            amountTip.setContentColor(accountService.getPrimaryTextColorRes())
        }
        return amountTip
    }

    /**
     * Returns null for an edited order that has already triggered, and for modify-addition flows.
     * Otherwise it returns a row only when OrderUtils produces a non-empty description.
     */
    private fun buildTriggerTip(): BottomTip? {
        if (this.request?.isEditOrder() == true && dealInfo?.isTriggered == true) return null
        if (dealInfo?.isModifyAddition == true) {
            return null
        }
        val tipText = OrderUtils.buildTriggerDescription(this.request?.getOrderType(), this.request?.getSide(), this.request?.getLastPrice(), this.request?.getTriggerPrice(), this.request?.getTrailingAmount(), this.request?.getTrailingPercent(), this.request?.getCurrency(), dealInfo?.trigger_count)
        if (!TextUtils.isEmpty(tipText)) {
            val tip = BottomTip()
            tip.setTitleText(AppContextHolder.getContext().getString(R.string.trade_trigger_condition))
            tip.setContentText(tipText)
            return tip
        }
        return null
    }

    /**
     * An option strategy leg replaces the plain stock name with the leg info view. Otherwise the
     * display name comes from the counter id and the stock name.
     */
    private fun updateStockInfoView() {
        if (dealInfo?.optionStrategyLeg != null) {
            stockNameView?.visibility = View.GONE
            optionInfoView?.visibility = View.VISIBLE
            optionInfoView?.setData(dealInfo?.optionStrategyLeg)
        } else {
            stockNameView?.visibility = View.VISIBLE
            stockNameView?.text = QuoteUtils.getStockDisplayName(request?.getCounterId(), request?.getStockName())
            optionInfoView?.visibility = View.GONE
        }
    }

    /**
     * LIT, MIT and trailing orders return null because their price rows are added in buildTips. An
     * invalid price shows the tick-size tip and skips both warnings.
     */
    private fun buildPriceTip(): BottomTip? {
        if (OrderUtils.isSpecialOrderType(this.request?.getOrderType())) {
            if (this.request?.getOrderType() == "LIT") return null
            if (this.request?.getOrderType() == "MIT") return null
            if (OrderTypeHelper.isTrailingOrder(this.request?.getOrderType())) return null
        }
        val priceTip = BottomTip()
        priceTip.setTitleText(AppContextHolder.getContext().getString(R.string.marekt_entrust_price))
        priceTip.setContentText(OrderUtils.getFormattedPrice(this.request?.getOrderType(), this.request?.getPrice()))
        if (this.request?.isPriceValid() == false) {
            priceTip.setTipText(AppContextHolder.getContext().getString(R.string.market_bid_size_tip2))
            return priceTip
        }
        // Both warnings are computed up front. The offset tip wins when it is non-empty. The
        // spread warning is used only when there is no offset tip and the order is not an auction
        // order.
        val minPriceTip = TradeHintFormatter.getPriceOffsetTip(
            this.request?.getCounterId(),
            this.request?.getSide(),
            this.request?.getBidPrice(),
            this.request?.getAskPrice(),
            this.request?.getLastPrice(),
            this.request?.getPrice(),
            this.request?.getPriceLevels(),
            this.request?.getUpperLimitPrice(),
            this.request?.getLowerLimitPrice(),
            this.request?.isPriceLimited() == true,
            this.request?.getOrderType()
        )
        val minSpreadTip = TradeHintFormatter.getMarketLimitWarning(
            this.request?.getCounterId(),
            this.request?.getPriceLevels(),
            this.request?.getSide(),
            this.request?.getBidPrice(),
            this.request?.getAskPrice(),
            this.request?.getLastPrice(),
            this.request?.getPrice(),
            this.request?.getOrderType()
        )
        if (!TextUtils.isEmpty(minPriceTip)) {
            priceTip.setTipText(minPriceTip)
            return priceTip
        }
        if (!TextUtils.isEmpty(minSpreadTip)) {
            if (!OrderTypeHelper.isAuctionOrder(this.request?.getOrderType()))
                priceTip.setTipText(minSpreadTip)
        }
        return priceTip
    }


    /**
     * Option quantities are wrapped in the unit string. Each setTipText replaces the previous one,
     * so a holding shortfall takes the place of the odd-lot tip.
     */
    private fun buildQuantityTip(): BottomTip {
        val tip = BottomTip()
        if (QuoteUtils.isOption(request?.getCounterId())) {
            tip.setContentText(AppContextHolder.getContext().getString(R.string.market_option_unit, NumberFormatter.formatQuantity(this.request?.getQuantity())))
        } else {
            tip.setContentText(NumberFormatter.formatQuantity(this.request?.getQuantity()))
        }
        if (TradeHintFormatter.isValidOddLot(this.request?.getQuantity(), this.request?.getOrderType(), this.request?.getLotSize())) {
            tip.setTipText(AppContextHolder.getContext().getString(R.string.market_need_show_odd_qty))
        }
        if (this.request?.getSide() == 2 || this.request?.getSide() == 5) {
            if (isPositionInsufficient()) {
                tip.setTipText(AppContextHolder.getContext().getString(R.string.market_hold_insufficient))
            }
        }
        // Modify orders label the quantity as an estimate. buildTips also moves this row after the
        // amount row for them.
        if (isModify()) {
            tip.setTitleText(AppContextHolder.getContext().getString(R.string.trade_est_qty))
        } else {
            tip.setTitleText(AppContextHolder.getContext().getString(R.string.market_quantity))
        }
        return tip
    }

    /**
     * Reads the request's isModify flag, which is separate from isEditOrder. It is false when
     * there is no request.
     */
    private fun isModify(): Boolean {
        return request != null && request?.isModify() == true
    }

    /**
     * Scoped to the hosting activity, so it returns the same StockDealViewModel the activity uses.
     * Null when the dialog has no context or the context is not a FragmentActivity.
     */
    private fun getStockDealViewModel(): StockDealViewModel? {
        context?.let {
            if (it is FragmentActivity) {
                return ViewModelProvider(it).get(StockDealViewModel::class.java)
            }
        }
        return null
    }

    /**
     * True when any one of the RTH, overnight or option-extend flags is set. Null stock info
     * counts as false.
     */
    private fun supportsExtendedHours(): Boolean {
        return request?.getStockInfo()?.isSupportRth == true || request?.getStockInfo()?.isSupport_overnight == true || request?.getStockInfo()?.isSupport_option_extend == true
    }

    /**
     * Must run before the builders, which all read request, dealInfo and the validity fields. MO
     * orders on non-Hong Kong counters take their time-in-force from TradeOrderHelper and have no
     * date. All other orders use the request's own values, with 0 when missing.
     */
    fun loadArguments() {
        arguments?.let {
            request = it.getParcelable("dialog_request")
            dealInfo = request?.getDealInfo()
            if ("MO".equals(request?.getOrderType(), true) && QuoteUtils.isHkStock(request?.getCounterId()) == false) {
                validityType = TradeOrderHelper.getTimeInForceCode(request?.getCounterId(), request?.getOrderType())
                validityDate = null
            } else {
                validityType = request?.getTimeInForce() ?: 0
                validityDate = request?.getExpireDate()
            }
        }
    }

    // 收集 arguments 中的参数
    private fun collectArguments(): HashMap<String, String> {
        // Every non-null bundle value is stored through toString. A bundle from newInstance holds
        // only the dialog_request entry, so the map has at most one item. An exception returns
        // whatever was collected before it.
        val paramsMap = HashMap<String, String>()
        try {
            val bundle: Bundle? = this@OrderCheckDialog.getArguments()
            if (bundle != null) {
                for (key in bundle.keySet()) {
                    val valueObj = bundle.get(key)
                    if (valueObj != null) {
                        paramsMap.put(key, valueObj.toString())
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return paramsMap
    }
}
