package com.melritec.mdtrade.utils

import android.text.TextUtils
import app.AppContextHolder
import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.entity.AttachedParams
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.Order
import com.melritec.android.mdtrade.export.entity.OrderCompose
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.android.mdtrade.export.util.TokenVerifyTracker
import com.melritec.common.base.FBaseActivity
import com.melritec.common.global.entity.OrderGrantedInfo
import com.melritec.common.manager.OrderRejectGuideManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.tracker.ApiWsTracker
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.common.utils.SoundPlayer
import com.melritec.common.utils.ToastUtils
import com.melritec.common.utils.trackdata.TrackDataUtils
import com.melritec.core.concurrent.ThreadUtils
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.NumberUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.mdtrade.dialogs.LinerRiskDialog
import com.melritec.mdtrade.dialogs.OrderSubmitSuccessDialog
import com.melritec.mdtrade.manager.OrderManager
import com.melritec.mdtrade.order.submit.OrderSubmit
import com.melritec.mdtrade.widget.normal.DealFailDialog
import com.melritec.mdtrade.widget.normal.OrderRejectGuideDialog
import com.melritec.trade.R
import currency.CurrencyHelper
import event.OrderSubmitEvent
import eventbus.EventBusHelper
import ordertype.OrderTypeHelper
import settings.SettingsManager

class OrderDialogChains {

    class SubmitOrderProcessor : DialogChainHandler() {

        private fun submitOrder(
            request: DialogChain.DialogRequest?,
            orderType: String?,
            limitPrice: String?,
            timeInForce: String?,
            expireTime: String?,
            accountChannel: String?,
            forceOnlyRth: String?,
            triggerPrice: String?, tailAmount: String?, tailingPercent: String?,
            limitOffset: String?, attachedParams: AttachedParams?, trend: Int?,
            marketPrice: String?,
            monitorPrice: String?,
            submittedAmount: String?,
            limitDepthLevel: Int? = null,
            triggerCount: String? = null
        ) {
            val dealInfoBean: DealInfoBean? = request?.getDealInfoBean()
            val counterId: String? = request?.getCounterId()
            val tradeSession : Int? = request?.getTradeSession()
            val quantity: String? = request?.getQuantity()
            val stockInfo: OrderStockInfo? = request?.getStockInfo()
            val currency: String? = stockInfo?.settlementCurrency
            val stockName: String? = request?.getStockName()
            val triggerStatus = request?.getTriggerStatus()
            val triggerType = request?.getTriggerType()
            val triggerVolume = request?.getTriggerVolume()
            val params = HashMap<String, String>().apply {
                val priceStr = limitPrice ?: ""
                val quantityStr = quantity?:""
                put("price", priceStr)
                put("quantity", quantityStr)
                // Market orders are priced at "0.0", so their predicted amount is zero. For a
                // limit order, limit 12.5 with quantity 100 gives 1250.0.
                put("predict_amount", NumberUtils.multiply(if(OrderTypeHelper.isMarketOrder(orderType)) "0.0" else limitPrice, quantity).toString())
                put("source_page", "A")
            }
            LbTrackerManager.trackEvent("80000", 90, counterId, params)
            val activity = AppContextHolder.getTopActivity() as? FBaseActivity<*>
            // The progress shown here is dismissed in both onFailure and onSubmitSuccess. Each of
            // those looks up the top activity again, because it may differ by the time the
            // callback arrives.
            activity?.showProgress()
            OrderSubmit.factory.create(counterId,dealInfoBean,request).submit(
                dealInfoBean,
                counterId,
                tradeSession,
                orderType,
                limitPrice,
                quantity,
                currency,
                timeInForce,
                expireTime,
                accountChannel,
                forceOnlyRth,
                triggerPrice,
                tailAmount,
                tailingPercent,
                limitOffset,
                stockName,
                attachedParams,
                triggerStatus,
                triggerType,
                triggerVolume,
                trend,
                marketPrice,
                monitorPrice,
                submittedAmount,
                limitDepthLevel,
                triggerCount,
               object :  OrderSubmit.SubmitCallback{
                    override fun onFailure(
                        code: Int?,
                        message: String?,
                        showCounterName: String?,
                        showOperate: String?,
                        showAmount: String?,
                    ) {
                        val currActivity = AppContextHolder.getTopActivity() as? FBaseActivity<*>
                        currActivity?.dismissProgress()
                        // The submit state is reset before any sound or dialog, on every failure
                        // path.
                        OrderManager.getInstance().updateSubmitState(false)
                        SoundPlayer.play(R.raw.warning)
                        val orderRejectGuideContent = OrderRejectGuideManager.getGuideContent(code)
                        // Guide content registered for the reject code takes precedence over the
                        // generic failure dialog. Only one of the two is shown.
                        if (orderRejectGuideContent != null) {
                            OrderRejectGuideDialog.newInstance(orderRejectGuideContent).show(request?.getActivity())
                        } else {
                            DealFailDialog.newInstance(
                                AppContextHolder.getContext().getString(R.string.market_place_order_failed),
                                showCounterName,
                                showOperate,
                                showAmount,
                                message
                            ).show(request?.getActivity())
                        }
                        // The caller hears about the failure only after the dialog has been shown,
                        // with no order and the server's message and code.
                        request?.getOnOrderResult()?.invoke(false, null, message, code)
                    }

                    override fun onSuccess(result: Order?) {
                        TokenVerifyTracker.log(TokenVerifyTracker.getTag(), "下单接口请求结束")
                        onSubmitSuccess(request, result, counterId, stockName)
                    }
                })
        }

        private fun onSubmitSuccess(
            dialogRequest: DialogChain.DialogRequest?,
            result: Order?,
            counterId: String?,
            stockName: String?
        ) {
            val mInfoBean: DealInfoBean? = dialogRequest?.getDealInfoBean()
            val currActivity = AppContextHolder.getTopActivity() as? FBaseActivity<*>
            currActivity?.dismissProgress()
            result?.let {
                ApiWsTracker.addApiWs(it.id, "1", System.currentTimeMillis())
            }
            // The success dialog runs 500 ms later and gets this clone rather than the bean held
            // by the request. A null bean is not tolerated here, because the cast to the non-null
            // type throws on null.
            val cloneInfoBean = mInfoBean?.clone() as DealInfoBean

            EventBusHelper.post(OrderSubmitEvent(counterId, stockName))
            OrderManager.getInstance().updateSubmitResult(true, result)
            SoundPlayer.play(R.raw.submit)
            // The success page needs both the account setting and the tenant flag. Otherwise a
            // toast is shown, or the order notice when the result carries one.
            if ((AppRoutes.account().service().get() as AccountService).isPostOrderScreenEnabled()
                && TenantConfigManager.getInstance().isEnabled("post_order_screen")
            ) {
                // 展示订单提交成功页面
                ThreadUtils.postDelayed({ showSubmitSuccessDialog(dialogRequest,result,cloneInfoBean) }, 500)

            } else {
                if (TextUtils.isEmpty(result?.notice)) ToastUtils.showSuccessToast(R.string.market_submit_success)
                else {
                    ThreadUtils.postDelayed({ showOrderNotice(result) }, 500)
                }
            }
            // The caller gets an empty message and code 0 on success. This runs before either
            // delayed dialog appears.
            dialogRequest?.getOnOrderResult()?.invoke(true, result, "", 0)
        }

        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            val account = SettingsManager.getInstance().getAccountChannel()
            //埋点
            val params = OrderComposeHelper.buildTrackParams(dialogRequest)
            TrackDataUtils.track("stock_wtjyqr", params)
            TokenVerifyTracker.log(TokenVerifyTracker.getTag(), "下单接口请求开始")
            // Only open orders get a trigger count and a ploy type. For every other order type
            // both stay null, so the special-counter branch passes nulls for them as well.
            val isOpenOrder = OrderUtils.isOpenOrder(dialogRequest.getOrderType())
            val trigger_count = if (isOpenOrder) dialogRequest.getDealInfoBean()?.trigger_count else null
            // The ploy type compares the trigger price with the market price: 1 when the trigger
            // is higher, otherwise 2. Equal prices also give 2. Example: trigger 10.5 and market
            // 10.0 give 1; trigger 10.0 and market 10.0 give 2.
            val ploy_type = if(isOpenOrder) {
                val qPrice = NumberUtils2.toDouble(dialogRequest.getTriggerPrice())
                val sPrice = NumberUtils2.toDouble(dialogRequest.getMarketPrice())
                //1:高于 2：低于
                if ((qPrice) > (sPrice) ) 1 else 2
            } else null
            // The branch order decides which fields are sent, and each branch returns after one
            // submit. Special counters are checked before open orders. They send the same fields
            // as the open-order branch, except that the market price is always null.
            if (QuoteUtils.isSpecialTradeCounter(dialogRequest.getCounterId())) {
                submitOrder(
                    dialogRequest,
                    dialogRequest.getOrderType(),
                    dialogRequest.getLimitPrice(),
                    dialogRequest.getTimeInForce().toString(),
                    TradeOrderHelper.formatExpireTime(dialogRequest.getExpireTime()),
                    account,
                    dialogRequest.getForceOnlyRth(),
                    dialogRequest.getTriggerPrice(),
                    dialogRequest.getTailAmount(),
                    dialogRequest.getTailingPercent(),
                    dialogRequest.getLimitOffset(),
                    dialogRequest.getAttachedParams(),
                    ploy_type,
                    null,
                    dialogRequest.getMonitorPrice(),
                    dialogRequest.getSubmittedAmount(),
                    dialogRequest.getDealInfoBean()?.limit_depth_level,
                    trigger_count
                )
                return
            }
            if (isOpenOrder) {
                submitOrder(
                    dialogRequest,
                    dialogRequest.getOrderType(),
                    dialogRequest.getLimitPrice(),
                    dialogRequest.getTimeInForce().toString(),
                    TradeOrderHelper.formatExpireTime(dialogRequest.getExpireTime()),
                    account,
                    dialogRequest.getForceOnlyRth(),
                    dialogRequest.getTriggerPrice(),
                    dialogRequest.getTailAmount(),
                    dialogRequest.getTailingPercent(),
                    dialogRequest.getLimitOffset(),
                    dialogRequest.getAttachedParams(),
                    ploy_type,
                    dialogRequest.getMarketPrice(),
                    dialogRequest.getMonitorPrice(),
                    dialogRequest.getSubmittedAmount(),
                    dialogRequest.getDealInfoBean()?.limit_depth_level,
                    trigger_count
                )
                return
            }
            // SLO is matched case-insensitively. It keeps the trigger price but sends no trailing,
            // offset, ploy, market, monitor, depth or trigger-count fields.
            if (dialogRequest.getOrderType().equals("SLO", true)) {
                submitOrder(
                    dialogRequest,
                    dialogRequest.getOrderType(),
                    dialogRequest.getLimitPrice(),
                    dialogRequest.getTimeInForce().toString(),
                    TradeOrderHelper.formatExpireTime(dialogRequest.getExpireTime()),
                    account,
                    dialogRequest.getForceOnlyRth(),
                    dialogRequest.getTriggerPrice(),
                    null,
                    null,
                    null,
                    dialogRequest.getAttachedParams(),
                    null,
                    null,
                    null,
                    dialogRequest.getSubmittedAmount(),
                    null,
                    null
                )

                return
            }
            // Market orders send no limit price, expire time or force-only-RTH flag. The request's
            // time in force is used only where the counter supports a custom one; otherwise the
            // helper's default for the counter and order type is used.
            if (OrderTypeHelper.isMarketOrder(dialogRequest.getOrderType())) {
                val timeInForce = if (QuoteUtils.supportsCustomTimeInForce(dialogRequest.getCounterId())) {
                    dialogRequest.getTimeInForce()
                } else {
                    TradeOrderHelper.getDefaultTimeInForce(dialogRequest.getCounterId(), dialogRequest.getOrderType())
                }
                submitOrder(
                    dialogRequest,
                    dialogRequest.getOrderType(),
                    null,
                    timeInForce.toString(),
                    null,
                    account,
                    null,
                    dialogRequest.getTriggerPrice(),
                    dialogRequest.getTailAmount(),
                    dialogRequest.getTailingPercent(),
                    dialogRequest.getLimitOffset(),
                    dialogRequest.getAttachedParams(),
                    null,
                    null,
                    null,
                    dialogRequest.getSubmittedAmount(),
                    null,
                    null
                )

                return
            }
            // Any other order type is sent with its type normalized and the trigger price dropped.
            submitOrder(
                dialogRequest,
                TradeOrderHelper.normalizeOrderType(dialogRequest.getOrderType()),
                dialogRequest.getLimitPrice(),
                dialogRequest.getTimeInForce().toString(),
                TradeOrderHelper.formatExpireTime(dialogRequest.getExpireTime()),
                account,
                dialogRequest.getForceOnlyRth(),
                null,
                dialogRequest.getTailAmount(),
                dialogRequest.getTailingPercent(),
                dialogRequest.getLimitOffset(),
                dialogRequest.getAttachedParams(),
                null,
                null,
                null,
                dialogRequest.getSubmittedAmount(),
                null,
                null
            )

        }


        companion object {

            @JvmStatic
            private fun showSubmitSuccessDialog(
                request: DialogChain.DialogRequest?,
                order: Order?,
                cloneDealInfoBean: DealInfoBean?
            ) {
                TokenVerifyTracker.log(TokenVerifyTracker.getTag(), "委托面板开始弹出")
                val topActivity = AppContextHolder.getTopActivity()
                // The dialog opens 500 ms after submission, so the top activity is checked again
                // here. Without the request there is nothing to show.
                if (request == null || topActivity == null || topActivity.isFinishing || topActivity.isDestroyed) return
                try {
                    // The conflict-cancel tip is filled in only when the request cancels a
                    // conflicting order; otherwise it is empty.
                    val tipsText = if (request.isCancelConflictOrder()) AppContextHolder.getContext().getString(R.string.trade_conflict_cancel_one_existing_conditional_orders) else ""
                    OrderSubmitSuccessDialog
                        .show(
                            topActivity,
                            OrderCompose(order = order),
                            tipsText,
                            cloneDealInfoBean,
                            request.getSubmitSuccessParams()
                        )
                } catch (e: java.lang.Exception) {
                }
            }

            @JvmStatic
            private fun showOrderNotice(order: Order?) {
                CommonDialog.newInstance(
                    AppContextHolder.getContext().getString(R.string.trade_order_notice),
                    order?.notice,
                    false
                ).apply {
                    setDismissRightBtn(R.string.common_i_know)
                }.show(AppContextHolder.getTopActivity())
            }
        }
    }

    /**
     * This step warns before opening a position in a currency that is not common for the counter's
     * market. Every other case passes straight on.
     */
    class CurrencyTipsProcessor : DialogChainHandler() {

        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            // A destroyed activity ends the chain here, and the next handler is not called.
            if (dialogRequest.getActivity().isDestroyed) return
            if (TextUtils.isEmpty(dialogRequest.getCurrency())) {
                processor.process(dialogRequest, processor)
                return
            }
            // Only orders whose position effect is "OPEN" are checked; any other effect passes on.
            if (dialogRequest.getPositionEffect() != "OPEN") {
                processor.process(dialogRequest, processor)
                return
            }
            val market = QuoteUtils.getMarketFromCounterId(dialogRequest.getCounterId())
            val commonCurrencies = CurrencyHelper.getCommonCurrencies(market)
            // Warn only when the order currency is not one of the market's common currencies
            if (!CollectionUtils2.isEmpty(commonCurrencies) && !commonCurrencies.contains(dialogRequest.getCurrency())) {
                val service = AppRoutes.account().service().get() as AccountService
                val tipsEnabled = TenantConfigManager.getInstance().isEnabled("trade_setting_currency_tips")
                // Both the user's setting and the tenant flag must be on. Exempt counters pass on
                // even then.
                if (service.isCurrencyTipsEnabled() && tipsEnabled) {
                    if (QuoteUtils.isCurrencyTipsExempt(dialogRequest.getCounterId())) {
                        processor.process(dialogRequest, processor)
                        return
                    }
                    // This processor does not continue the chain itself after showing the dialog.
                    // The next handler and the request are handed to the listener instead.
                    BaseSettingWarningView.showDialog(
                        AppContextHolder.getContext().getString(R.string.trade_notify2),
                        AppContextHolder.getContext().getString(R.string.trade_no_common_use_currency),
                        AppContextHolder.getContext().getString(R.string.comm_continue),
                        AppContextHolder.getContext().getString(R.string.trade_modify_order_not_repeat),
                        dialogRequest.getActivity(),
                        object : CurrencyTipsListener(
                            service,
                            processor,
                            dialogRequest
                        ) {
                        }
                    )
                    return
                }
                processor.process(dialogRequest, processor)
                return
            }
            processor.process(dialogRequest, processor)
        }
    }

    /**
     * This step validates trigger prices for LIT and MIT orders. A failed check shows a toast and
     * stops the chain.
     */
    class TriggerPriceCheckProcessor : DialogChainHandler() {

        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            // Unlike the currency step, a destroyed activity here lets the chain continue.
            if (dialogRequest.getActivity().isDestroyed) {
                processor.process(dialogRequest, processor)
                return
            }
            if ("LIT".equals(dialogRequest.getOrderType(), true) || "MIT".equals(dialogRequest.getOrderType(), true)) {
                val marketPrice = NumberUtils2.toDouble(dialogRequest.getMarketPrice())
                val triggerPrice = NumberUtils2.toDouble(dialogRequest.getTriggerPrice())
                // A trigger equal to the market price is rejected only when both values are
                // non-zero. With market 0.0 this check is skipped, but the take-profit and
                // stop-loss comparisons below still use 0.0.
                if (marketPrice != 0.0 && triggerPrice != 0.0 && marketPrice == triggerPrice) {
                    ToastUtils.showToast(R.string.trade_trigger_price_cannot_equal_current_price)
                    return
                }
                // Ploy type 8 is take profit and 9 is stop loss. Both checks read the same order,
                // so at most one of them applies.
                if (dialogRequest.getOrderCompose() != null) {
                    // ploy_type 8: take profit, 9: stop loss
                    if (TradeOrderHelper.isTakeProfitAboveMarket(dialogRequest.getCounterId())) {
                        val takeProfitOrder = dialogRequest.getOrderCompose()?.order
                        if (takeProfitOrder != null && takeProfitOrder.ploy_type == 8 && triggerPrice < marketPrice) {
                            ToastUtils.showToast(R.string.take_profit_order_higher_market_price)
                            return
                        }
                        val stopLossOrder = dialogRequest.getOrderCompose()?.order
                        if (stopLossOrder != null && stopLossOrder.ploy_type == 9 && triggerPrice > marketPrice) {
                            ToastUtils.showToast(R.string.stop_loss_order_lower_market_price)
                            return
                        }
                    } else {
                        val takeProfitOrder = dialogRequest.getOrderCompose()?.order
                        if (takeProfitOrder != null && takeProfitOrder.ploy_type == 8 && triggerPrice > marketPrice) {
                            ToastUtils.showToast(R.string.take_profit_order_lower_market_price)
                            return
                        }
                        val stopLossOrder = dialogRequest.getOrderCompose()?.order
                        if (stopLossOrder != null && stopLossOrder.ploy_type == 9 && triggerPrice < marketPrice) {
                            ToastUtils.showToast(R.string.stop_loss_order_higher_market_price)
                            return
                        }
                    }
                }
            }
            processor.process(dialogRequest, processor)
        }
    }

    /**
     * This step asks for the fractional-shares risk statement when the quantity has a fractional
     * part and the agreement is present but not signed.
     */
    class FractionalSharesRiskProcessor : DialogChainHandler() {

        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            if (dialogRequest.getActivity().isDestroyed || !OrderDialogChains.hasFractionalQuantity(dialogRequest)) {
                processor.process(dialogRequest, processor)
                return
            }
            val fractionalSharesRiskInfo = dialogRequest.getStockInfo()?.channel_infos?.granted_info?.fractional_shares_risk_agreement
            // A missing agreement is treated the same as a signed one, and the order proceeds
            // without the statement.
            if (fractionalSharesRiskInfo == null || fractionalSharesRiskInfo.status == OrderGrantedInfo.SIGNED) {
                processor.process(dialogRequest, processor)
                return
            }

            // The listener receives the agreement, the next handler and the request, so the chain
            // resumes from the listener rather than from here.
            LinerRiskDialog.show(
                dialogRequest.getActivity(),
                AppContextHolder.getContext().getString(R.string.us_stock_split_risk_statement),
                TenantConfigManager.getInstance().getValue("fractional_shares_disclamier"),
                AppContextHolder.getContext().getString(R.string.trade_i_know_trade_us_overnight_risk),
                object : StockSplitRiskListener(
                    fractionalSharesRiskInfo,
                    processor,
                    dialogRequest
                ) {


                }
            )
        }
    }
}
