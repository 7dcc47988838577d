/*
 * Holds the shared order helpers for the trade screens. They sort status codes into groups (open,
 * active, canceling, final, filled), build price, trigger and description text, and decide which
 * modify and cancel buttons an order may use. Modify requests run from modifyOrder through
 * modifyOrderInternal to an OrderModifyHelper modifier, whose OrderModifyCallback hides the
 * progress view and hands off to onModifySuccess or onModifyFailed. Cancel requests run from
 * handleOrderControl or showCancelConfirm to an OrderCancelHelper canceller, whose
 * OrderCancelCallback ends in onSubmitSuccess or showSubmitFailure. For order lists, convertOrders
 * flattens each order into rows, updateProfitLossGroupState marks neighbouring rows that share a
 * ploy_id, and getOrderCounts counts the rows.
 */
package com.melritec.mdtrade.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder
import com.melritec.android.mdtrade.export.entity.AttachedOrder
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.GridDealInfoBean
import com.melritec.android.mdtrade.export.entity.LegOrder
import com.melritec.android.mdtrade.export.entity.ModifyAttachedParams
import com.melritec.android.mdtrade.export.entity.Order
import com.melritec.android.mdtrade.export.entity.OrderCompose
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.service.OrderService
import com.melritec.android.mdtrade.export.service.TradeRouter
import com.melritec.android.mdtrade.export.util.PriceFormatter
import com.melritec.android.mdtrade.export.util.StockDealStyler
import com.melritec.android.mdtrade.export.util.TokenVerifyTracker
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.common.base.FBaseActivity
import com.melritec.common.global.constant.CommonConst
import com.melritec.android.mdtrade.export.entity.Order.ButtonControl
import com.melritec.android.mdtrade.export.entity.Order.ButtonStatus
import com.melritec.common.kotlin.extends_.getOrNullAt
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteRestrictions
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.tracker.ApiTracker
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.common.utils.ToastUtils
import com.melritec.common.utils.trackdata.TrackDataUtils as TrackDataUploader
import com.melritec.core.concurrent.ThreadUtils
import com.melritec.core.network.TrackLogData
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.NumberFormatter
import com.melritec.core.uitls.NumberUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.core.uitls.StringUtils
import com.melritec.mdtrade.dialogs.OrderSubmitSuccessDialog
import com.melritec.mdtrade.manager.OrderManager
import com.melritec.mdtrade.order.cancel.OrderCancelHelper
import com.melritec.mdtrade.order.modify.OrderModifyHelper
import com.melritec.mdtrade.widget.normal.DealFailDialog
import com.melritec.trade.R
import deal.DealProxyInterface
import deal.DealProxyProvider
import deal.DealStockInterface
import dealevent.DealInfoEvent
import eventbus.EventBusHelper
import ordertitle.OrderTitleHelper
import settings.SettingsManager
import skin.support.content.res.SkinCompatResources
import stockevent.StockNameEvent

/**
 * Has no instance state: every member is in the companion object, so callers use
 * OrderUtils.x(...). The only state they share is outside this class:
 * AppContextHolder.currentActivity, OrderManager and EventBusHelper.
 */
class OrderUtils {
    companion object {

        /**
         * 格式化委托数量（进行中/总数）
         */
        fun formatDealCount(orders: MutableList<OrderCompose?>?, needBrackets: Boolean = false): String {
            // getOrderCounts always returns two entries, [active, total]. Null rows and leg rows
            // are skipped. Example: rows {top-level active, top-level filled, leg} give "1/2", or
            // "(1/2)" with brackets. A null or empty list gives "0/0".
            val countArr = getOrderCounts(orders)
            val str = "${countArr[0]}/${countArr[1]}"
            return if (needBrackets) "($str)" else str
        }

        @SuppressLint("WrongConstant")
        fun getOrderPriceText(mContext: Context, order: OrderCompose?): String {
            if (order != null && order.isAttach) {
                return order.getOrderPriceExecuteDisplay(mContext)[0]
            } else if (order != null && order.isLeg) {
                // For an option leg the text is built from four space-separated parts: counter
                // name, due date formatted with style 2, strike price and direction text. For a
                // non-option leg it is only the counter name.
                return if (QuoteUtils.isOptionCounter(order.counterId)) {
                    "${QuoteUtils.getCounterName(order.order?.counterId)} ${StringUtils.formatDate(order.currentOrder?.contract_due_date, 2)}" +
                            " ${order.currentOrder?.strike_price} ${CommonConst.OPTION_CONTRACT_DIRECTION.getDirectionText(order.currentOrder?.contract_direction)}"
                } else {
                    QuoteUtils.getCounterName(order.order?.counterId)!!
                }
            } else {
                val orderDetail: Order? = order?.order
                when {
                    orderDetail == null -> {
                        return ""
                    }
                    // The check uses TradeOrderHelper's special-type list. A type outside that
                    // list shows only its formatted price, with no currency, through
                    // getFormattedPrice.
                    !isSpecialOrderType(orderDetail.order_type) -> {
                        return getFormattedPrice(orderDetail.order_type, orderDetail.price)
                    }
                    "LIT" == orderDetail.order_type -> {
                        return orderDetail.price
                    }
                    "MIT" == orderDetail.order_type -> {
                        return mContext.getString(R.string.common_mo)
                    }
                    // A trailing row shows its raw price only when trigger_status is 4. For any
                    // other trigger status it shows the limit text from getLimitOrderText, built
                    // from offset, depth level and action.
                    OrderTypeHelper.instance.isTrailingOrder(orderDetail.order_type) -> {
                        return if (4 == orderDetail.trigger_status) {
                            orderDetail.price
                        } else {
                            getLimitOrderText(orderDetail.limit_offset, orderDetail.limit_depth_level, orderDetail.action)
                        }
                    }
                    else -> return ""
                }
            }
        }

        /**
         * True for every active status.
         */
        fun isCancellableStatus(status: String?): Boolean = isActiveStatus(status)

        /**
         * A return value of 0 from a status table means it has no colour for the code. The
         * IB_ORDER_STATUS table is tried only after ORDER_STATUS.
         */
        fun getStatusColor(context: Context, status: String?): Int {
            val color = CommonConst.ORDER_STATUS.getStatusColor(context, status)
            if (color != 0) {
                return color
            }
            val ibColor = CommonConst.IB_ORDER_STATUS.getStatusColor(context, status)
            if (ibColor != 0) {
                return ibColor
            }

            // The grey fallback is read through SkinCompatResources, so it follows the active
            // skin, not the raw resource.
            return SkinCompatResources.getColor(context, R.color.order_status_color_grey)
        }

        /**
         * Uses the same status groups as getStatusAnimationFile. Any code not listed, null
         * included, gets the pending icon. Example: "PD" falls through to pending.
         */
        fun getStatusIconRes(status: String?): Int = when (status) {
            "DN", "FilledStatus" -> R.mipmap.common_order_finish
            "WD", "WP", "OE", "CanceledStatus", "PartialWithdrawal", "ExpiredStatus" -> R.mipmap.common_order_canceled
            "RJ", "RejectedStatus" -> R.mipmap.common_order_reject
            "SuspenedStatus" -> R.mipmap.common_order_suspened
            else -> R.mipmap.common_order_pending
        }

        /**
         * 修改订单：展示进度，成功后提示并刷新委托列表
         */
        fun modifyOrder(
            order: OrderCompose,
            quantity: String?,
            price: String,
            trigger_price: String?,
            tailing_amount: String?,
            tailing_percent: String?,
            limit_offset: String?,
            modifyAttachedParams: ModifyAttachedParams?,
            market_price: String?,
            fragmentActivity: FragmentActivity,
            iOrderControlListener: OrderService.OrderControlListener?,
            stockName: String?,
            lastDone: String?,
            monitor_price: String?,
            dealInfoBean: DealInfoBean?,
            isConditionalOrderConflict: Boolean = false,
        ) {
            // Turns on progress, success toast and success refresh. The quick flag keeps its
            // default of false, so the success dialog can still appear when the tenant feature
            // allows it.
            modifyOrderInternal(order, quantity, price, trigger_price, tailing_amount, tailing_percent, limit_offset, modifyAttachedParams, market_price, fragmentActivity, iOrderControlListener, stockName, true, true, true, lastDone = lastDone, monitor_price = monitor_price, dealInfoBean = dealInfoBean, isConditionalOrderConflict = isConditionalOrderConflict)
        }

        /**
         * 修改订单的具体流程
         * @param order 委托单详情
         * @param quantity 需要修改成的数量
         * @param price 需要修改成的目标价格
         * @param modifyAttachedParams 修改止盈止损拓展属性
         * @param stockName 股票名称
         */
        fun modifyOrderInternal(
            order: OrderCompose,
            quantity: String?,
            price: String,
            trigger_price: String?,
            tailing_amount: String?,
            tailing_percent: String?,
            limit_offset: String?,
            modifyAttachedParams: ModifyAttachedParams?,
            market_price: String?,
            fragmentActivity: FragmentActivity,
            iOrderControlListener: OrderService.OrderControlListener?,
            stockName: String?,
            showProgress: Boolean = true,
            showSuccessToast: Boolean = true,
            successRefresh: Boolean = true,
            isQuick: Boolean = false,
            lastDone: String?,
            monitor_price: String?,
            dealInfoBean: DealInfoBean?,
            isConditionalOrderConflict: Boolean = false,
        ) {
            // The progress view appears only when the current activity is an FBaseActivity.
            // OrderModifyCallback later dismisses it with the same check, on whichever activity is
            // current when the result arrives.
            if (AppContextHolder.currentActivity is FBaseActivity<*> && showProgress) {
                (AppContextHolder.currentActivity as FBaseActivity<*>).showProgress()
            }
            // OrderModifyHelper picks the modifier from dealInfoBean and the order. This method
            // only hands over the values and gets no result back directly.
            val modifier = OrderModifyHelper.instance.createModifier(dealInfoBean, order)
            // The callback keeps the requested quantity, prices and offsets. On success it writes
            // them into the order through resetModifyFields. On failure it quotes the price or
            // quantity in the error dialog.
            val callback = OrderModifyCallback(order, quantity, price, trigger_price, tailing_amount, tailing_percent, limit_offset, iOrderControlListener, stockName, showSuccessToast, dealInfoBean, isQuick, isConditionalOrderConflict, fragmentActivity)
            // The request's outcome reaches this class only through callback.onModifySuccess or
            // onModifyError.
            modifier.modify(quantity, price, trigger_price, tailing_amount, tailing_percent, limit_offset, modifyAttachedParams, market_price, fragmentActivity, stockName, lastDone, monitor_price, callback)
        }


        /**
         * Maps the same status groups as getStatusIconRes to Lottie-style json file names. An
         * unknown or null status gets the pending animation.
         */
        fun getStatusAnimationFile(status: String?): String = when (status) {
            "DN", "FilledStatus" -> "order_status_filled.json"
            "WD", "WP", "OE",
            "CanceledStatus", "PartialWithdrawal", "ExpiredStatus" -> "order_status_canceled.json"
            "RJ", "RejectedStatus" -> "order_status_rejected.json"
            "SuspenedStatus" -> "order_status_suspened.json"
            else -> "order_status_pending.json"
        }

        /**
         * A null or empty status gives "--". A status that neither table knows gives "", so
         * callers can tell "no status" from "unknown status".
         */
        fun getStatusText(context: Context, status: String?): String {
            if (TextUtils.isEmpty(status)) return "--"
            val statusText = CommonConst.ORDER_STATUS.getStatusText(context, status)
            if (!TextUtils.isEmpty(statusText)) {
                return statusText!!
            }
            val ibText = CommonConst.IB_ORDER_STATUS.getStatusText(context, status)
            if (!TextUtils.isEmpty(ibText)) {
                return ibText!!
            }
            return ""
        }

        /**
         * An empty or null type gives the placeholder string. Any other type is resolved by
         * OrderTypeHelper.
         */
        fun getOrderTypeLabelRes(type: String?): Int = if (TextUtils.isEmpty(type)) R.string.common_text_placeholder else OrderTypeHelper.instance.getOrderTypeRes(type)

        /**
         * 修改失败的操作
         */
        fun onModifyFailed(order: OrderCompose, price: String, quantity: String?, iOrderControlListener: OrderService.OrderControlListener?, msg: String?, code: Int?, fragmentActivity: FragmentActivity) {
            // Special types, as OrderTypeHelper classifies them, get the quantity-failure wording,
            // with a null quantity shown as "". All other types get the price-failure wording with
            // the requested price.
            val content = if (OrderTypeHelper.instance.isSpecialOrderType(order.order_type)) {
                AppContextHolder.appContext.getString(R.string.trade_modify_order_qty_fail_s, quantity ?: "")
            } else {
                AppContextHolder.appContext.getString(R.string.trade_modify_order_price_fail_s, price)
            }
            // The dialog takes, in order: the title, the order title, the failure wording, an
            // empty fourth argument and the server message. It is shown on the activity passed in,
            // not on AppContextHolder.currentActivity.
            DealFailDialog.instance.newInstance(
                    AppContextHolder.appContext.getString(R.string.market_replace_order_failed),
                    getOrderTitle(AppContextHolder.appContext, order),
                    content,
                    "",
                    msg).show(fragmentActivity.supportFragmentManager)
            // The listener hears about the error only after the dialog has been queued. It gets
            // the raw code, which may be null.
            iOrderControlListener?.onOrderError(code, msg)
        }

        /**
         * 委托修改成功的操作
         */
        fun onModifySuccess(
            order: OrderCompose,
            quantity: String?,
            price: String,
            trigger_price: String?,
            tailing_amount: String?,
            tailing_percent: String?,
            limit_offset: String?,
            iOrderControlListener: OrderService.OrderControlListener?,
            stockName: String?,
            showSuccessToast: Boolean = true,
            successRefresh: Boolean = true,
            dealInfoBean: DealInfoBean?,
            isQuickModify: Boolean = false,
            isConditionalOrderConflict: Boolean = false
        ) {
            //埋点
            order.resetModifyFields(quantity, price, trigger_price, tailing_amount, tailing_percent, limit_offset)
            // Logs the tag "1" for a modify success. onSubmitSuccess logs "0" for the cancel path,
            // so the two can be told apart in ApiTracker.
            ApiTracker.addApiWs(order.id, "1", System.currentTimeMillis())

            //更新名字
            val event = StockNameEvent(order.counterId, stockName)
            // resetModifyFields runs first, so the order passed on to the listener and to the
            // success dialog already holds the new values.
            EventBusHelper.post(event)

            //刷新交易数量
            val dealInfoEvent = DealInfoEvent(dealInfoBean)
            // DealInfoEvent carries dealInfoBean even when it is null. Subscribers use it to
            // refresh tradable amounts.
            EventBusHelper.post(dealInfoEvent)
            if (successRefresh) {
                // refresh(true) reloads the order list. OrderModifyCallback always passes
                // successRefresh = true.
                OrderManager.getInstance().refresh(true)
            }
            // The success dialog appears only for non-quick modifies, when the account service
            // does not report isVisitor and the tenant feature "post_order_screen" is on. In every other
            // case the toast is optional, so the dialog and the toast never both appear.
            if (!isQuickModify && !(AppRoutes.instance.openAccountService().result.service as AccountService).isVisitor
                    && TenantConfigManager.getInstance().isFeatureEnabled("post_order_screen")) {
                // The 500 ms delay lets the modify screen settle first. showSubmitSuccessDialog
                // reads the current activity again when it runs, and does nothing if that activity
                // is missing, finishing or destroyed.
                ThreadUtils.handler.postDelayed({ showSubmitSuccessDialog(isConditionalOrderConflict, order, dealInfoBean) }, 500L)
            } else if (showSuccessToast) {
                ToastUtils.showToast(R.string.market_submit_success)
            }
            // The listener is called at once, before the delayed dialog can appear.
            iOrderControlListener?.onOrderSuccess(order)
        }


        /**
         * Checks the depth level first. A null or non-zero level gives the grid text for that
         * level. A level of 0 with an empty offset gives the bare market label. Otherwise the text
         * is the market label, then a sign, then the offset. Example: level 0, offset "0.05",
         * action 1 gives "<market label> + 0.05", and any other action gives " - ".
         */
        fun getLimitOrderText(limit_offset: String?, limit_depth_level: Int?, orderAction: Int?): String {
            return if (limit_depth_level == null || limit_depth_level != 0) {
                GridDealInfoBean.getTriggeringPriceTypeStr(limit_depth_level, null)
            } else if (TextUtils.isEmpty(limit_offset)) {
                AppContextHolder.appContext.getString(R.string.common_mo)
            } else {
                val sign = if (orderAction != null && orderAction == 1) " + " else " - "
                val self = AppContextHolder.appContext.getString(R.string.common_mo)
                self + sign + limit_offset
            }
        }



        /**
         * Passes no currency, so a non-special type always takes the branch that formats the price
         * without a currency.
         */
        fun getFormattedPrice(order_type: String?, price: String?): String {
            return formatOrderPrice(order_type, null, price, false)
        }

        /**
         * Needs a button control, or returns false. Returns true if either cancel or modify is
         * usable. Example: withdraw GONE, modify VISIBLE, type LIT, not a demo account gives true.
         * Both GONE, or modify blocked by canOperateOrderType, gives false.
         */
        fun canWithdrawOrder(button_control: ButtonControl?, orderType: String?, isTriggerd: Boolean): Boolean {
            button_control
                    ?: return false
            val isWithdrawGone = button_control.withDrawStatus == ButtonStatus.STATUS_GONE
            val isModifyGone = button_control.modifyStatus == ButtonStatus.STATUS_GONE || !canOperateOrderType(orderType, isTriggerd)
            return !isWithdrawGone || !isModifyGone
        }

        //格式化委托价格或者委托类型
        fun formatOrderPrice(order_type: String?, currency: String?, price: String?, withCurrency: Boolean = true): String {
            // The checks run in order. A special type always shows its type label. An empty
            // currency shows only the formatted price, with null turned into "". After that, an
            // empty price gives "". Example: currency "USD", price "12.5", withCurrency true gives
            // "USD " followed by NumberFormatter's output.
            return when {
                OrderTypeHelper.instance.isSpecialOrderType(order_type) -> {
                    val type = OrderTypeHelper.instance.getOrderTypeStringRes(order_type)
                    return AppContextHolder.appContext.getString(type)
                }
                TextUtils.isEmpty(currency) -> NumberFormatter.format(price)
                        ?: ""
                TextUtils.isEmpty(price) -> ""
                withCurrency -> "$currency ${NumberFormatter.format(price)}"
                else -> "" + NumberFormatter.format(price)
            }
        }

        /**
         * A null order gives "". Otherwise the order's own trend decides the ≥ or ≤ sign, not a
         * comparison with the last price.
         */
        fun formatTriggerCondition(order: Order?, withTriggerCount: Boolean = true): String {
            order ?: return ""
            return buildTriggerText(
                    order.order_type,
                    order.action,
                    order.trend,
                    order.trigger_price,
                    order.tailing_amount,
                    order.tailing_percent,
                    order.currency,
                    order.trigger_count,
                    withTriggerCount
            )
        }

        fun buildTriggerText(
            dealType: String?,
            orderAction: Int?,
            trend: String?,
            triggerPrice: String?,
            tailingAmount: String?,
            tailingPercent: String?,
            currency: String?,
            triggerCount: String?,
            withTriggerCount: Boolean = true
        ): String {
            // The trigger-count line is added only when asked for and when StockDealStyler gives
            // non-empty text. It starts with a newline, so it shows under the main condition.
            var triggerCountText = ""
            if (withTriggerCount) {
                triggerCountText = StockDealStyler.instance.formatTriggerCount(triggerCount)
                triggerCountText = if (triggerCountText.isNotEmpty()) "\n${AppContextHolder.appContext.getString(R.string.trade_triggered_within_one_minute_s, triggerCountText)}" else ""
            }
            // Trailing types are handled before LIT and MIT and always return from this block.
            if (OrderTypeHelper.instance.isTrailingOrder(dealType)) {//追踪止损显示追踪金额
                // tailingAmount wins over tailingPercent. Example: amount "0.5", currency "USD"
                // gives "0.5 USD", while only percent "3" gives "3%". With neither, the result is
                // "", even when a trigger count exists.
                val amount: String? = if (!TextUtils.isEmpty(tailingAmount)) {
                    "$tailingAmount $currency"
                } else if (!TextUtils.isEmpty(tailingPercent)) {
                    "$tailingPercent%"
                } else ""
                if (TextUtils.isEmpty(amount)) return ""
                // Action 1 uses the buy tip wording. Any other action, null included, uses the
                // sell tip.
                return if (orderAction != null && orderAction == 1) {
                    "${AppContextHolder.appContext.getString(R.string.trade_condition_buy_tip_s, amount)}$triggerCountText"
                } else {
                    "${AppContextHolder.appContext.getString(R.string.trade_condition_sell_tip_s, amount)}$triggerCountText"
                }
            }
            // Compares the type without regard to case. Trend "1" gives "≥ price" and trend "2"
            // gives "≤ price". Any other trend, null included, gives "", so the text stays empty
            // until a trend is known.
            if (dealType.equals("LIT", true) || dealType.equals("MIT", true)) {
                return when {
                    "1" == trend -> "≥ $triggerPrice$triggerCountText"
                    "2" == trend -> "≤ $triggerPrice$triggerCountText"
                    else -> ""
                }
            }
            // Every type other than trailing, LIT and MIT has no trigger text.
            return ""
        }

        fun buildTriggerDescription(
            dealType: String?,
            orderAction: Int?,
            lastDone: String?,
            triggerPrice: String?,
            tailingAmount: String?,
            tailingPercent: String?,
            currency: String?,
            triggerCount: String?
        ): String {
            // Works out the trend from where the last price sits against the trigger price, then
            // formats it like buildTriggerText with the trigger count included.
            val lastPrice = NumberUtils2.parseDouble(lastDone)
            val triggerValue = NumberUtils2.parseDouble(triggerPrice)
            var trend: String? = null
            // If either price parses to 0.0, or the two are equal, the trend stays null, so the
            // LIT or MIT text is "". Example: last 10, trigger 9.5 gives trend "2" and "≤ 9.5".
            // Last 9, trigger 9.5 gives "1" and "≥ 9.5".
            if (lastPrice != 0.0 && triggerValue != 0.0) {
                trend = if (lastPrice > triggerValue) {
                    "2"
                } else if (lastPrice < triggerValue) {
                    "1"
                } else {
                    null
                }
            }
            return buildTriggerText(dealType, orderAction, trend, triggerPrice, tailingAmount, tailingPercent, currency, triggerCount)
        }

        /**
         * Counts active rows (open, canceling or replacing), not only open ones. Null rows, leg
         * rows and rows with a null status are skipped.
         */
        fun countOpenOrders(orders: MutableList<OrderCompose?>?): Int {
            var activeCount = 0
            if (orders != null && orders.isNotEmpty()) {
                orders.forEach {
                    if (it != null && !it.isLeg) {
                        val status = it.status
                        if (status != null) {
                            if (isActiveStatus(status)) activeCount++
                        }
                    }
                }
            }
            return activeCount
        }

        /**
         * Multi-leg orders can never be modified. Everything else is decided by canModifyButton.
         */
        fun canModifyOrder(order: Order?): Boolean {
            order ?: return false
            if (order.isMuliLeg) return false
            return canModifyButton(order.button_control, order.order_type, order.isTriggered, order.counterId)
        }

        /**
         * Same rule as canModifyOrder, but reads the fields from the row. A row with no inner
         * Order is not treated as multi-leg.
         */
        fun canModifyOrderCompose(order: OrderCompose?): Boolean {
            order ?: return false
            if (order.order?.isMuliLeg == true) return false
            return canModifyButton(order.button_control, order.order_type, order.isTriggered, order.counterId)
        }

        /**
         * Needs three things: option counters need the "trade.opt_change_order_v2" feature, the
         * modify status must not be GONE (so UNABLE still passes), and the order type must pass
         * canOperateOrderType.
         */
        fun canModifyButton(button_control: ButtonControl?, orderType: String?, isTriggerd: Boolean, counterId: String?): Boolean {
            button_control ?: return false
            var modifyEnable = true
            if (QuoteUtils.isOptionCounter(counterId) && !AppConfigManager.getInstance().isFeatureEnabled("trade.opt_change_order_v2")) {
                modifyEnable = false
            }

            return (modifyEnable && (button_control.modifyStatus != ButtonStatus.STATUS_GONE) && canOperateOrderType(orderType, isTriggerd))
        }

        /**
         * Uses TradeOrderHelper's list. Several other methods here ask OrderTypeHelper instead.
         */
        fun isSpecialOrderType(dealType: String?): Boolean = TradeOrderHelper.instance.isSpecialOrderType(dealType)

        /** The string resource of a status code (common_order_status_<code>), 0 when there is none. */
        fun getStatusTextResId(context: Context, status: String?): Int =
            if (status.isNullOrEmpty()) 0 else context.resources.getIdentifier("common_order_status_$status", "string", context.packageName)

        /** The actions a working order offers, as its buttons allow: modify, cancel. */
        fun getOrderActionLabels(context: Context, order: Order?): Array<String> {
            // Modify is added before cancel, and handleOrderControl depends on that order. A null
            // order or null button control gives an empty array.
            val labels = ArrayList<String>()
            // Reads the replace and withdraw flags, not modifyStatus or withDrawStatus, so it can
            // disagree with isModifyVisible and isWithdrawVisible.
            if (order?.button_control?.replace == true) labels.add(context.getString(R.string.trade_order_sheet_modify))
            if (order?.button_control?.withdraw == true) labels.add(context.getString(R.string.trade_order_sheet_cancel))
            return labels.toTypedArray()
        }

        /** Offers the order's actions; modify opens the modify page, cancel asks to confirm. */
        fun handleOrderControl(activity: FragmentActivity?, order: OrderCompose?, listener: OrderService.OrderControlListener?) {
            activity ?: return
            order ?: return
            // Builds the labels from the row's currentOrder, the same order the modify route and
            // the cancel text are built for.
            val labels = getOrderActionLabels(activity, order.currentOrder)
            // With no labels, no dialog opens and the listener is not called.
            if (labels.isEmpty()) return
            androidx.appcompat.app.AlertDialog.Builder(activity).setItems(labels) { dialog, which ->
                dialog.dismiss()
                // Decides by comparing the label text with the modify string, so any other choice
                // means cancel.
                if (labels[which] == activity.getString(R.string.trade_order_sheet_modify)) {
                    TradeRouter.modifyOrderRoute(order).navigation()
                } else {
                    showCancelConfirm(activity, order, listener)
                }
            }.setOnCancelListener { listener?.cancel() }.show()
        }

        /** No bid/ask offset hint for types that take no price. */
        fun skipPriceOffsetHint(dealType: String?): Boolean = OrderTypeHelper.isNoPriceOrderType(dealType)

        /** The price input's trace-type choice (the operation icon) is usable for the types that take a price. */
        fun isOperationEnabled(dealStockInterface: DealStockInterface): Boolean =
            TradeDealHelper.isNormalDealType(dealStockInterface.getDealInfo().dealType)

        /**
         * Only tag 3 counts. canAddAttachedOrder uses it to refuse attached orders.
         */
        fun isSpecialTag(tag: Int?): Boolean {
            return tag != null && tag == 3
        }


        /**
         * LIT and MIT must match case exactly, while SLO matches in any case.
         */
        fun isTriggerOrderType(dealType: String?): Boolean {
            return "LIT" == dealType || "MIT" == dealType || dealType.equals("SLO", true)
        }

        fun isFilledStatus(status: String?): Boolean {
            return "DN" == status || "FilledStatus" == status
        }

        /**
         * Compares without regard to case. Also counts the withdrawn, expired and
         * partial-withdrawal codes. isTerminalStatus is a smaller subset that leaves out WD, WP,
         * OE, PartialWithdrawal and ExpiredStatus.
         */
        fun isFinalStatus(orderStatus: String?): Boolean {
            return orderStatus.equals("DN", true)
                    || orderStatus.equals("RJ", true)
                    || orderStatus.equals("WD", true)
                    || orderStatus.equals("WP", true)
                    || orderStatus.equals("OE", true)
                    || orderStatus.equals("FilledStatus", true)
                    || orderStatus.equals("RejectedStatus", true)
                    || orderStatus.equals("CanceledStatus", true)
                    || orderStatus.equals("PartialWithdrawal", true)
                    || orderStatus.equals("ExpiredStatus", true)
        }

        /**
         * Exact-case match on the filled and partly filled codes of both code sets.
         */
        fun isFilledOrPartial(status: String?): Boolean {
            return "DN" == status || "FilledStatus" == status || "PD" == status || "PartialFilledStatus" == status
        }

        /**
         * Compares without regard to case. Only the filled, rejected and canceled codes count.
         */
        fun isTerminalStatus(orderStatus: String?): Boolean {
            return orderStatus.equals("DN", true)
                    || orderStatus.equals("RJ", true)
                    || orderStatus.equals("FilledStatus", true)
                    || orderStatus.equals("RejectedStatus", true)
                    || orderStatus.equals("CanceledStatus", true)
        }

        /**
         * A demo account blocks every type. SpecialLO is rejected before the limit-order check.
         * MIT and TSL are allowed only until they trigger. Example: TSL with isTriggerd true gives
         * false, while LIT, AO and MOC are always allowed.
         */
        fun canOperateOrderType(orderType: String?, isTriggerd: Boolean): Boolean {
            if (SettingsManager.getInstance().isDemoAccount) {
                return false
            }
            if ("SpecialLO" == orderType) {
                return false
            }
            return when {
                OrderTypeHelper.instance.isLimitOrder(orderType) -> true
                "LIT" == orderType -> true
                "AO" == orderType -> true
                "MOC" == orderType -> true
                ("MIT" == orderType || "TSL" == orderType) && !isTriggerd -> true
                else -> false
            }
        }

        /**
         * 委托相关的提示框
         * 提交失败的提示
         */
        fun showSubmitFailure(context: FragmentActivity, order: OrderCompose, iOrderControlListener: OrderService.OrderControlListener? = null, code: Int, message: String?) {
            // Expects context to be an FBaseActivity, because the cast below throws for any other
            // activity. The steps run in order: log, hide progress, show dialog, log, notify
            // listener, close the submit trace.
            val tracker = TokenVerifyTracker.instance
            tracker.log(tracker.getSubmitTrackId(), "提交接口失败")
            (context as FBaseActivity<*>).dismissProgress()
            showDeleteFailDialog(context, order, message, iOrderControlListener)
            tracker.log(tracker.getSubmitTrackId(), "提交失败弹出失败对话框")
            iOrderControlListener?.onOrderError(code, message)
            tracker.log(tracker.getSubmitTrackId(), "结束")
            // end() closes the submit trace that the earlier log calls wrote to. The id is read
            // again from the tracker each time.
            tracker.end(tracker.getSubmitTrackId())
        }

        /**
         * Uses the delete-failure title. It also shows the order title, description and subtitle,
         * so the user sees exactly which order was not canceled.
         */
        private fun showDeleteFailDialog(context: FragmentActivity, order: OrderCompose, message: String?, iOrderControlListener: OrderService.OrderControlListener?) {
            DealFailDialog.instance
                    .newInstance(
                            context.getString(R.string.market_delete_order_fail),
                            getOrderTitle(AppContextHolder.appContext, order),
                            getOrderDescription(AppContextHolder.appContext, order),
                            getOrderSubtitle(AppContextHolder.appContext, order),
                            message)
                    .show(context.supportFragmentManager)
        }

        /**
         * Only VISIBLE counts. UNABLE is reported by isWithdrawUnable.
         */
        fun isWithdrawVisible(button_control: ButtonControl?): Boolean {
            button_control ?: return false
            return button_control.withDrawStatus == ButtonStatus.STATUS_VISIBLE
        }

        /**
         * 判断是否是开放委托状态
         */
        fun isOpenStatus(status: String?): Boolean {
            // Open codes from both code sets, including the not-reported statuses and
            // SuspenedStatus. Canceling and replacing codes are not included here; isActiveStatus
            // adds them.
            return when {
                "OR" == status -> true
                "PD" == status -> true
                "AD" == status -> true
                "PA" == status -> true
                "OQ" == status -> true
                isNotReportedStatus(status) -> true
                "WaitToNew" == status -> true
                "NewStatus" == status -> true
                "ReplacedStatus" == status -> true
                "PartialFilledStatus" == status -> true
                "PendingNewStatus" == status -> true
                "NotActivate" == status -> true
                "WaitToActivate" == status -> true
                "Activated" == status -> true
                "SuspenedStatus" == status -> true
                else -> false
            }
        }

        /**
         * Refuses in order: a counter that is not tradable, an HK stock when the HK level is zero,
         * a restricted stock, then an ODD deal type in any case. Only a stock that passes all four
         * returns true.
         */
        fun canTradeStock(iDealStockInterface: DealStockInterface?): Boolean {
            iDealStockInterface ?: return false
            if (QuoteUtils.isNotTradable(iDealStockInterface.counterId)) {//股票不可交易
                return false
            }
            if (QuoteUtils.isHkStock(iDealStockInterface.counterId) && AppConfigManager.getInstance().isHkLevelZero) {
                return false
            }
            if (QuoteRestrictions.isRestricted(iDealStockInterface.counterId, iDealStockInterface.getStockStatus())) {//禁止交易
                return false
            }
            if ("ODD".equals(iDealStockInterface.getDealParams().dealType, true)) {
                return false
            }
            return true
        }

        /**
         * Stricter than canModifyOrderCompose: modify must be VISIBLE, not just not GONE. There is
         * no option-feature check.
         */
        fun canModifyCompose(order: OrderCompose?): Boolean {
            order ?: return false
            if (order.order?.isMuliLeg == true) return false
            return isModifyVisible(order.button_control, order.order_type, order.isTriggered)
        }

        fun showCancelConfirm(context: FragmentActivity, order: OrderCompose, iOrderControlListener: OrderService.OrderControlListener? = null) {
            // Special types show their type label instead of a price. Other types show the raw
            // price string.
            val priceText = if (OrderTypeHelper.instance.isSpecialOrderType(order.order_type)) {
                val type = OrderTypeHelper.instance.getOrderTypeStringRes(order.order_type)
                AppContextHolder.appContext.getString(type)
            } else {
                order.price
            }
            // A partly filled order confirms only the remaining quantity. Example: quantity 1000
            // with 300 executed asks to cancel 700.
            val quantityText = if (isPartiallyFilled(order.status)) {
                NumberUtils.subtractQuantity(order.quantity, order.executed_qty).toString()
            } else {
                order.quantity
            }
            // Option leg rows are named after the multi-leg strategy, not the single row.
            val name = if (order.isOptionLegOrder) {
                order.order?.multi_leg?.name
            } else {
                order.name
            }
            // Untriggered trailing orders show the limit offset instead of a price, in a different
            // template.
            val descText = if (OrderTypeHelper.instance.isTrailingOrder(order.order_type) && !order.isTriggered) {
                //追踪止损单未触发前不展示价格
                context.getString(R.string.wealth_delete_order_diff, context.getString(order.actionDescribe ?: 0), name, order.limit_offset, quantityText)
            } else {
                // The deal proxy for the order supplies the cancel template, which is filled with
                // action, name, price and quantity.
                val labelResId = DealProxyProvider.instance.getDealProxy(order).getCancelTitleRes()
                context.getString(labelResId, context.getString(order.actionDescribe ?: 0), name, priceText, quantityText)
            }
            val dialog = CommonDialog.newInstance(context.getString(R.string.market_confirm_cancel_order), descText, false)
            dialog.setContentGravity(Gravity.START)
            // Dismissing with the left button tells the listener cancel(). The right button starts
            // the cancel and gives the result to the listener later, through OrderCancelCallback.
            dialog.setLeftBtn(context.getString(R.string.comm_cancel)) {
                dialog.dismiss()
                iOrderControlListener?.cancel()
            }
            dialog.setRightBtn(context.getString(R.string.comm_confirm)) {
                cancelOrderWithListener(context, order, iOrderControlListener)
                dialog.dismiss()
            }
            dialog.show(context.supportFragmentManager)
        }

        private fun cancelOrderWithListener(context: FragmentActivity, order: OrderCompose, iOrderControlListener: OrderService.OrderControlListener?) {
            // OrderCancelHelper picks the canceller for this order. The result arrives only
            // through the callback.
            val canceler = OrderCancelHelper.instance.createCanceller(order)
            val callback = OrderCancelCallback(context, order, iOrderControlListener)
            canceler.cancel(context, callback)
        }

        /**
         * Carries the values of a modify request from modifyOrderInternal to the success or
         * failure handler. Progress is hidden first in both cases, and success always asks for a
         * list refresh.
         */
        class OrderModifyCallback(
            private val order: OrderCompose,
            private val quantity: String?,
            private val price: String,
            private val triggerPrice: String?,
            private val tailingAmount: String?,
            private val tailingPercent: String?,
            private val limitOffset: String?,
            private val listener: OrderService.OrderControlListener?,
            private val stockName: String?,
            private val showSuccessToast: Boolean,
            private val dealInfoBean: DealInfoBean?,
            private val isQuickModify: Boolean,
            private val isConditionalOrderConflict: Boolean,
            private val activity: FragmentActivity
        ) : OrderModifyHelper.ModifyCallback {

            /**
             * Hides progress on the activity that is current now. That need not be the activity
             * that showed it.
             */
            override fun onModifySuccess() {
                if (AppContextHolder.currentActivity is FBaseActivity<*>) {
                    (AppContextHolder.currentActivity as FBaseActivity<*>).dismissProgress()
                }
                OrderUtils.onModifySuccess(
                        order = order,
                        quantity = quantity,
                        price = price,
                        trigger_price = triggerPrice,
                        tailing_amount = tailingAmount,
                        tailing_percent = tailingPercent,
                        limit_offset = limitOffset,
                        iOrderControlListener = listener,
                        stockName = stockName,
                        showSuccessToast = showSuccessToast,
                        successRefresh = true,
                        dealInfoBean = dealInfoBean,
                        isQuickModify = isQuickModify,
                        isConditionalOrderConflict = isConditionalOrderConflict
                )
            }

            /**
             * The error code may be null. onModifyFailed passes it on as it is.
             */
            override fun onModifyError(code: Int?, msg: String?) {
                if (AppContextHolder.currentActivity is FBaseActivity<*>) {
                    (AppContextHolder.currentActivity as FBaseActivity<*>).dismissProgress()
                }
                OrderUtils.onModifyFailed(
                        order = order,
                        price = price,
                        quantity = quantity,
                        iOrderControlListener = listener,
                        msg = msg,
                        code = code,
                        fragmentActivity = activity
                )
            }
        }

        /**
         * Sends cancel results to the shared submit handlers. Both handlers cast activity to
         * FBaseActivity.
         */
        class OrderCancelCallback(
            private val activity: FragmentActivity,
            private val order: OrderCompose,
            private val listener: OrderService.OrderControlListener?
        ) : OrderCancelHelper.CancelCallback {
            override fun onCancelSuccess() {
                OrderUtils.onSubmitSuccess(activity, order, listener)
            }

            override fun onCancelError(code: Int?, msg: String?) {
                // A null error code becomes -1, because showSubmitFailure needs a non-null Int.
                OrderUtils.showSubmitFailure(activity, order, listener, code ?: -1, msg)
            }
        }



        /**
         * Needs VISIBLE, not just not GONE, plus canOperateOrderType.
         */
        fun isModifyVisible(button_control: ButtonControl?, orderType: String?, isTriggerd: Boolean): Boolean {
            button_control ?: return false
            return button_control.modifyStatus == ButtonStatus.STATUS_VISIBLE && canOperateOrderType(orderType, isTriggerd)
        }

        /**
         * Used where only limit orders may be modified. Multi-leg orders are refused first.
         */
        fun canModifyItem(item: OrderCompose?): Boolean {
            item ?: return false
            if (item.order?.isMuliLeg == true) return false
            return canModifyByType(item.button_control, item.order_type, item.isTriggered, item.counterId)
        }

        /**
         * Adds the limit-order check on top of canModifyButton. SpecialLO is refused before either
         * check runs.
         */
        fun canModifyByType(button_control: ButtonControl?, orderType: String?, isTriggerd: Boolean, counterId: String?): Boolean {
            if ("SpecialLO" == orderType) {
                return false
            }
            val isLimitOrder = OrderTypeHelper.instance.isLimitOrder(orderType)
            return canModifyButton(button_control, orderType, isTriggerd, counterId) && isLimitOrder
        }

        /**
         * Exact-case match. isNotReportedCompose checks the same codes on a row without regard to
         * case.
         */
        fun isNotReportedStatus(status: String?): Boolean {
            return "NotReported" == status
                    || "ReplacedNotReported" == status
                    || "ProtectedNotReported" == status
                    || "VarietiesNotReported" == status
        }

        fun isPartiallyFilled(status: String?): Boolean {
            return "PD" == status || "PartialFilledStatus" == status
        }

        /**
         * Same three codes as isCancelingStatus, but isCancelingStatus ignores case and this one
         * does not.
         */
        fun isPendingCancel(status: String?): Boolean = "PW" == status || "WaitToCancel" == status || "PendingCancelStatus" == status


        /**
         * Expects context to be an FBaseActivity, because the cast throws otherwise. Unlike
         * onModifySuccess, this shows only a short toast and never the success dialog.
         */
        fun onSubmitSuccess(context: FragmentActivity, order: OrderCompose, iOrderControlListener: OrderService.OrderControlListener? = null) {
            val tracker = TokenVerifyTracker.instance
            tracker.log(tracker.getSubmitTrackId(), "提交接口成功")
            (context as FBaseActivity<*>).dismissProgress()
            // The tag "0" marks this path. Modify success logs "1".
            ApiTracker.addApiWs(order.id, "0", System.currentTimeMillis())
            ToastUtils.showShortToast(R.string.market_submit_success)
            OrderManager.getInstance().refresh(true)
            iOrderControlListener?.onOrderSuccess(order)
        }

        /**
         * True only for UNABLE, when the type still passes canOperateOrderType. A null control
         * gives false.
         */
        fun isModifyUnable(button_control: ButtonControl?, orderType: String?, isTriggerd: Boolean): Boolean {
            button_control ?: return false
            return button_control.modifyStatus == ButtonStatus.STATUS_UNABLE && canOperateOrderType(orderType, isTriggerd)
        }

        /**
         * 判断前一个订单是否与当前订单同属一组止盈止损单（ployId 相同）
         */
        fun isPrevInGroup(order: OrderCompose?, originalOrders: MutableList<OrderCompose?>): Boolean {
            // Only take-profit and stop-loss rows (ploy_type 8 or 9) can be grouped.
            if (order == null || originalOrders.isEmpty()) return false
            if (!isPloyOrder(order)) return false
            // indexOf finds the first row equal to this order, so duplicate rows are all checked
            // against the neighbour of the first one.
            val index = originalOrders.indexOf(order) - 1
            val prevOrder = originalOrders.getOrNullAt(index)
            val ployId = order.order?.ploy_id
            val prevId = prevOrder?.order?.ploy_id
            // The neighbour must also be a ploy order, and both ploy_ids must be non-empty and
            // equal.
            return if (isPloyOrder(prevOrder) && !TextUtils.isEmpty(ployId) && !TextUtils.isEmpty(prevId) && ployId == prevId) {
                true
            } else {
                false
            }
        }

        /**
         * 将订单展开为 OrderCompose 列表（附加订单、多腿订单逐个展开），并记录订单状态日志
         */
        fun convertOrders(originalOrders: List<Order>, trackLogData: TrackLogData? = null): List<OrderCompose> {
            // An empty or null input gives a new empty list and reports no tracking data.
            if (CollectionUtils2.isEmpty(originalOrders)) {
                return ArrayList()
            }
            val builder = StringBuilder()
            val list = ArrayList<OrderCompose>()
            for (order in originalOrders) {
                // The parent row is added first, so its attached or leg rows come right after it
                // in the list.
                list.add(OrderCompose(order))
                val id = order.id
                val status = order.status
                val withdraw = order.button_control?.withdraw
                val replace = order.button_control?.replace
                builder.append("oi:$id ss:$status bc:{wd:$withdraw-rc:$replace}")
                builder.append(" ")
                // Attached orders take priority: when an order has any, its legs are never
                // expanded.
                if (!CollectionUtils2.isEmpty(order.attached_orders)) {
                    val attachedOrders: List<AttachedOrder> = order.attached_orders
                    for (attachedOrder in attachedOrders) {
                        // Each attached row keeps the parent order and its own trigger_status.
                        list.add(OrderCompose(order, attachedOrder.convertToOrder(order), triggerStatus = attachedOrder.trigger_status))
                        builder.append("oi:${attachedOrder.order_id} ss:${attachedOrder.status} ")
                        val buttonControl = attachedOrder.button_control
                        if (buttonControl != null) {
                            builder.append("bc:{wd:${buttonControl.withdraw}-rc:${buttonControl.replace}}")
                            builder.append(" ")
                        }
                    }
                } else {
                    val legs: List<LegOrder>? = order.multi_leg?.legs
                    if (!CollectionUtils2.isEmpty(legs)) {
                        // Clears last_done on the input order itself before the leg rows are
                        // built, so the change is visible to anyone else holding that Order.
                        order.setLast_done("")
                        val legOrders: List<LegOrder>? = order.multi_leg.legs
                        if (legOrders != null) {
                            for (legOrder in legOrders) {
                                list.add(OrderCompose(order, legOrder = legOrder.convertToOrder(order)))
                            }
                        }
                    }
                }
            }
            // Extra info is attached only when tracking data is given. report is called in every
            // case.
            trackLogData?.setExtraInfo(builder.toString())
            TrackDataUploader.report(trackLogData)
            return list
        }

        @SuppressLint("WrongConstant")
        fun getOrderPriceLines(mContext: Context, item: Order?): Array<String> {
            // Always returns two entries, both starting as "". The first is the price or condition
            // line, and the second is the execution line.
            val prices = Array(2) {
                ""
            }
            if (item != null) {
                if (isSpecialOrderType(item.order_type)) {
                    // Ploy types 8 and 9 show only the profit or loss label on the first line.
                    // Their trigger condition goes to the second line.
                    if (item.ploy_type == 8) {
                        prices[0] = mContext.getString(R.string.trade_profit)
                    } else if (item.ploy_type == 9) {
                        prices[0] = mContext.getString(R.string.trade_loss)
                    } else if ("LIT" == item.order_type || "MIT" == item.order_type) {
                        // Trend "2" gives ≤. Any other trend, null included, gives ≥, unlike
                        // buildTriggerText, which gives "" for an unknown trend.
                        prices[0] = "${if ("2" == item.trend) "≤" else "≥"} ${item.trigger_price}"
                    } else if (OrderTypeHelper.instance.isTrailingOrder(item.order_type)) {
                        //只有追踪止损需要显示
                        var amount = ""
                        if (!TextUtils.isEmpty(item.tailing_amount)) {
                            amount = item.tailing_amount
                        } else if (!TextUtils.isEmpty(item.tailing_percent)) {
                            amount = "${item.tailing_percent}%"
                        }
                        // The tailing amount wins over the tailing percent. With neither, the
                        // template is filled with "".
                        prices[0] = String.format(mContext.getString(R.string.common_track_price), amount)
                    } else {
                        prices[0] = ""//其他的不显示了
                    }
                } else {
                    prices[0] = getFormattedPrice(item.order_type, item.price)
                }
                if (isSpecialOrderType(item.order_type)) {
                    if (item.ploy_type == 8 || item.ploy_type == 9) {
                        // Example: ploy type 8, trend "1", trigger price 10 gives ["<profit
                        // label>", "≥ 10"].
                        prices[1] = "${if ("2" == item.trend) "≤" else "≥"} ${item.trigger_price}"
                    } else if ("LIT" == item.order_type) {
                        prices[1] = item.price
                    } else if ("MIT" == item.order_type) {
                        prices[1] = mContext.getString(R.string.common_mo)
                    } else if (OrderTypeHelper.instance.isTrailingOrder(item.order_type)) {
                        // At trigger_status 4 a TS order shows the market label and other trailing
                        // types show their price. Before that, the limit text is shown.
                        if (4 == item.trigger_status) {
                            if ("TS" == item.order_type) {
                                //TS 单此时显示市价，不显示限价价格
                                prices[1] = mContext.getString(R.string.common_mo)
                            } else {
                                prices[1] = item.price
                            }
                        } else {
                            prices[1] = getLimitOrderText(item.limit_offset, item.limit_depth_level, item.action)
                        }
                    }
                } else if (!TextUtils.isEmpty(item.trigger_price) && "SLO" == item.order_type) {
                    //扳机价格
                    prices[1] = mContext.getString(R.string.common_order_trigger, item.trigger_price)
                }
            }
            return prices
        }

        /**
         * 获取订单的标题
         */
        fun getOrderTitle(context: Context?, order: OrderCompose?): String {
            // Title text comes from OrderTitleHelper. A null order gives "".
            order ?: return ""
            return OrderTitleHelper.getTitle(order)
        }

        /**
         * Compares without regard to case. A null row gives false.
         */
        fun isNotReportedCompose(item: OrderCompose?): Boolean {
            item ?: return false
            val status = item.status
            return status.equals("NotReported", true)
                    || status.equals("ReplacedNotReported", true)
                    || status.equals("ProtectedNotReported", true)
                    || status.equals("VarietiesNotReported", true)
        }

        /**
         * 判断是否可以添加附加订单
         */
        fun canAddAttachedOrder(counterId: String?, forceOnlyRth: String?, dealType: String, orderAction: Int, operateDirection: String?, orderStockInfo: OrderStockInfo?): Boolean {
            // Checks run in order and the first failure returns false. ET and NO_WORKING sessions
            // are refused, then a disabled "trade.attachedOrder" feature, demo accounts and tag 3.
            if (forceOnlyRth == CommonConst.ET || forceOnlyRth == CommonConst.NO_WORKING) {
                return false
            }
            if (!AppConfigManager.getInstance().isFeatureEnabled("trade.attachedOrder")) {
                return false
            }
            if (SettingsManager.getInstance().isDemoAccount) {//纸托不支持
                return false
            }
            if (isSpecialTag(orderStockInfo?.tag)) {
                return false
            }
            // Action 1 is refused when a position exists and the direction is CLOSE.
            if (orderAction == 1 &&
                    TradeOrderHelper.instance.hasPosition(counterId) &&
                    operateDirection == "CLOSE") {
                return false
            }
            // Action 2 is refused when there is no position or the direction is CLOSE.
            if (orderAction == 2 &&
                    (!TradeOrderHelper.instance.hasPosition(counterId) ||
                            operateDirection == "CLOSE")) {
                return false
            }
            // Finally the stock info must support this deal type. A null stock info gives false.
            return orderStockInfo?.isSupportAdditionOrder(dealType) == true
        }

        /**
         * 统计委托单数量
         *
         * @return arr[0]进行中的委托单；arr[1]总的委托单
         */
        fun getOrderCounts(orders: MutableList<OrderCompose?>?): IntArray {
            // Always returns two entries. Null rows and leg rows are counted in neither. Example:
            // 5 top-level rows, 2 of them active, plus 3 legs gives [2, 5].
            val countArr = intArrayOf(0, 0)//0-进行中的 1-总数
            var activeCount = 0
            var totalCount = 0
            if (orders != null && orders.isNotEmpty()) {
                orders.forEach {
                    if (it == null) {
                    } else {
                        if (!it.isLeg) {
                            totalCount++
                        }
                        if (!it.isLeg) {
                            val status = it.status
                            if (status != null) {
                                if (isActiveStatus(status)) activeCount++
                            }
                        }

                    }
                }
                countArr[0] = activeCount
                countArr[1] = totalCount
            }
            return countArr
        }

        fun isPendingOrderStatus(status: String?): Boolean {
            return "OQ" == status || "OR" == status
        }

        /**
         * Active means open, or being canceled, or being replaced. countOpenOrders, getOrderCounts
         * and isCancellableStatus all depend on this union.
         */
        fun isActiveStatus(status: String?): Boolean {
            return isOpenStatus(status) || isCancelingStatus(status) || isReplacingStatus(status)
        }

        /**
         * Exact-case match on the two replacing codes.
         */
        private fun isReplacingStatus(status: String?): Boolean {
            return "WaitToReplace" == status || "PendingReplaceStatus" == status
        }

        fun isNewOrderStatus(status: String?): Boolean {
            return "OQ" == status || "NewStatus" == status
        }

        /**
         * 判断是否为支持卖空标的上已（部分）成交的开仓订单
         */
        fun isOpenDirectionOrder(order: OrderCompose?): Boolean {
            // True only for a single-leg order in a stock that supports short selling. It must
            // also not be ODD or a special type, must be partly or fully filled, and must have
            // operateDirection "OPEN".
            order ?: return false
            if (order.order?.isMuliLeg == true) return false
            return QuoteUtils.isShortSellSupported(order.counterId)
                    && "ODD" != order.order_type &&
                    !isSpecialOrderType(order.order_type) &&
                    (isPartiallyFilled(order.status) || isFilledStatus(order.status)) &&
                    order.operateDirection == "OPEN"
        }

        /**
         * A row counts only if its Order has ploy_type 8 or 9. A missing Order or a null ploy_type
         * gives false.
         */
        fun isPloyOrder(order: OrderCompose?): Boolean {
            order ?: return false
            val ployType: Int? = order.order?.ploy_type
            return ployType != null && ployType == 8 || ployType != null && ployType == 9
        }

        /**
         * 判断后一个订单是否与当前订单同属一组止盈止损单（ployId 相同）
         */
        fun isNextInGroup(order: OrderCompose?, originalOrders: MutableList<OrderCompose?>): Boolean {
            if (order == null || originalOrders.isEmpty()) return false
            if (!isPloyOrder(order)) return false
            // Looks at the row right after the first row equal to this order. The same ploy_id
            // rules apply as in isPrevInGroup.
            val index = originalOrders.indexOf(order) + 1
            val nextOrder = originalOrders.getOrNullAt(index)
            val ployId = order.order?.ploy_id
            val nextId = nextOrder?.order?.ploy_id
            return if (isPloyOrder(nextOrder) && !TextUtils.isEmpty(ployId) && !TextUtils.isEmpty(nextId) && ployId == nextId) {
                true
            } else {
                false
            }
        }

        /**
         * 标记止盈止损分组状态：1-后面有同组订单，2-前面有同组订单，0-其他
         */
        fun updateProfitLossGroupState(originalOrders: MutableList<OrderCompose?>) {
            // The next row is checked before the previous one. Example: three neighbouring rows A,
            // B, C with one ploy_id get 1, 1, 2. Each check scans the list with indexOf, so the
            // work grows with the square of the list length.
            if (!CollectionUtils2.isEmpty(originalOrders)) {
                for (i in 0 until originalOrders.size) {
                    val compose = originalOrders[i]
                    if (isNextInGroup(compose, originalOrders)) {
                        compose?.order?.setProfit_loss_group_state(1)
                    } else if (isPrevInGroup(compose, originalOrders)) {
                        compose?.order?.setProfit_loss_group_state(2)
                    } else {
                        compose?.order?.setProfit_loss_group_state(0)
                    }
                }
            }
        }

        fun filterByCurrency(orders: List<Order?>?, currency: String?): List<Order?>? {
            // An empty list or an empty currency returns the input list itself. Otherwise a new
            // list keeps only exact currency matches and drops null rows.
            if (!CollectionUtils2.isEmpty(orders) && !currency.isNullOrEmpty()) {
                val list = ArrayList<Order?>()
                for (order in orders!!) {
                    if (order != null && currency == order.currency) {
                        list.add(order)
                    }
                }
                return list
            }
            return orders
        }

        fun filterByMarket(orders: List<Order>?, market: String?): List<Order>? {
            // Market "ALL" or an empty list returns the input list itself. Otherwise an order is
            // kept if its market matches exactly, or falls into the CN or VAHK group when that
            // group is asked for.
            if (!CollectionUtils2.isEmpty(orders) && "ALL" != market) {
                val list = ArrayList<Order>()
                for (order in orders!!) {
                    val orderMarket = QuoteUtils.getMarket(order.counter_id)
                    if (market == orderMarket) {
                        list.add(order)
                        // continue stops an order from being added twice when it matches more than
                        // one rule.
                        continue
                    }
                    if ("CN" == market && QuoteUtils.isCnMarket(orderMarket)) {
                        list.add(order)
                        continue
                    }
                    if ("VAHK" == market && QuoteUtils.isVahkMarket(orderMarket)) {
                        list.add(order)
                    }
                }
                return list
            }
            return orders
        }

        fun isRejectedStatus(status: String?): Boolean {
            return "RJ" == status || "RejectedStatus" == status
        }

        fun isCancelingStatus(orderStatus: String?): Boolean {
            // Compares without regard to case, on the same three codes as isPendingCancel.
            if (orderStatus.equals("PW", true)) {//canceling
                return true
            }
            return orderStatus.equals("PendingCancelStatus", true) ||
                    orderStatus.equals("WaitToCancel", true)
        }

        private fun showSubmitSuccessDialog(isConditionalOrderConflict: Boolean, order: OrderCompose, dealInfoBean: DealInfoBean?) {
            // Logs the start of the panel on the panel trace before any checks, so a skipped
            // dialog still leaves a start entry.
            val trackId = TokenVerifyTracker.instance.panelTrackId
            TokenVerifyTracker.instance.log(trackId, "委托面板开始弹出")
            // Uses the activity that is current when the delayed post runs. It returns early when
            // that activity is gone, finishing or destroyed.
            val topActivity = AppContextHolder.currentActivity ?: return
            if (topActivity.isFinishing || topActivity.isDestroyed) return
            try {
                var conflictOrderTip = ""
                // The conflict tip is filled only when the modify replaced a conflicting
                // conditional order. Otherwise it is passed as "".
                if (isConditionalOrderConflict) {
                    conflictOrderTip = AppContextHolder.appContext.getString(R.string.trade_conflict_cancel_one_existing_conditional_orders)
                }
                // Any exception thrown while launching is caught and ignored, so the success
                // already reported to the listener stands.
                OrderSubmitSuccessDialog.launchByOrder(topActivity, order, conflictOrderTip, dealInfoBean, "")
            } catch (e: Exception) {

            }
        }

        fun isWithdrawUnable(button_control: ButtonControl?): Boolean {
            button_control ?: return false
            return button_control.withDrawStatus == ButtonStatus.STATUS_UNABLE
        }

        /**
         * Only MIT, in any case, maps to the market label. Every other type, null included, maps
         * to the limit label.
         */
        fun getOrderTypeTitleRes(type: String?): Int {
            return if ("MIT".equals(type, true)) {
                R.string.common_mo
            } else {
                R.string.common_lo
            }
        }

        fun getOrderSubtitle(context: Context?, order: OrderCompose?): String {
            if (context != null && order != null) {
                val tradeCurrency = order.trade_currency
                val currency = if (TextUtils.isEmpty(tradeCurrency)) "" else tradeCurrency
                // Untriggered trailing orders show limit text, not a price.
                if (OrderTypeHelper.instance.isTrailingOrder(order.order_type) && !order.isTriggered) {
                    return getLimitOrderText(order.limit_offset, order.limitDepthLevel, order.action)
                }
                // An empty trade currency becomes "". formatOrderPrice then shows the formatted
                // price without a currency prefix.
                return formatOrderPrice(order.order_type, currency, order.price)
            }
            return ""
        }

        fun getOrderDescription(context: Context?, order: OrderCompose?, iDealProxyInterface: DealProxyInterface? = null): String {
            order ?: return ""
            context ?: return ""
            // A given proxy wins. Otherwise the proxy is chosen for this order, and it supplies
            // the text template.
            val proxy = iDealProxyInterface ?: DealProxyProvider.instance.getDealProxy(order)
            val actionRes = context.getString(order.actionDescribe ?: 0)
            // A partly filled order describes only the remaining quantity, as in
            // showCancelConfirm.
            val quantity = if (isPartiallyFilled(order.status)) {
                NumberUtils.subtractQuantity(order.quantity, order.executed_qty).toString()
            } else {
                order.quantity ?: ""
            }
            // Untriggered trailing orders use a fixed template with no price. All others use the
            // proxy's template with action and formatted quantity.
            if (OrderTypeHelper.instance.isTrailingOrder(order.order_type) && !order.isTriggered) {
                //追踪止损单未触发前不展示价格
                return context.getString(R.string.deal_order_fail_tsl, actionRes, PriceFormatter.instance.formatQuantity(quantity))
            }
            return context.getString(proxy.getFormatRes(), actionRes, PriceFormatter.instance.formatQuantity(quantity))
        }

    }


}
