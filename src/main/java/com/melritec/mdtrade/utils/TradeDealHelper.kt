/*
 * Collects stateless helpers for the order-entry screen: validity and trading-session labels, a
 * ladder of price rows at percentage offsets from the current price, maximum buy and sell
 * quantities rounded to lot size, enable states and labels for the buy and sell controls, and maps
 * for order tracking. Placing, editing and modifying an order all follow one path: a
 * DialogChain.DialogRequest is built, filled from DealInfoBean by fillDialogRequest or from
 * OrderCompose, given the caller's callback, and handed to a DialogChain whose steps receive it in
 * the order they were added. The object keeps no mutable state of its own; on each call it reads
 * the app context, account, tenant, settings and preference singletons. Price and quantity
 * arithmetic goes through NumberUtils string operations and BigDecimal, and most of it rounds down
 * to the price step, lot size or quantity step.
 */
package com.melritec.mdtrade.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melritec.android.mdmarket.export.router.MarketConfigureService
import com.melritec.android.mdtrade.export.R
import com.melritec.android.mdtrade.export.entity.BidSize
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.Order
import com.melritec.android.mdtrade.export.entity.OrderCompose
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.manger.OptionPositionManager
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.StockDealStyler
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.js.JsTradeCouponSelected
import com.melritec.common.kotlin.extends_.stripSeparators
import com.melritec.common.kotlin.extends_.toBigDecimalOrZero
import com.melritec.common.kotlin.extends_.toIntOrZero
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.TradeService
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.common.utils.VendorFeatureConfig
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.DateUtils
import com.melritec.core.uitls.DensityUtils
import com.melritec.core.uitls.NumberFormatUtils
import com.melritec.core.uitls.NumberUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.mdtrade.data.entity.PricePercentItem
import com.melritec.mdtrade.data.entity.ProfitLossBean
import com.melritec.mdtrade.widget.normal.OrderPreviewDialog
import appcontext.AppContextHolder
import marketrouter.TrackerHelper
import prefs.SharedPrefs
import deal.DealStockInterface
import skin.support.content.res.SkinCompatResources
import settings.SettingsManager
import java.math.BigDecimal
import java.math.RoundingMode
import com.melritec.trade.R as TradeR

/**
 * Holds only constants and functions, so no setup is needed before use; the getString, dialog and
 * span calls inside still need the app context that AppContextHolder supplies, and the dialog
 * methods need a live activity or context.
 */
object TradeDealHelper {
    /**
     * 价格百分比档位上限
     */
    const val UPPER_PERCENT_LIMIT = 1.1f

    /**
     * 价格百分比档位下限
     */
    const val LOWER_PERCENT_LIMIT = 0.9f

    /**
     * 百分比档位步长（普通标的）
     */
    const val TICK_RATIO_SMALL = 0.002f

    /**
     * 百分比档位步长（期权 / 权证）
     */
    const val TICK_RATIO_LARGE = 0.005f

    /**
     * 自定义有效期的到期日文案，可附带市场时间说明
     */
    private fun getExpireDateText(
        counterId: String?,
        expireTime: String?,
        timeWithBracket: Boolean = false,
    ): String {
        // An empty or null expireTime gives an empty string, and getValidityText returns that
        // unchanged for validity type 6.
        if (!TextUtils.isEmpty(expireTime)) {
            // The time-zone label comes from the market derived from counterId; the provider's
            // service is cast with as, so a service of another type throws ClassCastException
            // here.
            val marketTime =
                (TrackerHelper.openMarketConfigureService().provider.service as MarketConfigureService)
                    .getTimeZoneLabel(QuoteUtils.getMarket(counterId))
            // With timeWithBracket the label is wrapped, so a label X becomes (X); an empty label
            // is passed on as it is, so no bare pair of brackets appears.
            val marketTimeText =
                if (timeWithBracket && !TextUtils.isEmpty(marketTime)) "($marketTime)" else marketTime
            // The expiry date is reformatted from yyyy-MM-dd to yyyy.MM.dd and, followed by the
            // time label, fills the two placeholders of market_usefull_date in that order.
            return AppContextHolder.getContext().getString(
                R.string.market_usefull_date,
                DateUtils.convertDateFormat(expireTime, "yyyy-MM-dd", "yyyy.MM.dd"),
                marketTimeText
            )
        }
        return ""
    }

    /**
     * 取两数相除的余数
     */
    fun getRemainder(value1: String?, value2: String?): Double {
        // BigDecimal.divideAndRemainder returns the quotient and then the remainder, so index 1 is
        // the remainder; it keeps the dividend's sign, so 10.5 and 3 give 1.5 while -7 and 3 give
        // -1.0. A zero divisor makes BigDecimal throw ArithmeticException.
        return NumberUtils2.toBigDecimal(value1)
            .divideAndRemainder(NumberUtils2.toBigDecimal(value2))[1].toDouble()
    }

    /**
     * 订单有效期类型文案（自定义有效期不带日期）
     */
    fun getValidityTypeText(type: Int?): String {
        // Maps the validity code to a label: 0 today, 1 until one year, 6 the generic custom label
        // with no date, 5 fill-or-kill, 3 fill-and-kill. Null and every other code, such as 2 or
        // 4, give an empty string.
        return when (type) {
            0 -> AppContextHolder.getContext().getString(R.string.market_useful_today)
            1 -> AppContextHolder.getContext().getString(R.string.market_useful_until_one_year)
            6 -> AppContextHolder.getContext().getString(R.string.market_useful_custom)
            5 -> AppContextHolder.getContext().getString(R.string.trade_fill_or_kill)
            3 -> AppContextHolder.getContext().getString(R.string.trade_fill_and_kill)
            else -> ""
        }
    }

    /**
     * 订单有效期文案（自定义有效期展示到期日）
     */
    fun getValidityText(
        type: Int?,
        counterId: String?,
        expireTime: String?,
        timeWithBracket: Boolean = false,
    ): String {
        // Uses the same codes as getValidityTypeText; only code 6 differs, showing the expiry date
        // and market time label instead of the generic custom text. Both tracking-map builders
        // below use this for time_in_force.
        return when (type) {
            0 -> AppContextHolder.getContext().getString(R.string.market_useful_today)
            1 -> AppContextHolder.getContext().getString(R.string.market_useful_until_one_year)
            6 -> getExpireDateText(counterId, expireTime, timeWithBracket)
            5 -> AppContextHolder.getContext().getString(R.string.trade_fill_or_kill)
            3 -> AppContextHolder.getContext().getString(R.string.trade_fill_and_kill)
            else -> ""
        }
    }

    /**
     * 展示订单编辑框
     */
    fun showOrderEditDialog(
        order: OrderCompose,
        price: String,
        qty: String,
        triggerPrice: String?,
        tailing_amount: String?,
        tailing_percent: String?,
        tailing_offset: String?,
        totalAmount: Double?,
        financingInclude: String?,
        currencyBalance: Double,
        orderAction: Int,
        forceOnlyRth: String?,
        dealInfoBean: DealInfoBean,
        stockInfo: OrderStockInfo?,
        tradeStatus: Int?,
        tradeStatusTrade: Int?,
        subStatus: Int?,
        tradeSubStatus: Int?,
        isLatency: Boolean?,
        additionType: Int,
        additionalProfit: String?,
        additionalLoss: String?,
        profit_taker_submit_price: String?,
        stop_loss_submit_price: String?,
        activate_order_type: String?,
        activate_rth: String?,
        activity: FragmentActivity,
        commission: String?,
        platform: String?,
        third: String?,
        callback: ((Boolean, Order?, String?, Int?) -> Unit)
    ) {
        // Built with the same positional arguments as in showDealDialog, except that the last
        // slot, which takes showDoubleCheck there, is null here. The price goes through
        // stripSeparators before it enters the request, as triggerPrice does further down.
        val request =
            DialogChain.DialogRequest(
                price.stripSeparators(),
                qty,
                totalAmount,
                financingInclude,
                currencyBalance,
                orderAction,
                stockInfo,
                tradeStatus,
                tradeStatusTrade,
                subStatus,
                tradeSubStatus,
                isLatency,
                activity,
                forceOnlyRth,
                null,
            )
        // Copies the instrument, limit, validity, currency and card fields from dealInfoBean
        // first; the assignments after it add the edit-only values, and a field set in both places
        // keeps the later value.
        fillDialogRequest(orderAction, dealInfoBean, request)
        request.profitTakerSubmitPrice = profit_taker_submit_price
        request.stopLossSubmitPrice = stop_loss_submit_price
        request.activateOrderType = activate_order_type
        request.activateRth = activate_rth
        request.dealType = dealInfoBean.dealType
        // Marks the request as editing an existing order; showOrderModifyDialog sets the same
        // flag, while the two placement flows do not set it.
        request.isEditMode = true
        request.setCallback(callback)
        // The order being edited travels on the request next to its attached-order ids, so chain
        // steps can read both.
        request.order = order
        request.triggerPrice = triggerPrice.stripSeparators()
        request.tailingAmount = tailing_amount
        request.tailingPercent = tailing_percent
        request.tailingOffset = tailing_offset
        request.additionType = additionType
        // Attached-order validity and expiry are taken from dealInfoBean, not from the order being
        // edited.
        request.additionTimeInForce = dealInfoBean.addition_time_in_force.toString()
        request.additionExpireTime = dealInfoBean.addition_expire_time
        request.additionalProfit = additionalProfit
        request.additionalLoss = additionalLoss
        request.dealPrice = dealInfoBean.price
        // 获取第一个附属订单号
        request.firstAttachOrderId = order.getAttachOrderId(1)
        // 获取第二个附属订单号
        request.secondAttachOrderId = order.getAttachOrderId(2)
        request.commission = commission
        request.platform = platform
        request.third = third
        // Buy capacity, buy-back quantity and previous close are copied here rather than in
        // fillDialogRequest, so each entry flow sets them itself; showOrderModifyDialog sets none
        // of them.
        request.cashCanBuyCount = dealInfoBean.cashCanBuyCount
        request.buyBackQty = dealInfoBean.buyBackQty
        request.prevClose = dealInfoBean.prev_close
        val order1 = order.order
        CollectionUtils2.requireCollection(order1?.attached_orders)
        // Edit requests set isNeedDoubleCheck to false, as the modify flow does.
        request.isNeedDoubleCheck = false
        request.monitorPrice = dealInfoBean.monitorPrice

        // Fourteen steps receive the request in the order they are added. The first thirteen also
        // appear in buildDealChain's full chain, with PriceTriggerProcessor placed ahead of
        // ConditionalOrderConflictProcessor here; the last is ComposeOrderProcessor, where
        // placement ends with SubmitOrderProcessor. Moving a step changes which checks the request
        // passes before ComposeOrderProcessor.
        val chain = DialogChain()
        chain.addStep(OrderDialogChains.PriceTriggerProcessor())
        chain.addStep(OrderDialogChains.ConditionalOrderConflictProcessor())
        chain.addStep(OrderDialogChains.FractionalSharesRiskProcessor())
        chain.addStep(OrderDialogChains.RestrictedOrderProcessor())
        chain.addStep(OrderDialogChains.StopLossTipProcessor())
        chain.addStep(OrderDialogChains.MarketRiskNoticeProcessor())
        chain.addStep(OrderDialogChains.MinimumBidSizeProcessor())
        chain.addStep(OrderDialogChains.HighRiskWarningProcessor())
        chain.addStep(OrderDialogChains.ConditionalRiskProcessor())
        chain.addStep(OrderDialogChains.AttachedOrderDisclaimerProcessor())
        chain.addStep(OrderDialogChains.PurchasingPowerChain())
        chain.addStep(OrderDialogChains.OrderCheckProcessor())
        chain.addStep(OrderDialogChains.ServiceCheckProcessor())
        chain.addStep(OrderDialogChains.ComposeOrderProcessor())
        chain.proceed(request, chain)
    }

    /**
     * 展示改单流程
     */
    fun showOrderModifyDialog(
        order: OrderCompose,
        price: String,
        qty: String,
        activity: FragmentActivity,
        callback: ((Boolean, Order?, String?, Int?) -> Unit)
    ) {
        // Built from the activity alone, with no fillDialogRequest call: everything the modify
        // chain gets comes from the OrderCompose plus the user's new price and quantity. Quote
        // limits, bid sizes and fee fields stay as the constructor leaves them.
        val request = DialogChain.DialogRequest(activity)
        // Unlike the other flows, the price is stored as typed, without going through
        // stripSeparators.
        request.inputPrice = price
        request.inputQty = qty
        request.counterId = order.counterId
        request.isEditMode = true
        request.setCallback(callback)
        // Attached take-profit and stop-loss details, their validity and expiry, and both
        // attached-order ids are copied from the order, so the modify chain carries them alongside
        // the new price and quantity.
        request.additionType = order.modifyAdditionType
        request.additionalProfit = order.additionProfitTriggerPrice
        request.additionalLoss = order.additionLossTriggerPrice
        request.additionTimeInForce = order.timeInForce
        request.firstAttachOrderId = order.getAttachOrderId(1)
        request.secondAttachOrderId = order.getAttachOrderId(2)
        request.additionExpireTime = order.attachExpireTime
        request.operateDirection = order.operateDirection
        request.profitTakerSubmitPrice = order.attachedProfitTakerSubmitPrice
        request.stopLossSubmitPrice = order.attachedStopLossSubmitPrice
        request.activateOrderType = order.activateOrderType
        request.activateRth = order.activateRth
        if (order.isOrderHasAttachedOrders) {
            order.modifyAdditionType
        }
        request.isNeedDoubleCheck = false
        request.order = order

        // Three steps run in this order: TradeServiceChain, QuickModifyConfirmChain, then
        // ModifyOrderChain; none of the placement risk steps are included.
        val chain = DialogChain()
        chain.addStep(OrderDialogChains.TradeServiceChain())
        chain.addStep(OrderDialogChains.QuickModifyConfirmChain())
        chain.addStep(OrderDialogChains.ModifyOrderChain())
        chain.proceed(request, chain)
    }

    /** The order form's preview button: the same preview, where a coupon may be picked. */
    fun showCouponDialog(
        dealViewModel: StockDealViewModel,
        fragmentManager: FragmentManager?,
        onCouponSelected: (JsTradeCouponSelected?) -> Unit,
    ) = showOrderPreviewDialog(dealViewModel, fragmentManager) { onCouponSelected(it) }

    /**
     * 展示下单预览弹窗
     */
    fun showOrderPreviewDialog(
        dealViewModel: StockDealViewModel,
        fragmentManager: FragmentManager?,
        onCouponSelectedCallBack: ((JsTradeCouponSelected) -> Unit)
    ) {
        // Each value is put under a string key, and OrderPreviewDialog is built from this bundle,
        // so the dialog receives these values only through the keys set here.
        val bundle = Bundle()
        val dealInfoBean = dealViewModel.getDealInfo()
        bundle.putParcelable("mDealInfoBean", dealInfoBean)
        bundle.putString("mPrice", dealViewModel.getSubmitPrice().toString())
        bundle.putString("mQty", dealViewModel.getQuantity())
        val stockInfo = dealViewModel.getStockInfoLiveData().value
        // Missing stock info counts as no commission support.
        val supportCommission = stockInfo?.isSupportCommission ?: false
        bundle.putString(
            "estimateFinancingFeeStr",
            StockDealStyler.formatEstimateFinancingFee(
                dealViewModel.getEstimateFinancingFeeLiveData().value,
                dealInfoBean
            )
        )
        // Both avg-cost entries dereference getAvgCostLiveData().value with !!, so calling this
        // before that LiveData holds a value throws NullPointerException.
        bundle.putString(
            "mAvgCost",
            StockDealStyler.formatAvgCost(
                dealInfoBean.counterId,
                dealViewModel.getAvgCostLiveData().value!!,
                dealInfoBean.tradeCurrency
            )
        )
        bundle.putInt(
            "mAvgCostImage",
            StockDealStyler.getAvgCostImage(
                dealInfoBean.counterId,
                dealViewModel.getAvgCostLiveData().value!!
            )
        )
        // The fee parts may be null when the fee LiveData is empty; putString then stores null
        // under that key.
        bundle.putString("mCommission", dealViewModel.getEstimateFeesLiveData().value?.commission)
        bundle.putString("mPlatform", dealViewModel.getEstimateFeesLiveData().value?.platform)
        bundle.putString("mThird", dealViewModel.getEstimateFeesLiveData().value?.third)
        bundle.putString("mTotalFee", dealViewModel.getEstimateFeesLiveData().value?.total_fee)
        bundle.putBoolean("supportCommission", supportCommission)
        // When the LiveData is empty, toString on the nullable value gives the text null, so these
        // two keys then hold that four-letter string rather than a number.
        bundle.putString("mCashCanBuyCount", dealViewModel.getCashCanBuyCountLiveData().value.toString())
        bundle.putString("mBuyBackQty", dealViewModel.getBuyBackQtyLiveData().value.toString())
        // The margin requirement is computed for the current quantity and added only when the
        // buy-limit LiveData holds a value and the result is non-null; otherwise the key is absent
        // from the bundle.
        val optionMarginRequirement = dealViewModel.getBuyLimitLiveData().value
            ?.getAllMarginRequirement(dealViewModel.getQuantity())
        if (optionMarginRequirement != null) {
            bundle.putDouble("mOptionMarginRequirement", optionMarginRequirement)
        }
        val dialog = OrderPreviewDialog.newInstance(bundle)
        dialog.setOnCouponSelectedCallBack(onCouponSelectedCallBack)
        // The dialog was just created, so isVisible is false and the check that matters is the
        // fragment manager: a null manager means the dialog is built, with its callback set, but
        // never shown.
        if (!dialog.isVisible && fragmentManager != null) {
            dialog.show(fragmentManager, OrderPreviewDialog::class.java.simpleName)
        }
    }

    /**
     * Appends one row for percent, then calls itself with percent plus getPercentStep while the
     * next percent is below UPPER_PERCENT_LIMIT or within 0.0001 of it. Starting at 1.0 this gives
     * 1.0, 1.002 … 1.1, which is 51 rows for ordinary counters, or 21 rows at 0.005 for options
     * and warrants. Recursion depth equals the row count. The stored percents are multipliers of
     * the current price; loadPercentItems turns them into offsets.
     */
    fun addUpPercentItems(
        context: Context,
        dealInfoBean: DealInfoBean,
        percent: Float,
        percentItems: ArrayList<PricePercentItem>,
        tradeService: TradeService
    ) {
        // A price of zero or less still adds a row, with the placeholder text and the same
        // percent, so the row count does not depend on whether a price is known.
        val currentPrice = NumberUtils2.toFloat(dealInfoBean.price)
        if (currentPrice <= 0) {
            percentItems.add(
                PricePercentItem(
                    context.getString(TradeR.string.common_text_placeholder),
                    percent
                )
            )
        } else {
            // For price 10 and percent 1.05 the product is 10.5; it is then rounded down to the
            // price step for that level and formatted for display by
            // TradeOrderHelper.formatPriceForDeal.
            val price = NumberUtils.multiply(currentPrice.toString(), percent.toString())
            val finalPrice = roundPriceToBidSize(dealInfoBean.bid_sizes, dealInfoBean.counterId, price)
            percentItems.add(
                PricePercentItem(
                    TradeOrderHelper.formatPriceForDeal(
                        finalPrice,
                        dealInfoBean
                    ), percent
                )
            )
        }
        val percentStep = getPercentStep(dealInfoBean)
        // The tolerance admits a next percent that lands a little above 1.1 after conversion to
        // Float, so the row for the limit itself is not dropped.
        val mPercent = NumberUtils.add(percent.toString(), percentStep.toString()).toFloat()
        if (mPercent < UPPER_PERCENT_LIMIT || Math.abs(UPPER_PERCENT_LIMIT - mPercent) < 0.0001f) {
            addUpPercentItems(context, dealInfoBean, mPercent, percentItems, tradeService)
        }
    }

    /**
     * Mirrors addUpPercentItems downward: rows go 1.0, 0.998 … 0.9 for ordinary counters (51
     * rows), with the same 0.0001 tolerance at LOWER_PERCENT_LIMIT. The first row is again the
     * unchanged price, which loadPercentItems removes so it is not listed twice.
     */
    fun addDownPercentItems(
        context: Context,
        dealInfoBean: DealInfoBean,
        percent: Float,
        percentItems: ArrayList<PricePercentItem>,
        tradeService: TradeService
    ) {
        val currentPrice = NumberUtils2.toFloat(dealInfoBean.price)
        if (currentPrice <= 0) {
            percentItems.add(
                PricePercentItem(
                    context.getString(TradeR.string.common_text_placeholder),
                    percent
                )
            )
        } else {
            val price = NumberUtils.multiply(currentPrice.toString(), percent.toString())
            // Down rows are also rounded down to the price step, so with a step of 0.01 a price of
            // 10.01 at 0.95 (9.5095) becomes 9.50.
            val findPrice = roundPriceToBidSize(dealInfoBean.bid_sizes, dealInfoBean.counterId, price)
            percentItems.add(
                PricePercentItem(
                    TradeOrderHelper.formatPriceForDeal(
                        findPrice,
                        dealInfoBean
                    ), percent
                )
            )
        }
        val percentStep = getPercentStep(dealInfoBean)
        val mPercent = NumberUtils.subtract(percent.toString(), percentStep.toString()).toFloat()
        if (mPercent > LOWER_PERCENT_LIMIT || Math.abs(mPercent - LOWER_PERCENT_LIMIT) < 0.0001f) {
            addDownPercentItems(context, dealInfoBean, mPercent, percentItems, tradeService)
        }
    }

    /**
     * 按当前价位的步长将价格向下取整到整数个步长。
     *
     * @param bidSize 档位快照
     * @param counterId 合约代码
     * @param price 原始价格
     * @return 符合档位规则的价格
     */
    fun roundPriceToBidSize(bidSize: List<BidSize>?, counterId: String?, price: Double): Double {
        // The step comes from TradeOrderHelper.getPriceStep for this counter, price and bid-size
        // table. toInt drops any fraction of price over step, so with step 0.01 a price of 10.537
        // gives 1053 steps and then 10.53.
        val step = TradeOrderHelper.getPriceStep(counterId, price, bidSize)
        val count = NumberUtils.quotient(price.toString(), step.toString()).toInt()
        val finalPrice = NumberUtils.multiply(step.toString(), count.toString())
        return finalPrice
    }

    /**
     * 按当前价位的步长将价格向上取整到整数个步长。
     */
    fun roundUpPriceToBidSize(bidSize: List<BidSize>?, counterId: String, price: Double): Double {
        // Rounds up unless the price already sits on a step: with step 0.01, 10.531 gives 1053
        // steps and 10.53, which differs from the price, so the count becomes 1054 and the result
        // 10.54, while 10.53 comes back as 10.53. The match test compares doubles with ==, so it
        // holds only when the product reproduces the price exactly.
        val step = TradeOrderHelper.getPriceStep(counterId, price, bidSize)
        var count = NumberUtils.quotient(price.toString(), step.toString()).toInt()
        if (NumberUtils.multiply(step.toString(), count.toString()) == price) {
            return NumberUtils.multiply(step.toString(), count.toString())
        }
        count++
        return NumberUtils.multiply(step.toString(), count.toString())
    }

    /**
     * 百分比单位步长计算
     *
     *   - 期权（[QuoteUtils.isOptionCounter]）和
     *   - 权证（[QuoteUtils.isWarrantCounter]）取 [TICK_RATIO_LARGE]；
     *   - 其他标的取 [TICK_RATIO_SMALL]。
     */
    fun getPercentStep(dealInfoBean: DealInfoBean): Float {
        val isOptionOrWarrant = QuoteUtils.isOptionCounter(dealInfoBean.counterId)
                || QuoteUtils.isWarrantCounter(dealInfoBean.counterId)
        return if (isOptionOrWarrant) TICK_RATIO_LARGE else TICK_RATIO_SMALL
    }

    /**
     * 百分比档行生成
     *
     * @param context
     * @param dealInfoBean
     * @param callback
     */
    fun loadPercentItems(
        context: Context,
        dealInfoBean: DealInfoBean,
        callback: ((List<PricePercentItem>) -> Unit)
    ) {
        // Both lists start at multiplier 1.0. With the down list's first row (the shared 1.0 row)
        // removed, reversing it gives 0.9 up to 0.998, and appending the up list gives one
        // ascending run from 0.9 to 1.1. Subtracting 1 turns the multipliers into offsets from
        // -0.1 to +0.1, and the final reverse orders the rows from +10% at the top to -10% at the
        // bottom: 50 + 51 = 101 rows for ordinary counters. The callback runs before this method
        // returns.
        val listUpGreen = ArrayList<PricePercentItem>()
        val listDownRed = ArrayList<PricePercentItem>()
        val tradeService: TradeService = AppRoutes.instance.openTradeService().provider.service
        addUpPercentItems(context, dealInfoBean, 1.0f, listUpGreen, tradeService)
        addDownPercentItems(context, dealInfoBean, 1.0f, listDownRed, tradeService)
        // removeAt(0) always has a row to remove, since addDownPercentItems adds one before
        // deciding whether to recurse.
        listDownRed.removeAt(0)
        listDownRed.reverse()
        listDownRed.addAll(listUpGreen)
        listDownRed.forEach {
            // The offsets are Float, so 1.002f minus 1f can come out slightly off 0.002; the
            // display text comes from the rounded price, not from this offset.
            it.percent = it.percent - 1f
        }
        listDownRed.reverse()
        callback(listDownRed)
    }

    /**
     * 获取下单比率
     *
     * @param warehousePercent
     * @return
     */
    fun getPercentRatio(warehousePercent: Int?): Float {
        // The input acts as a divisor: 1 gives 1.0 (the whole amount), 2 gives 0.5, 4 gives 0.25.
        // Null and 0 give 0, which makes every quantity computed from this ratio zero.
        if (warehousePercent == null || warehousePercent == 0) {
            return 0.0f
        }
        return 1.0f / warehousePercent
    }

    /**
     * 数量是否为交易单位的整数倍
     *
     * @param num 交易数量
     * @param lotSize 该标的一手股数，不大于 1 时视为单股
     * @return 是否为整手的整数倍
     */
    fun isLotSizeMultiple(num: String?, lotSize: Int?): Boolean {
        // An empty quantity or a null lot size never counts as a multiple, and a lot size of 1 or
        // less accepts any quantity. Otherwise the text goes through toIntOrZero and the remainder
        // is checked, so 300 with lot 100 passes and 250 fails.
        if (TextUtils.isEmpty(num) || lotSize == null) {
            return false
        }
        if (lotSize <= 1) {
            return true
        }
        return num.toIntOrZero() % lotSize == 0
    }

    /**
     * 是否平仓单
     *
     * 仅对可交易且非不限量的期权生效：
     * 买单时开平方向为 "CLOSE"、卖单时开平方向为 "OPEN" 返回 true；
     * 其余情况返回 false。
     *
     * @param iDealStockInterface 实现了 DealStockInterface 的视图模型
     */
    fun isCloseOrder(
        iDealStockInterface: DealStockInterface?,
    ): Boolean {
        // Returns false early for a null interface, a non-dealable instrument, a no-limit
        // instrument or a non-option counter, in that order; only an option that passes all four
        // reaches the open/close test.
        if (iDealStockInterface == null) return false
        if (!iDealStockInterface.isDealable()) return false
        if (iDealStockInterface.isNoLimit()) return false
        val mDealInfoBean = iDealStockInterface.getDealInfo()
        if (!QuoteUtils.isOptionCounter(mDealInfoBean.counterId)) {
            return false
        }
        // Both branches ask TradeOrderHelper.getOpenCloseType with the same action and the option
        // position held for this counter; only the expected answer differs. Any orderAction other
        // than 1 takes the second branch.
        return if (mDealInfoBean.orderAction == 1) {
            TradeOrderHelper.getOpenCloseType(
                mDealInfoBean.orderAction,
                OptionPositionManager.getPositionByCounterId(mDealInfoBean.counterId)
            ) == "CLOSE"
        } else {
            TradeOrderHelper.getOpenCloseType(
                mDealInfoBean.orderAction,
                OptionPositionManager.getPositionByCounterId(mDealInfoBean.counterId)
            ) == "OPEN"
        }
    }

    /**
     * 是否为普通下单类型：既不是 OrderTypeHelper 判定的特殊类型，也不是 "TSL"。
     *
     * @param dealType 交易类型
     * @return true=普通下单，false=特殊类型
     */
    fun isNormalDealType(dealType: String?): Boolean {
        // A null dealType passes the TSL test, so its result rests on
        // OrderTypeHelper.isSpecialOrderType alone.
        return !OrderTypeHelper.isSpecialOrderType(dealType) && "TSL" != dealType
    }

    /** Whether the model's price fills the price input: the types that take a price. */
    fun isFillPriceDealType(dealType: String?): Boolean = isNormalDealType(dealType)

    /**
     * 计算买入/卖出的可用状态
     *
     * - 买入：purchasing || (showMaxBuyEnabled && isCashAccount)；
     *         若为平仓单则为 false；
     * - 卖出：需 flags 可用，且不满足
     *         (purchasing ? isCashAccount : showMaxBuyEnabled && isCashAccount)；
     *         若为平仓单则为 false。
     *
     * @param iDealStockInterface DealStockViewModel 等
     * @return Pair(enableBuy, enableSell)
     */
    fun getPurchaseEnableStates(iDealStockInterface: DealStockInterface?): Pair<Boolean, Boolean> {
        // With no interface, both actions stay enabled.
        if (iDealStockInterface == null) return Pair(true, true)
        // The three inputs are read fresh on every call, from the tenant config, the account
        // service and the vendor feature flags.
        val isEnabledTenant = TenantConfigManager.getInstance().isFeatureEnabled("trade_purchasing")
        val isCashAccount = AppRoutes.instance.openAccountService().provider.service.isCashAccount()
        val isSupportAmountMaxBuy = VendorFeatureConfig.isShowMaxBuyEnabled()
        // Buying is allowed when the tenant enables trade_purchasing, or when max-buy display is
        // supported and the account is a cash account. An option close order disables buying either way.
        // isCloseOrder is only evaluated while the button is still enabled.
        var enableBuy = isEnabledTenant || (isSupportAmountMaxBuy && isCashAccount)
        if (enableBuy) {
            val isCloseOrder = isCloseOrder(iDealStockInterface)
            if (isCloseOrder) enableBuy = false
        }

        var enableSell = iDealStockInterface.getFlags().isAvailable()
        if (enableSell) {
            // With trade_purchasing on, a cash account alone disables selling. Otherwise selling
            // is disabled only when max-buy is supported and the account is a cash account.
            enableSell = !(if (isEnabledTenant) isCashAccount else (isSupportAmountMaxBuy && isCashAccount))
        }
        // isCloseOrder can run twice per call, once for each side, and reads the option position
        // each time.
        if (enableSell) {
            val isCloseOrder = isCloseOrder(iDealStockInterface)
            if (isCloseOrder) enableSell = false
        }

        // Worked cases, with flags available and no close order: tenant flag on and a margin
        // account give (true, true); tenant flag on and a cash account give (true, false); tenant
        // flag off, max-buy supported and a cash account give (true, false); tenant flag off in
        // any other case gives (false, true).
        return Pair(enableBuy, enableSell)
    }

    /**
     * 第一项恒为 true，第二项为标的 flags 的启用状态
     */
    fun getSubmitEnableFlags(iDealStockInterface: DealStockInterface?): Pair<Boolean, Boolean> {
        // The second value is true only when flags exist and isEnabled returns true, so a null
        // interface gives (true, false).
        return Pair(
            first = true,
            second = iDealStockInterface?.getFlags()?.isEnabled() == true
        )
    }

    /**
     * 非受限账户下，交给 OrderTypeHelper 判定下单类型
     */
    fun isAdvancedDealType(dealType: String?): Boolean {
        // A null dealType or a restricted account never counts as advanced, whatever
        // OrderTypeHelper would answer.
        if (dealType != null && !SettingsManager.getInstance().isRestricted()) {
            return OrderTypeHelper.isAdvancedOrderType(dealType)
        }
        return false
    }

    /**
     * 计算可买数量
     */
    fun calcQuantity(num: String?, lotSize: Double, warehousePercent: Int?): BigDecimal {
        // Turns the warehousePercent divisor into a ratio with getPercentRatio and rounds through
        // calcQuantityByRatio; null or 0 gives a ratio of 0 and so a quantity of zero.
        return calcQuantityByRatio(num, lotSize, getPercentRatio(warehousePercent))
    }

    /**
     * 计算可买数量（直接传比率）
     *
     * @param num 可买数量
     * @param lotSize 交易单位
     * @param ratio 下单比例
     * @return 最多可买数量
     */
    fun calcQuantityByRatio(num: String?, lotSize: Double, ratio: Float?): BigDecimal {
        // An empty quantity, a lot size of zero or less, and a quantity that parses to zero or
        // less all return zero before any rounding.
        if (TextUtils.isEmpty(num)) {
            return BigDecimal.ZERO
        }
        if (lotSize <= 0f) {
            return BigDecimal.ZERO
        }
        val decimalNum = num.toBigDecimalOrZero()
        if (decimalNum <= BigDecimal.ZERO) {
            return BigDecimal.ZERO
        }
        val canBuyQty = NumberUtils.multiply(num, ratio.toString())
        // A whole-number lot size takes the integer path: the scaled quantity is divided by the
        // lot, truncated to whole lots and multiplied back. For num 1234, ratio 0.5 and lot 100:
        // 617 / 100 = 6.17, so 6 lots and a result of 600 with scale 0.
        if (lotSize % 1.0 == 0.0) {
            val multiple = BigDecimal(canBuyQty * 1f / lotSize).toBigInteger()
            return BigDecimal(
                NumberUtils.multiply(multiple.toString(), lotSize.toString()).toString(),
            ).setScale(0, BigDecimal.ROUND_FLOOR).max(BigDecimal.ZERO).toBigInteger()
                .toBigDecimal()
        } else {
            // A fractional lot size keeps the full quotient, multiplies it back, clamps negatives
            // to zero and cuts down to the decimal scale TradeOrderHelper.getDecimalScale gives
            // for the lot. If that scale is 2 for lot 0.01, then 3.337 becomes 3.33.
            val multiple = BigDecimal(NumberUtils.divide(canBuyQty, lotSize).toString())
            val max =
                BigDecimal(NumberUtils.multiply(multiple.toString(), lotSize.toString()).toString())
                    .max(BigDecimal.ZERO)
            return max.setScale(
                TradeOrderHelper.getDecimalScale(lotSize),
                RoundingMode.DOWN,
            )
        }
    }

    /**
     * 获取可卖空数量
     *
     * @param stockDealViewModel
     * @param warehousePercent
     */
    fun getSellEmptyQty(
        stockDealViewModel: StockDealViewModel?,
        warehousePercent: Int,
    ): BigDecimal {
        // Short-sell capacity comes from sellEmptyQty and is rounded with the model's lot size and
        // the same divisor; a null model gives zero.
        if (null == stockDealViewModel) {
            return BigDecimal.ZERO
        }
        val mDealInfoBean = stockDealViewModel.getDealInfo()
        return calcQuantity(mDealInfoBean.sellEmptyQty, getLotSize(stockDealViewModel), warehousePercent)
    }

    /**
     *  获取该标的的交易单位（lot_size）。
     */
    fun getLotSize(stockDealViewModel: StockDealViewModel?): Double {
        // A null model yields lot size 0.0, which calcQuantityByRatio answers with zero.
        if (null == stockDealViewModel) {
            return 0.0
        }
        return stockDealViewModel.getLotSizeValue(true)
    }

    /**
     * 获取全仓卖出数量
     *
     * @param stockDealViewModel
     * @param warehousePercent
     */
    fun getMaxSellQty(
        stockDealViewModel: StockDealViewModel?,
        warehousePercent: Int?,
    ): BigDecimal {
        // Holdings are read from holdCanSellNum through its string form, and negative values are
        // clamped to zero.
        if (null == stockDealViewModel) {
            return BigDecimal.ZERO
        }
        val mDealInfoBean = stockDealViewModel.getDealInfo()
        val canSellQty =
            mDealInfoBean.holdCanSellNum.toString().toBigDecimalOrZero().max(BigDecimal.ZERO)
        // A sell with warehousePercent 1 returns the whole holding with no lot rounding and only
        // trailing zeros stripped, so 150.00 becomes 150. stripTrailingZeros can leave a negative
        // scale: 1500 then prints as 1.5E+3 with toString and as 1500 with toPlainString.
        if (2 == mDealInfoBean.orderAction && warehousePercent == 1) {
            return canSellQty.stripTrailingZeros()
        }
        val lotSize = getLotSize(stockDealViewModel)
        // For a buy order the result is based on cashCanBuyCount, not on holdings.
        if (1 == mDealInfoBean.orderAction) {
            return calcQuantity(mDealInfoBean.cashCanBuyCount, lotSize, warehousePercent)
        } else {
            val percentRatio = getPercentRatio(warehousePercent)
            // For an integer-lot counter with a positive holding and a ratio of exactly 1.0, the
            // holding is floored to whole units without lot rounding, so 123.7 becomes 123.
            if (QuoteUtils.isIntegerLotCounter(mDealInfoBean.counterId)
                && canSellQty > BigDecimal.ZERO && percentRatio == 1.0f
            ) {
                val canSellNum =
                    BigDecimal((canSellQty.toDouble() * percentRatio * 1.0f).toString()).setScale(
                        0, BigDecimal.ROUND_FLOOR
                    ).max(BigDecimal.ZERO).toBigInteger()
                return canSellNum.toBigDecimal()
            }
            // Other cases round the holding by ratio and lot: 1250 held, lot 100 and divisor 2
            // give 625, then 6 lots, then 600.
            return calcQuantity(canSellQty.toString(), lotSize, warehousePercent)
        }
    }

    /**
     * 获取全仓买入数量
     *
     * @param stockDealViewModel
     * @param warehousePercent
     */
    fun getMaxBuyQty(
        stockDealViewModel: StockDealViewModel?,
        warehousePercent: Int,
    ): BigDecimal {
        // The maximum buy uses maxCanBuyCount, whereas the buy branch of getMaxSellQty uses
        // cashCanBuyCount; both go through the same lot rounding.
        if (null == stockDealViewModel) {
            return BigDecimal.ZERO
        }
        return calcQuantity(
            stockDealViewModel.getDealInfo().maxCanBuyCount,
            getLotSize(stockDealViewModel),
            warehousePercent,
        )
    }

    /**
     * 按订单数量步长向下取整（碎股单不处理）
     */
    fun roundToQuantityStep(
        dealInfoBean: DealInfoBean?,
        num: BigDecimal?,
    ): BigDecimal {
        // Null deal info, a null quantity and a zero quantity give zero; compareTo ignores scale,
        // so 0.00 also counts as zero.
        if (dealInfoBean == null || num == null || BigDecimal.ZERO.compareTo(num) == 0) {
            return BigDecimal.ZERO
        }
        // Odd-lot orders keep the quantity exactly as given, without any step rounding.
        if ("ODD" == dealInfoBean.dealType) {
            return num
        }
        // quantityStep is converted with toInt; a step that comes out as 0 or less, or a negative
        // quantity, leaves the result at zero.
        val stepCount = dealInfoBean.quantityStep.toInt()

        var result = BigDecimal.ZERO
        if (stepCount > 0 && num > BigDecimal.ZERO) {
            // Whole steps are counted and multiplied back, so 1234 with step 100 gives 12 steps
            // and 1200; setScale(0, ROUND_FLOOR) then drops any fraction left by the multiply.
            val count =
                BigDecimal(NumberUtils.quotient(num.toString(), stepCount.toString()).toString())
                    .toBigInteger()
            val finalCount =
                BigDecimal(
                    NumberUtils.multiply(count.toString(), stepCount.toString())
                        .toString(),
                ).setScale(0, BigDecimal.ROUND_FLOOR)
            result = finalCount
        }
        return result
    }

    /**
     * 展示下单弹窗
     */
    fun showDealDialog(
        exchange: String?,
        price: String,
        qty: String,
        dealType: String,
        totalAmount: Double?,
        financingInclude: String?,
        currencyBalance: Double,
        orderAction: Int,
        forceOnlyRth: String?,
        dealInfoBean: DealInfoBean,
        stockInfo: OrderStockInfo?,
        tradeStatus: Int?,
        tradeStatusTrade: Int?,
        subStatus: Int?,
        tradeSubStatus: Int?,
        isLatency: Boolean?,
        activity: FragmentActivity,
        showDoubleCheck: Boolean?,
        commission: String?,
        platform: String?,
        third: String?,
        pageTag: String? = null,
        callback: ((Boolean, Order?, String?, Int?) -> Unit),
    ) {
        // Same constructor call as the other placement flow, except that the caller's
        // showDoubleCheck fills the last argument here.
        val request =
            DialogChain.DialogRequest(
                price.stripSeparators(),
                qty,
                totalAmount,
                financingInclude,
                currencyBalance,
                orderAction,
                stockInfo,
                tradeStatus,
                tradeStatusTrade,
                subStatus,
                tradeSubStatus,
                isLatency,
                activity,
                forceOnlyRth,
                showDoubleCheck,
            )
        fillDialogRequest(orderAction, dealInfoBean, request)
        // dealType comes from the parameter, whereas showDealDialogWithInput takes it from
        // dealInfoBean.
        request.dealType = dealType
        request.setCallback(callback)
        request.exchange = exchange
        request.commission = commission
        request.platform = platform
        request.third = third
        request.cashCanBuyCount = dealInfoBean.cashCanBuyCount
        request.buyBackQty = dealInfoBean.buyBackQty
        request.prevClose = dealInfoBean.prev_close
        request.pageTag = pageTag

        // The steps depend on whether dealInfoBean has an optionStrategyLeg; buildDealChain
        // chooses them.
        val chain = buildDealChain(dealInfoBean)
        chain.proceed(request, chain)
    }

    /**
     * 展示下单弹窗（带输入参数）
     */
    fun showDealDialogWithInput(
        exchange: String?,
        price: String,
        qty: String,
        triggerPrice: String?,
        tailing_amount: String?,
        tailing_percent: String?,
        tailing_offset: String?,
        totalAmount: Double?,
        financingInclude: String?,
        currencyBalance: Double,
        orderAction: Int,
        forceOnlyRth: String?,
        dealInfoBean: DealInfoBean,
        stockInfo: OrderStockInfo?,
        tradeStatus: Int?,
        tradeStatusTrade: Int?,
        subStatus: Int?,
        tradeSubStatus: Int?,
        isLatency: Boolean?,
        additionType: Int,
        additionalProfit: String?,
        additionalLoss: String?,
        profit_taker_submit_price: String?,
        stop_loss_submit_price: String?,
        activate_order_type: String?,
        activate_rth: String?,
        activity: FragmentActivity,
        isInputAmount: Boolean,
        commission: String?,
        platform: String?,
        third: String?,
        pageTag: String?,
        callback: ((Boolean, Order?, String?, Int?) -> Unit),
    ) {
        // Carries everything showDealDialog sets plus the trigger, tailing and attached
        // take-profit and stop-loss inputs; the showDoubleCheck slot is null here.
        val request =
            DialogChain.DialogRequest(
                price.stripSeparators(),
                qty,
                totalAmount,
                financingInclude,
                currencyBalance,
                orderAction,
                stockInfo,
                tradeStatus,
                tradeStatusTrade,
                subStatus,
                tradeSubStatus,
                isLatency,
                activity,
                forceOnlyRth,
                null,
            )
        fillDialogRequest(orderAction, dealInfoBean, request)
        request.profitTakerSubmitPrice = profit_taker_submit_price
        request.stopLossSubmitPrice = stop_loss_submit_price
        request.activateOrderType = activate_order_type
        request.activateRth = activate_rth
        // dealType is read from dealInfoBean rather than passed in.
        request.dealType = dealInfoBean.dealType
        request.setCallback(callback)
        request.triggerPrice = triggerPrice.stripSeparators()
        request.dealPrice = dealInfoBean.price
        request.tailingAmount = tailing_amount
        request.tailingPercent = tailing_percent
        request.tailingOffset = tailing_offset
        request.additionType = additionType
        request.additionTimeInForce = dealInfoBean.addition_time_in_force.toString()
        request.additionExpireTime = dealInfoBean.addition_expire_time
        request.additionalProfit = additionalProfit
        request.additionalLoss = additionalLoss
        request.exchange = exchange
        request.commission = commission
        request.platform = platform
        request.third = third
        request.cashCanBuyCount = dealInfoBean.cashCanBuyCount
        request.buyBackQty = dealInfoBean.buyBackQty
        request.prevClose = dealInfoBean.prev_close
        request.monitorPrice = dealInfoBean.monitorPrice
        request.inputAmount = isInputAmount
        // needsSubmittedPrice is asked only after all the fields above are set, so any of them it
        // consults already hold this order's values; when it answers false, submittedPrice keeps
        // whatever the constructor gave it.
        if (request.needsSubmittedPrice()) {
            request.submittedPrice = dealInfoBean.submitted_price
        }
        request.pageTag = pageTag

        val chain = buildDealChain(dealInfoBean)
        chain.proceed(request, chain)
    }

    /**
     * Called by showOrderEditDialog, showDealDialog and showDealDialogWithInput right after each
     * constructs its request; showOrderModifyDialog skips it. It copies quote, limit, validity,
     * currency, share-count and card-id fields from the bean and derives the open/close direction.
     */
    fun fillDialogRequest(
        orderAction: Int,
        dealInfoBean: DealInfoBean,
        dialogRequest: DialogChain.DialogRequest,
    ) {
        dialogRequest.counterId = dealInfoBean.counterId
        dialogRequest.stockName = dealInfoBean.stockName
        dialogRequest.bid_sizes = dealInfoBean.bid_sizes
        dialogRequest.buyOnePrice = dealInfoBean.buyOnePrice
        dialogRequest.sellOnePrice = dealInfoBean.sellOnePrice
        dialogRequest.price = dealInfoBean.price
        dialogRequest.originalFinancingPower = dealInfoBean.originalFinancingPurchasingPower
        dialogRequest.tradeCurrency = dealInfoBean.tradeCurrency
        dialogRequest.currency = dealInfoBean.currency
        dialogRequest.priceStep = dealInfoBean.priceStep
        dialogRequest.holdCanSellNum = dealInfoBean.holdCanSellNum
        dialogRequest.quantityStep = dealInfoBean.quantityStep
        dialogRequest.upperLimit = dealInfoBean.upper_limit
        dialogRequest.lowerLimit = dealInfoBean.lower_limit
        dialogRequest.timeInForce = dealInfoBean.time_in_force
        dialogRequest.expireTime = dealInfoBean.expire_time
        dialogRequest.commCardId = dealInfoBean.comm_card_id
        dialogRequest.deductionsCardId = dealInfoBean.deductions_card_id
        dialogRequest.platformDeductionsCardId = dealInfoBean.platform_deductions_card_id

        // The direction is computed for every counter, option or not, from the action and
        // OptionPositionManager's position for that counter, the same call isCloseOrder makes for
        // options.
        val openCloseType = TradeOrderHelper.getOpenCloseType(
            orderAction,
            OptionPositionManager.getPositionByCounterId(dealInfoBean.counterId)
        )
        dialogRequest.operateDirection = openCloseType

        // The request also keeps dealInfo itself, so later steps can read bean fields that are not
        // copied above.
        dialogRequest.totalShares = dealInfoBean.total_shares
        dialogRequest.dealInfo = dealInfoBean
    }

    /**
     * 展示快速平仓弹窗
     */
    fun showCloseQuickDealDialog(context: Context) {
        // Mode 2 shows a one-time prompt and stores mode 3 right away, before the user taps either
        // button, so the next call takes the back path instead. Every other mode simply goes back,
        // which requires context to be an Activity; any other context makes the cast throw
        // ClassCastException.
        if (SharedPrefs.getQuickCloseMode() == 2) {
            val dialog = CommonDialog.newInstance(
                context.getString(TradeR.string.market_close_quick_deal),
                context.getString(TradeR.string.market_close_quick_deal_content)
            )
            dialog.setLeftBtn(TradeR.string.comm_cancel) {
                dialog.dismiss()
            }
            // The right button opens the trade settings screen and closes the prompt; the left one
            // only closes it.
            dialog.setRightBtn(context.getString(TradeR.string.market_go_close)) {
                AppRoutes.instance.openTradeSetting().navigate()
                dialog.dismiss()
            }
            dialog.show(context)
            SharedPrefs.setQuickCloseMode(3)
        } else {
            (context as Activity).onBackPressed()
        }
    }

    /**
     * 获取可买数量的标签文案
     */
    fun getCanBuyLabels(
        iDealStockInterface: DealStockInterface?,
    ): Pair<String, String> {
        // A null interface gives the default pair: the cash can-buy label and the
        // can-buy-with-financing label.
        if (iDealStockInterface == null) {
            val canBuyLabel =
                AppContextHolder.getContext().getString(TradeR.string.market_currecy_can_buy)
            val canBuyFinLabel =
                AppContextHolder.getContext().getString(TradeR.string.market_can_buy_with_financing)
            return Pair<String, String>(canBuyLabel, canBuyFinLabel)
        }
        val isEnabledTenant = TenantConfigManager.getInstance().isFeatureEnabled("trade_purchasing")
        val service = AppRoutes.instance.openAccountService().provider.service
        // Comparing with true means anything other than true counts as not a cash account.
        val isCashAccount = service.isCashAccount() == true
        val isSupportAmountMaxBuy = VendorFeatureConfig.isShowMaxBuyEnabled()

        // A no-limit instrument shows its hint text first. Otherwise a cash account with max-buy
        // support picks the financing placeholder.
        val canBuyLabel = if (iDealStockInterface.isNoLimit()) {
            TradeHintFormatter.getTradeHint(iDealStockInterface.getHintKey())
        } else if (isSupportAmountMaxBuy && isCashAccount) {
            AppContextHolder.getContext().getString(TradeR.string.market_max_financing_buy_place_holder)
        } else {
            AppContextHolder.getContext().getString(TradeR.string.market_currecy_can_buy)
        }
        // The second label depends only on the tenant flag: on gives the can-buy-with-financing
        // text, off gives the max-financing placeholder.
        val canBuyFinLabel = if (isEnabledTenant) {
            AppContextHolder.getContext().getString(TradeR.string.market_can_buy_with_financing)
        } else {
            AppContextHolder.getContext().getString(TradeR.string.market_max_financing_buy_place_holder)
        }
        return Pair<String, String>(canBuyLabel, canBuyFinLabel)
    }

    /**
     * 获取可卖数量的标签文案
     */
    fun getCanSellLabels(
        iDealStockInterface: DealStockInterface?,
    ): Pair<String, String> {
        // A no-limit instrument shows its hint text in place of the can-sell label; the short-sell
        // label is the same in every case.
        if (iDealStockInterface == null) {
            val canSellLabel =
                AppContextHolder.getContext().getString(TradeR.string.market_currecy_can_sell)
            val canSellEmptyLabel =
                AppContextHolder.getContext().getString(TradeR.string.market_can_sell_empty)
            return Pair<String, String>(canSellLabel, canSellEmptyLabel)
        }
        val canSellLabel = if (iDealStockInterface.isNoLimit()) {
            TradeHintFormatter.getTradeHint(iDealStockInterface.getHintKey())
        } else {
            AppContextHolder.getContext().getString(TradeR.string.market_currecy_can_sell)
        }
        val canSellEmptyLabel =
            AppContextHolder.getContext().getString(TradeR.string.market_can_sell_empty)
        return Pair<String, String>(canSellLabel, canSellEmptyLabel)
    }

    /**
     * 构建交易时段文案（名称 + 时间）
     */
    fun buildTradeSessionText(type: String?): SpannableString {
        // Each known session becomes two lines, the name and then its time range: the name at
        // 14sp, and the newline plus time at 12sp in text_color_2 from the current skin. For a
        // 5-character name and an 11-character time the text is 17 characters, the first span
        // covers 0 to 5 and the other two cover 5 to 17. An unknown or null type returns an empty
        // SpannableString.
        val spannableString: SpannableString
        val sessionSB = SpannableString("")

        if (type == CommonConst.RTH_PRE_POST) {
            val rthPrePostMkt =
                AppContextHolder.getContext().getString(TradeR.string.trade_rth_pre_post_mkt)
            val rthPrePostMktTime =
                AppContextHolder.getContext().getString(TradeR.string.trade_rth_pre_post_mkt_time)
            spannableString = SpannableString("$rthPrePostMkt\n$rthPrePostMktTime")
            spannableString.setSpan(
                AbsoluteSizeSpan(DensityUtils.spToPx(14f)),
                0,
                rthPrePostMkt.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                AbsoluteSizeSpan(DensityUtils.spToPx(12f)),
                rthPrePostMkt.length,
                rthPrePostMkt.length + 1 + rthPrePostMktTime.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(
                    SkinCompatResources.getColor(
                        AppContextHolder.getContext(),
                        TradeR.color.text_color_2
                    )
                ),
                rthPrePostMkt.length,
                rthPrePostMkt.length + 1 + rthPrePostMktTime.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannableString
        } else if (type == CommonConst.REGULAR) {
            val regularTradingHours =
                AppContextHolder.getContext().getString(TradeR.string.trade_regular_trading_hours)
            val regularTradingHoursTime = AppContextHolder.getContext()
                .getString(TradeR.string.trade_regular_trading_hours_time)
            spannableString = SpannableString("$regularTradingHours\n$regularTradingHoursTime")
            spannableString.setSpan(
                AbsoluteSizeSpan(DensityUtils.spToPx(14f)),
                0,
                regularTradingHours.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                AbsoluteSizeSpan(DensityUtils.spToPx(12f)),
                regularTradingHours.length,
                regularTradingHours.length + 1 + regularTradingHoursTime.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(
                    SkinCompatResources.getColor(
                        AppContextHolder.getContext(),
                        TradeR.color.text_color_2
                    )
                ),
                regularTradingHours.length,
                regularTradingHours.length + 1 + regularTradingHoursTime.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannableString
        } else if (type == CommonConst.OVERNIGHT) {
            val overnighTradingHours =
                AppContextHolder.getContext().getString(TradeR.string.trade_overnight_trading)
            val overnighTradingHoursTime =
                AppContextHolder.getContext().getString(TradeR.string.trade_overnight_trading_time)
            spannableString = SpannableString("$overnighTradingHours\n$overnighTradingHoursTime")
            spannableString.setSpan(
                AbsoluteSizeSpan(DensityUtils.spToPx(14f)),
                0,
                overnighTradingHours.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                AbsoluteSizeSpan(DensityUtils.spToPx(12f)),
                overnighTradingHours.length,
                overnighTradingHours.length + 1 + overnighTradingHoursTime.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(
                    SkinCompatResources.getColor(
                        AppContextHolder.getContext(),
                        TradeR.color.text_color_2
                    )
                ),
                overnighTradingHours.length,
                overnighTradingHours.length + 1 + overnighTradingHoursTime.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannableString
        } else if (type == CommonConst.US_PRE_MARKET) {
            val preText =
                AppContextHolder.getContext().getString(TradeR.string.common_trade_status_us_prev)
            val prevTime =
                AppContextHolder.getContext().getString(TradeR.string.deal_option_overnight_time_info)
            spannableString = SpannableString("$preText\n$prevTime")
            spannableString.setSpan(
                AbsoluteSizeSpan(DensityUtils.spToPx(14f)),
                0,
                preText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                AbsoluteSizeSpan(DensityUtils.spToPx(12f)),
                preText.length,
                preText.length + 1 + prevTime.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(
                    SkinCompatResources.getColor(
                        AppContextHolder.getContext(),
                        TradeR.color.text_color_2
                    )
                ),
                preText.length,
                preText.length + 1 + prevTime.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannableString
        }
        return sessionSB
    }

    /**
     * 获取交易时段名称
     */
    fun getTradeSessionName(type: String?): String {
        // Unlike buildTradeSessionText, any type not matched here, null included, gets the
        // regular-hours name rather than empty text.
        if (type == CommonConst.RTH_PRE_POST) {
            return AppContextHolder.getContext().getString(TradeR.string.trade_rth_pre_post_mkt)
        } else if (type == CommonConst.OVERNIGHT) {
            return AppContextHolder.getContext().getString(TradeR.string.trade_overnight_trading)
        } else if (type == CommonConst.US_PRE_MARKET) {
            return AppContextHolder.getContext().getString(TradeR.string.common_trade_status_us_prev)
        }
        return AppContextHolder.getContext()
            .getString(TradeR.string.trade_regular_trading_hours)
    }

    /**
     * 构建下单弹窗的步骤链，期权组合策略单使用精简的步骤链
     *
     * @param dealInfoBean 标的信息
     * @return DialogChain 配置好的下单步骤链
     */
    fun buildDealChain(dealInfoBean: DealInfoBean?): DialogChain {
        // A strategy leg gets seven steps, from TradingRiskProcessor to SubmitOrderProcessor, and
        // a null bean or a single-leg order gets the full 51-step chain. Both chains end with
        // PurchasingPowerChain, OrderCheckProcessor, ServiceCheckProcessor and
        // SubmitOrderProcessor in that order, the full one with AmountPreviewMarginCallProcessor
        // between the first two.
        val chain = DialogChain()
        if (dealInfoBean?.optionStrategyLeg != null) {
            chain.addStep(OrderDialogChains.TradingRiskProcessor())
            chain.addStep(OrderDialogChains.ShortSellingHandler())
            chain.addStep(OrderDialogChains.FinancingLineProcessor())
            chain.addStep(OrderDialogChains.PurchasingPowerChain())
            chain.addStep(OrderDialogChains.OrderCheckProcessor())
            chain.addStep(OrderDialogChains.ServiceCheckProcessor())
            chain.addStep(OrderDialogChains.SubmitOrderProcessor())
            return chain
        }
        // Steps receive the request in the order added; TradingRiskProcessor and
        // ShortSellingHandler, which lead the strategy chain, come much later here, after
        // TradingRiskUrlProcessor and the conflict, fractional and session steps.
        chain.addStep(OrderDialogChains.TradingRiskUrlProcessor())
        chain.addStep(OrderDialogChains.ConditionalOrderConflictProcessor())
        chain.addStep(OrderDialogChains.FractionalMinAmountHandler())
        chain.addStep(OrderDialogChains.FractionalSharesRiskProcessor())
        chain.addStep(OrderDialogChains.RthForceChangeHandler())
        chain.addStep(OrderDialogChains.OrderTypeTransformProcessor())
        chain.addStep(OrderDialogChains.ListedEtfDerivRiskProcessor())
        chain.addStep(OrderDialogChains.VaEtfRiskHandler())
        chain.addStep(OrderDialogChains.PennyStockRiskChain())
        chain.addStep(OrderDialogChains.PriceTriggerProcessor())
        chain.addStep(OrderDialogChains.OvernightRiskHandler())
        chain.addStep(OrderDialogChains.DarkTradingRiskProcessor())
        chain.addStep(OrderDialogChains.VaGrantedHandler())
        chain.addStep(OrderDialogChains.PiGrantedProcessor())
        chain.addStep(OrderDialogChains.VirtualAssetRiskProcessor())
        chain.addStep(OrderDialogChains.RightsNoticeChain())
        chain.addStep(OrderDialogChains.ShortSellingHandler())
        chain.addStep(OrderDialogChains.OvernightRiskChain())
        chain.addStep(OrderDialogChains.ShortSellGrantStep())
        chain.addStep(OrderDialogChains.W8benExpiredHandler())
        chain.addStep(OrderDialogChains.CarAuthorizationProcessor())
        chain.addStep(OrderDialogChains.BcanAuthorizationProcessor())
        chain.addStep(OrderDialogChains.TradeCurrencyProcessor())
        chain.addStep(OrderDialogChains.OrderQuantityCheckProcessor())
        chain.addStep(OrderDialogChains.RestrictedOrderProcessor())
        chain.addStep(OrderDialogChains.OptionsRiskDisclaimerProcessor())
        chain.addStep(OrderDialogChains.OtcDelayProcessor())
        chain.addStep(OrderDialogChains.OddLotProcessor())
        chain.addStep(OrderDialogChains.EligibilityProcessor())
        chain.addStep(OrderDialogChains.WtRiskHandler())
        chain.addStep(OrderDialogChains.SpacRiskWarningStep())
        chain.addStep(OrderDialogChains.SpacRiskAssessStep())
        chain.addStep(OrderDialogChains.SpacTradeDeclareStep())
        chain.addStep(OrderDialogChains.SpacImportantNoticeStep())
        chain.addStep(OrderDialogChains.TradingRiskProcessor())
        chain.addStep(OrderDialogChains.CloseOnlyPositionProcessor())
        chain.addStep(OrderDialogChains.ClosePositionTipStep())
        chain.addStep(OrderDialogChains.InsufficientFundsProcessor())
        chain.addStep(OrderDialogChains.EmptyPositionSellStep())
        chain.addStep(OrderDialogChains.FinancingLineProcessor())
        chain.addStep(OrderDialogChains.StopLossTipProcessor())
        chain.addStep(OrderDialogChains.MarketRiskNoticeProcessor())
        chain.addStep(OrderDialogChains.MinimumBidSizeProcessor())
        chain.addStep(OrderDialogChains.HighRiskWarningProcessor())
        chain.addStep(OrderDialogChains.ConditionalRiskProcessor())
        chain.addStep(OrderDialogChains.AttachedOrderDisclaimerProcessor())
        chain.addStep(OrderDialogChains.PurchasingPowerChain())
        chain.addStep(OrderDialogChains.AmountPreviewMarginCallProcessor())
        chain.addStep(OrderDialogChains.OrderCheckProcessor())
        chain.addStep(OrderDialogChains.ServiceCheckProcessor())
        chain.addStep(OrderDialogChains.SubmitOrderProcessor())
        return chain
    }

    /**
     * 计算订单金额，期权按合约乘数换算，保留两位小数
     */
    fun calcOptionAmount(dealInfo: DealInfoBean?, num: BigDecimal, stockPrice: String?): BigDecimal {
        // An empty price gives zero. Options use optionUnitNum as the multiplier and anything else
        // uses 1, and a multiplier below 1 is raised to 1. For 2 contracts at 1.235 with
        // multiplier 100: 2.47, then 247, kept as 247.00. ROUND_DOWN truncates, so 12.349 becomes
        // 12.34, and a negative product becomes 0.00.
        if (TextUtils.isEmpty(stockPrice)) return BigDecimal.ZERO
        val unitNum = if (dealInfo != null && QuoteUtils.isOptionCounter(dealInfo.counterId)) {
            dealInfo.optionUnitNum.toDouble()
        } else {
            1.0
        }
        val unit = if (unitNum < 1) 1.0 else unitNum
        var amount = BigDecimal(
            NumberUtils.multiply(
                num.toString(),
                stockPrice,
            ).toString(),
        )
        if (unit != 1.0) amount = BigDecimal(
            NumberUtils.multiply(
                unit.toString(),
                amount.toString(),
            ).toString(),
        )
        return amount.max(BigDecimal.ZERO).setScale(2, BigDecimal.ROUND_DOWN)
    }

    /**
     * 构建订单追踪的公共map
     */
    fun buildOrderTrackMap(
        dealInfoBean: DealInfoBean?,
        stockDealViewModel: StockDealViewModel?,
        orderStockInfo: OrderStockInfo?,
        order_enter_source: String = "交易大厅",
    ): HashMap<String, Any> {
        // Any exception while building returns an empty map. Fields are added only when all three
        // inputs are non-null and counterId is non-empty; otherwise the map stays empty.
        return try {
            val map = HashMap<String, Any>()
            if (dealInfoBean != null && stockDealViewModel != null && orderStockInfo != null
                && !TextUtils.isEmpty(dealInfoBean.counterId)
            ) {
                map["account_type"] = SettingsManager.getInstance().getCurrentAccountChannel()
                map["order_type"] = dealInfoBean.dealType
                map["time_in_force"] =
                    getValidityText(dealInfoBean.time_in_force, dealInfoBean.counterId, dealInfoBean.expire_time)
                // A missing channel currency is stored as empty text, since the map holds only
                // non-null values.
                val settlementCurrency = orderStockInfo.channelCurrency ?: ""
                map["settlement_currency"] = settlementCurrency
                val orderAction = dealInfoBean.orderAction
                // trade_direction is set only for actions 1 and 2; any other action leaves the key
                // out.
                if (orderAction == 1) {
                    map["trade_direction"] = "buy"
                } else if (orderAction == 2) {
                    map["trade_direction"] = "sell"
                }
                map["market_code"] = QuoteUtils.getMarketFromCounterId(dealInfoBean.counterId)
                map["counter_id"] = dealInfoBean.counterId
                map["product_name"] = dealInfoBean.stockName
                map["quantity"] = NumberUtils2.formatNumber(stockDealViewModel.getQuantity())
                map["price"] = NumberUtils2.formatNumber(stockDealViewModel.getPrice())
                map["order_enter_source"] = order_enter_source
                val tradeAmount = stockDealViewModel.getTradeAmountLiveData()?.value
                // Without a trade amount the placeholder text is stored; otherwise the amount is
                // formatted with as many decimals as getDecimalScale reports for the price step
                // and then passed through formatNumber.
                val amoutResult: Any = if (tradeAmount == null) {
                    AppContextHolder.getContext().getString(TradeR.string.common_text_placeholder)
                } else {
                    val decimalFormat = NumberFormatUtils.getDecimalFormat(
                        TradeOrderHelper.getDecimalScale(
                            dealInfoBean.priceStep
                        )
                    )
                    NumberUtils2.formatNumber(decimalFormat?.format(tradeAmount))
                }
                map["trade_amt"] = amoutResult
                val forceOnlyRth = dealInfoBean.force_only_rth
                val tradeSession = if (forceOnlyRth == CommonConst.OVERNIGHT) "仅夜盘"
                else if (forceOnlyRth == CommonConst.RTH_PRE_POST) "盘中+盘前盘后"
                else if (forceOnlyRth == CommonConst.US_PRE_MARKET) "盘前"
                else "仅盘中"
                map["trade_session"] = tradeSession
            }
            map
        } catch (ignore: Exception) {
            HashMap()
        }
    }

    /**
     * 从 DialogRequest 构建订单追踪 map
     */
    fun buildTrackMapFromRequest(dialogRequest: DialogChain.DialogRequest?): HashMap<String, Any> {
        // Reads from a DialogRequest instead of the deal bean; a null request and any exception
        // both give an empty map, and nullable fields are added only when present.
        return try {
            val map = HashMap<String, Any>()
            if (dialogRequest == null) {
                return map
            }
            map["account_type"] = SettingsManager.getInstance().getCurrentAccountChannel()
            val orderType = dialogRequest.orderType
            if (orderType != null) {
                map["order_type"] = orderType
            }
            map["time_in_force"] =
                getValidityText(dialogRequest.timeInForce, dialogRequest.counterId, dialogRequest.expireTime)
            val settlementCurrency = dialogRequest.settlementCurrency
            if (settlementCurrency != null) {
                map["settlement_currency"] = settlementCurrency
            }
            if (dialogRequest.orderAction == 1) {
                map["trade_direction"] = "buy"
            } else if (dialogRequest.orderAction == 2) {
                map["trade_direction"] = "sell"
            }
            map["market_code"] = QuoteUtils.getMarketFromCounterId(dialogRequest.counterId)
            val symbol = dialogRequest.counterId
            if (symbol != null) {
                map["counter_id"] = symbol
            }
            val productName = dialogRequest.stockName
            if (productName != null) {
                map["product_name"] = productName
            }
            map["quantity"] = NumberUtils2.formatNumber(dialogRequest.quantity)
            map["price"] = NumberUtils2.formatNumber(dialogRequest.price)
            // The entry source is always 交易大厅 here, while buildOrderTrackMap lets callers pass
            // another value.
            map["order_enter_source"] = "交易大厅"
            val tradeAmount = dialogRequest.tradeAmount
            if (tradeAmount != null) {
                // trade_amt is stored as a raw Double, whereas buildOrderTrackMap stores formatted
                // text or the placeholder.
                map["trade_amt"] = tradeAmount.toDouble()
            }
            val tradeSession = dialogRequest.tradeSession
            // Only OVERNIGHT and RTH_PRE_POST get their own labels; every other value,
            // US_PRE_MARKET and null included, is reported as 仅盘中.
            map["trade_session"] = when {
                tradeSession == CommonConst.OVERNIGHT -> "仅夜盘"
                tradeSession == CommonConst.RTH_PRE_POST -> "盘中+盘前盘后"
                else -> "仅盘中"
            }
            map
        } catch (ignore: Exception) {
            HashMap()
        }
    }

    /**
     * 从 ProfitLossBean 构建订单追踪 map（包含其序列化后的全部字段）
     */
    fun buildProfitLossTrackMap(
        profitLossBean: ProfitLossBean?,
    ): HashMap<String, Any> {
        // A null bean returns an empty map without the order_enter_source key.
        val map = HashMap<String, Any>()
        if (profitLossBean == null) return map
        // The bean is serialized to JSON with Gson and read back as a map, so keys follow Gson's
        // field naming, null fields are left out by default, and numbers come back as Double (5
        // becomes 5.0). A failed round trip prints the stack trace and continues with an empty
        // map.
        val mutableMap: HashMap<String, Any> = try {
            // The anonymous TypeToken subclass keeps the HashMap<String, Any> type argument at
            // runtime, so Gson builds that map type.
            val type = object : TypeToken<HashMap<String, Any>>() {}.type
            Gson().fromJson<HashMap<String, Any>>(
                Gson().toJson(profitLossBean),
                type
            ) ?: HashMap()
        } catch (ignore: Exception) {
            ignore.printStackTrace()
            HashMap()
        }
        // The source key is written last, so it replaces any order_enter_source field the bean
        // serialized.
        mutableMap["order_enter_source"] = "止盈止损"
        return mutableMap
    }
}
