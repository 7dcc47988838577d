package com.melritec.mdtrade.utils

import android.text.SpannableString
import android.text.Spanned
import android.view.View
import app.AppContextHolder
import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.entity.CapitalAccountChannel
import com.melritec.android.mdtrade.export.manger.OptionPositionManager
import com.melritec.android.mdtrade.export.manger.TradableCheckHelper
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.common.global.entity.OrderGrantedInfo
import com.melritec.common.kotlin.extends_.toSafeBigDecimal
import com.melritec.common.kotlin.extends_.toSafeDouble
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.common.utils.track.TrackHelper
import com.melritec.core.uitls.NumberUtils
import com.melritec.mdtrade.widget.normal.OrderCheckDialog
import com.melritec.trade.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import config.TradeConfig
import settings.SettingsManager
import java.math.BigDecimal

class OrderDialogChains {
    class ConditionalOrderConflictProcessor : DialogChainHandler() {
        override fun process(request: DialogChain.DialogRequest, chainHandler: DialogChainHandler) {
            // A destroyed context ends the chain with no further handlers run.
            if (request.context.isDestroyed) {
                return
            }

            val inTransitQty = request.orderStockCheckBean
                ?.channel_infos
                ?.getInTransitConditionalOrderQuantity(request.side)
            val cOrderTotalSellQty = inTransitQty.toSafeBigDecimal().abs()

            val inStockAvailablePosition = OptionPositionManager.instance
                .getAvailablePosition(request.symbol)
                .toString()

            val curInStockAvailablePosition = inStockAvailablePosition.toSafeBigDecimal().abs()
            // Order quantity plus the absolute in-transit conditional quantity. Both sides of the
            // later comparison use absolute values, so sign conventions do not matter.
            val curTotalSellQty = NumberUtils.add(request.qty, cOrderTotalSellQty.toString()).toString().toSafeBigDecimal()

            // 是否卖出持仓
            val isSellPosition = AppConfigManager.getInstance().isFeatureEnabled("close_remind")
                    && !request.isPrivateOptionStock && request.openClose != "OPEN"
                    && request.orderStockCheckBean != null
                    && BigDecimal.ZERO.compareTo(cOrderTotalSellQty) != 0
                    && curTotalSellQty > curInStockAvailablePosition
            // Flags a sell that would exceed the free position once in-transit conditional orders
            // are counted. It requires the close_remind feature, a non-private-option stock,
            // openClose other than OPEN, a non-null check bean and a non-zero in-transit quantity.
            // Example: qty 100 plus in-transit -30 (abs 30) gives 130; against 120 available the
            // flag is true, and against 130 it is false.
            request.setIsSellPosition(isSellPosition)


            val accountService = AppRoutes.instance.openAccountService().navigate().getService() as AccountService
            // Open-market orders on accounts pending review show the warning view. Continuing is
            // then left to AccountNoticeListener, which holds the chain and request.
            if (request.isOpenMarket && accountService.isPendingReview) {
                BaseSettingWarningView.createWithNoRepeatContent(
                    AppContextHolder.getContext().getString(R.string.common_conditional_order_conflict),
                    AppContextHolder.getContext().getString(R.string.trade_cancel_one_existing_conditional_orders),
                    AppContextHolder.getContext().getString(R.string.comm_continue),
                    AppContextHolder.getContext().getString(R.string.market_open_in_setting),
                    request.context,
                    AccountNoticeListener(accountService, chainHandler,request)
                )
            } else {
                chainHandler.process(request, chainHandler)
            }
        }
    }

    /**
     * 受限订单处理器
     */
    class RestrictedOrderProcessor : DialogChainHandler() {
        override fun process(request: DialogChain.DialogRequest, chainHandler: DialogChainHandler) {
            // A missing check bean or a destroyed context stops the chain.
            if (request.orderStockCheckBean == null || request.context.isDestroyed) {
                return
            }
            val orderStockCheckBean = request.orderStockCheckBean!!
            if (TradableCheckHelper.checkTradable(
                    request.side,
                    orderStockCheckBean.restricted,
                    request.isAfterHours,
                    request.context
                )
            ) {
                // The chain continues only when checkTradable returns true. Otherwise it ends
                // here.
                chainHandler.process(request, chainHandler)
            }
        }
    }

    /**
     * 暗盘风险声明处理器
     */
    class DarkTradingRiskProcessor : DialogChainHandler() {
        override fun process(request: DialogChain.DialogRequest, chainHandler: DialogChainHandler) {
            if (request.context.isDestroyed) {
                // Here a destroyed context continues the chain instead of stopping it, unlike the
                // restricted and conflict processors.
                chainHandler.process(request, chainHandler)
                return
            }

            val configMgr = TenantConfigManager.getInstance()
            if (!configMgr.isFeatureEnabled("grey_market_remind_every_trade") ||
                !OrderUtils.isSpecialTag(request.orderStockCheckBean?.tag)
            ) {
                chainHandler.process(request, chainHandler)
                return
            }

            val dialog = CommonDialog.newInstance(
                R.string.trade_dark_trading_risk_statement,
                R.string.trade_dark_trading_risk_statement_str
            )
            dialog.setDismissLeftBtn(R.string.comm_cancel)
            dialog.setRightBtn(R.string.comm_confirm, View.OnClickListener{
                dialog.dismiss()
                // Only confirm continues the chain. The left button just dismisses, which ends the
                // chain.
                chainHandler.process(request, chainHandler)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
            dialog.show(request.context)
        }
    }

    /**
     * 条件单风险提示弹窗
     */
    class ConditionalRiskProcessor : DialogChainHandler() {
        override fun process(request: DialogChain.DialogRequest, chainHandler: DialogChainHandler) {
            // The user's global opt-out is checked before the order type, so it suppresses this
            // tip for all conditional orders.
            if (SettingsManager.getInstance().isRiskTipDisabled()) {
                chainHandler.process(request, chainHandler)
                return
            }

            if (!OrderUtils.isSpecialOrderType(request.orderType)) {
                chainHandler.process(request, chainHandler)
                return
            }

            if (!TradeConfig.hasShowConditionOrderRiskTip()) {
                chainHandler.process(request, chainHandler)
                return
            }

            val dialog = CommonDialog.newInstance(R.string.condition_risk_title, R.string.condition_risk_content)
            dialog.setRightBtn(R.string.comm_continue, View.OnClickListener{
                dialog.dismiss()
                chainHandler.process(request, chainHandler)
                // Only the continue path calls hideOrderConditionToday. Cancelling leaves the tip
                // to appear again.
                TradeConfig.hideOrderConditionToday()
                TrackHelper.trackEvent("下单提示弹窗", "条件单风险", "打开", "")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
            dialog.setLeftBtn(R.string.comm_cancel, View.OnClickListener{
                dialog.dismiss()
                TrackHelper.trackEvent("下单提示弹窗", "条件单风险", "关闭", "")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
            dialog.show(request.context)
            TrackHelper.trackEvent("下单提示弹窗", "条件单风险", "弹出", "")
        }
    }

    /**
     * 下单检查弹窗处理器
     */
    class OrderCheckProcessor : DialogChainHandler() {
        override fun process(request: DialogChain.DialogRequest, chainHandler: DialogChainHandler) {
            val accountService = AppRoutes.instance.openAccountService().navigate().getService() as AccountService
            val orderCheckRequired = request.orderCheckRequired
            // An explicit orderCheckRequired on the request wins. Only when it is null does KYC
            // status decide, and then only KYC-passed accounts see the check dialog.
            if (if (orderCheckRequired != null) !orderCheckRequired else !accountService.isKycPassed) {
                chainHandler.process(request, chainHandler)
                return
            }

            if (request.context.isDestroyed) {
                chainHandler.process(request, chainHandler)
                return
            }

            val dialog = OrderCheckDialog.newInstance(request)
            // From here the chain continues only through OrderCheckConfirmListener.
            dialog.setListener(OrderCheckConfirmListener(chainHandler, request))
            if (!dialog.isVisible) {
                dialog.show(request.context)
            }

        }
    }

    class StopLossTipProcessor : DialogChainHandler() {
        override fun process(request: DialogChain.DialogRequest, chainHandler: DialogChainHandler) {
            // A null check bean ends the chain here, for every order type and not just SLO.
            if (request.orderStockCheckBean == null) {
                return
            }

            if ("SLO".equals(request.orderType, ignoreCase = true)) {
                // For SLO orders, price must be non-null and triggerPrice must be set. Both are
                // parsed with BigDecimal(String), not the safe conversions used elsewhere.
                val p = BigDecimal(request.price!!)
                val comparedResult = p.compareTo(BigDecimal(request.triggerPrice))
                if (1 == request.side) {
                    // compareTo gives -1, 0 or 1, so "< 1" means price is at or below the trigger
                    // price on the buy side (side 1).
                    if (comparedResult < 1) {
                        val dialog = CommonDialog.newInstanceWithText(
                            "",
                            AppContextHolder.getContext().getString(R.string.market_slo_buy_tip),
                            false
                        )
                        dialog.setDismissLeftBtn(R.string.comm_cancel)
                        dialog.setRightBtn(R.string.comm_continue,View.OnClickListener{
                            chainHandler.process(request, chainHandler)
                            dialog.dismiss()
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        })
                        // A destroyed context ends the chain without continuing. The dialog is
                        // built but never shown.
                        if (request.context.isDestroyed) return
                        dialog.show(request.context)
                        return
                    }
                } else if (2 == request.side) {
                    // "> -1" means price is at or above the trigger price on the sell side (side
                    // 2).
                    if (comparedResult > -1) {
                        val dialog = CommonDialog.newInstanceWithText(
                            "",
                            AppContextHolder.getContext().getString(R.string.market_slo_sell_tip),
                            false
                        )
                        dialog.setDismissLeftBtn(R.string.comm_cancel)
                        dialog.setRightBtn(R.string.comm_continue,View.OnClickListener{
                            chainHandler.process(request, chainHandler)
                            dialog.dismiss()
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        })
                        if (request.context.isDestroyed) return
                        dialog.show(request.context)
                        return
                    }
                }
            }

            chainHandler.process(request, chainHandler)
        }
    }


    /**
     * 虚拟资产ETF风险提示
     */
    class VirtualAssetRiskProcessor : DialogChainHandler() {
        override fun process(request: DialogChain.DialogRequest, chainHandler: DialogChainHandler) {
            // Only opening orders are checked. A destroyed context skips the dialog and keeps the
            // chain going.
            if (request.context.isDestroyed || request.openClose != "OPEN") {
                chainHandler.process(request, chainHandler)
                return
            }

            val vaGrantedInfo = request.orderStockCheckBean
                ?.channel_infos
                ?.granted_info
                ?.va_etf_risk_agreement
            // A missing agreement or a SIGNED status lets the order through. Otherwise both
            // buttons end the chain, and going to the evaluation only opens the URL.
            if (vaGrantedInfo != null && vaGrantedInfo.status != OrderGrantedInfo.SIGNED) {
                val dialog = CommonDialog.newInstanceWithMessage(
                    R.string.trade_virtual_asset_trading_evaluation,
                    TenantConfigManager.getInstance().getLocalizedValue("va_etf_disclaimer")
                )
                dialog.setDismissLeftBtn(R.string.comm_cancel)
                dialog.setRightBtn(R.string.trade_go_evaluation, View.OnClickListener{
                    AppRoutes.instance.openWebViewWithUrl(vaGrantedInfo.url).navigate()
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                })
                dialog.show(request.context)
                return
            }

            chainHandler.process(request, chainHandler)
        }
    }

    companion object {
        fun hasFractionalQuantity(request: DialogChain.DialogRequest): Boolean {
            if (!QuoteUtils.isUsSymbol(request.symbol)) {
                return false
            }
            // Non-US symbols are always false. A US quantity like "2.5" leaves remainder 0.5 and
            // returns true, while "3" returns false.
            return !(request.qty.toSafeDouble() % 1 == 0.0)
        }

        fun needsShortSellAgreement(request: DialogChain.DialogRequest): Boolean {
            if (2 != request.side) return false
            // A positive position means the sell reduces holdings rather than shorting. Zero or
            // negative positions defer to isShortSellOrder.
            return if (OptionPositionManager.instance.getPosition(request.symbol) > 0) {
                false
            } else TradeOrderHelper.instance.isShortSellOrder(request.symbol, request.orderType)
        }

        fun handleSblaAgreement(
            channelInfo: CapitalAccountChannel,
            request: DialogChain.DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            if (request.context.isDestroyed) {
                chainHandler.process(request, chainHandler)
                return
            }

            val sblaInfo = channelInfo.granted_info?.sbla
            val agreementUrl = TenantConfigManager.getInstance()
                .getUrlValue("sbla_agreement_link")
            // With no agreement link configured, the chain continues with no prompt.
            if (agreementUrl.isNullOrEmpty()) {
                chainHandler.process(request, chainHandler)
                return
            }

            // The rejection dialog shows only for unsigned, non-expired authorisations. A null
            // expired value does not match. Every other state opens the agreement page directly,
            // and this function never continues the chain after that.
            if (sblaInfo?.status == OrderGrantedInfo.NO_SIGNED && sblaInfo?.expired == false) {
                val dialog = CommonDialog.newInstance(
                    R.string.trade_order_rejected,
                    R.string.trade_not_authorized_short_selling
                )
                dialog.setDismissLeftBtn(R.string.comm_cancel)
                dialog.setRightBtn(R.string.comm_apply, View.OnClickListener{
                    AppRoutes.instance.openWebViewWithUrl(agreementUrl).navigate()
                    dialog.dismissAllowingStateLoss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                })
                dialog.show(request.context)
                return
            }

            AppRoutes.instance.openWebViewWithUrl(agreementUrl).navigate()
        }

        fun showMarketOrderNotice(
            request: DialogChain.DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            val accountService = AppRoutes.instance.openAccountService().navigate().getService() as AccountService
            // Accounts whose password is not expired skip the notice. Otherwise
            // AccountSwitchListener decides whether the chain continues.
            if (accountService.isPasswordExpired().not()) {
                chainHandler.process(request, chainHandler)
                return
            }

            BaseSettingWarningView.createWithNoRepeatOptions(
                AppContextHolder.getContext().getString(R.string.trade_market_order_notice),
                TenantConfigManager.getInstance().getLocalizedValue("market_order_reminder"),
                AppContextHolder.getContext().getString(R.string.comm_cancel),
                AppContextHolder.getContext().getString(R.string.market_continue_place_order),
                AppContextHolder.getContext().getString(R.string.market_open_in_setting),
                false,
                request.context,
                AccountSwitchListener(accountService, chainHandler,request)
            )
        }

        fun showShortSellDisclaimer(
            channelInfo: CapitalAccountChannel,
            request: DialogChain.DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            if (request.context.isDestroyed) {
                chainHandler.process(request, chainHandler)
                return
            }

            val spannableString = SpannableString(
                AppContextHolder.getContext().getString(R.string.trade_risk_disclaimer_us_short_sell_check)
            )
            val hyperLinkText = AppContextHolder.getContext()
                .getString(R.string.trade_risk_disclaimer_us_short_sell_check_protocol)
            val spanStart = spannableString.indexOf(hyperLinkText)
            val spanEnd = spanStart + hyperLinkText.length
            // The link span is applied only when the link text lies strictly inside the message.
            // Example: with message length 20, link text at 15 of length 5 gives spanEnd 20, which
            // is not < 20, so no span is set.
            if (spanStart != -1 && spanStart < spannableString.length &&
                spanEnd > spanStart && spanEnd < spannableString.length
            ) {
                spannableString.setSpan(
                    SecuritiesLendingSpan(),
                    spanStart,
                    spanEnd,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            BaseSettingWarningView.createWithNoRepeatOptions(
                AppContextHolder.getContext().getString(R.string.trade_risk_disclaimer_us_short_sell),
                TenantConfigManager.getInstance()
                    .getLocalizedValue("short_selling_disclaimer"),
                AppContextHolder.getContext().getString(R.string.comm_cancel),
                AppContextHolder.getContext().getString(R.string.comm_confirm),
                spannableString,
                true,
                request.context,
                UsShortSellRiskListener(channelInfo, chainHandler,request)
            )
        }
    }

}
