package com.melritec.mdtrade.utils

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.melritec.android.mdtrade.export.entity.CapitalAccountChannel
import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg
import com.melritec.android.mdtrade.export.util.DialogChain.DialogRequest
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.android.mdtrade.export.util.OptionStrategyChecks
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.OrderGrantedInfo
import com.melritec.common.kotlin.extends_.toDecimal
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.common.utils.ToastUtils
import com.melritec.common.webview.ClickTracker
import com.melritec.common.webview.LBJsApi
import com.melritec.mdtrade.dialogs.LinerRiskDialog
import com.melritec.trade.R
import d5.EventBusHelper
import f6.AppContextHolder
import java.math.BigDecimal

// Chain handlers that check forced session changes, fractional amounts, overnight, VA, VA ETF,
// W-8BEN, warrant and short-selling rules, and pass the request on to the next step.
class OrderDialogChains {

    // ---------------------------------------------------------------
    // US RTH force change
    // ---------------------------------------------------------------
    class RthForceChangeHandler() : DialogChainHandler() {

        override fun handle(
            request: DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            // A destroyed activity cannot show a dialog, so the request is passed on and this
            // check is skipped rather than blocking the order.
            if (request.activity.isDestroyed) {
                chainHandler.handle(request, chainHandler)
                return
            }
            // Ask to switch the session to RTH only
            val needShowAlert = hasFractionalQuantity(request)
                    && request.sessionType != CommonConst.SESSION_RTH_ONLY
                    && TradeOrderHelper.isRegularHoursSupported(request.orderStockInfo, request.market)

            if (needShowAlert) {
                val commonDialog = CommonDialog.create(
                    R.string.trade_session_confirmation,
                    AppContextHolder.getContext().getString(R.string.us_split_time_force_change)
                )
                commonDialog.setDismissLeftBtn(R.string.comm_cancel)
                commonDialog.setRightBtn(R.string.comm_confirm) {
                    request.sessionType = CommonConst.SESSION_RTH_ONLY
                    // After forcing RTH only, time in force is reset to the code for this symbol
                    // and market, replacing whatever the user chose.
                    request.timeInForce = TradeOrderHelper.getTimeInForceCode(request.symbol,request.market)
                    EventBusHelper.trackEvent("code_change_force_only_rth", CommonConst.SESSION_RTH_ONLY)
                    // The state-loss-tolerant dismiss is used because the click can arrive after
                    // the host has saved its instance state.
                    commonDialog.dismissAllowingStateLoss()
                   // The chain resumes only from the confirm button. Cancel just dismisses, and
                   // the request goes no further.
                   chainHandler.handle(request, chainHandler)
                }
                commonDialog.show(request.activity)
                return
            }
            chainHandler.handle(request, chainHandler)
        }
    }

    // ---------------------------------------------------------------
    // Min amount validation for amount-based buy orders
    // ---------------------------------------------------------------
    class FractionalMinAmountHandler() : DialogChainHandler() {

        override fun handle(
            request: DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            if (request.activity.isDestroyed) {
                chainHandler.handle(request, chainHandler)
                return
            }
            val currentStock = request.orderStockInfo ?: null
            val minAmount = currentStock?.channel_infos?.fractional_min_amount ?: null
            // With no minimum configured (null or empty), no amount check applies.
            if (TextUtils.isEmpty(minAmount)) {
                chainHandler.handle(request, chainHandler)
                return
            }
            // The request is blocked only when it is amount-based, side 1, and below the
            // configured minimum. Returning without calling the chain stops the order here.
            if (request.isAmountBased && (request.amount.toDecimal().compareTo(minAmount.toDecimal()) < 0 && request.optionLegSide == 1)) {
                // With a positive quantity on a fractional-capable stock, the toast names the
                // exact minimum. Otherwise it shows only the generic too-low message.
                if (request.quantity.toDecimal() > BigDecimal.ZERO && currentStock?.isSupportFractionalShares ?: false) {
                    val str = AppContextHolder.getContext().getString(R.string.trade_min_amount_s)
                    ToastUtils.showToast(String.format(str, minAmount))
                } else {
                    ToastUtils.showToast(R.string.trade_input_amount_too_low)
                }
                return
            }
            chainHandler.handle(request, chainHandler)
        }


    }

    // ---------------------------------------------------------------
    // US overnight risk agreement
    // ---------------------------------------------------------------
    class OvernightRiskHandler() : DialogChainHandler() {
        override fun handle(
            request: DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            if (request.activity.isDestroyed) {
                chainHandler.handle(request, chainHandler)
                return
            }
            if (QuoteUtils.isUsStock(request.symbol) && request.sessionType == CommonConst.SESSION_OVERNIGHT) {
                val usOvernightGrantInfo: OrderGrantedInfo? = request.orderStockInfo?.channel_infos?.granted_info?.us_overnight_risk_agreement
                // The agreement is required only when grant info exists and is not signed. Missing
                // grant info lets the order continue.
                if (usOvernightGrantInfo != null && usOvernightGrantInfo.status != OrderGrantedInfo.SIGNED) {
                    // Whether the chain continues is decided by the listener, which receives the
                    // grant, the chain and the request.
                    LinerRiskDialog.showDialog(
                        activity = request.activity,
                        title = AppContextHolder.getContext().getString(R.string.trade_us_overnight_risk_title),
                        content = TenantConfigManager.getInstance().getLocalizedValue("overnight_risk_disclaimer"),
                        tvBtnStr = AppContextHolder.getContext().getString(R.string.trade_i_know_trade_us_overnight_risk),
                        listener = StockNightRiskListener(
                            granted = usOvernightGrantInfo,
                            chainHandler = chainHandler,
                            dialogRequest = request
                        )
                    )
                    return
                }
            }
            chainHandler.handle(request, chainHandler)
        }
    }

    // ---------------------------------------------------------------
    // Option short selling disclaimer
    // ---------------------------------------------------------------
    class ShortSellHandler() : DialogChainHandler() {
        override fun handle(
            request: DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            val channelInfo: CapitalAccountChannel? = request.orderStockInfo?.channel_infos
            // Non-option symbols, and options without channel info, pass straight through.
            if (QuoteUtils.isOption(request.symbol) && channelInfo != null) {
                val optionStrategyLeg: OptionStrategyLeg? = request.dealInfo?.optionStrategyLeg
                if (optionStrategyLeg != null) {
                    // A strategy order needs the disclaimer check only if some leg is a short put,
                    // a short call or an uncovered short.
                    if (!OptionStrategyChecks.hasShortPutLeg(optionStrategyLeg)
                        && !OptionStrategyChecks.hasShortCallLeg(optionStrategyLeg)
                        && !OptionStrategyChecks.hasUncoveredShortLeg(optionStrategyLeg)
                    ) {
                        chainHandler.handle(request, chainHandler)
                        return
                    }
                } else {
                    if (QuoteUtils.isOption(request.symbol) || "OPEN" != request.openCloseType) {
                        chainHandler.handle(request, chainHandler)
                        return
                    }
                    if (request.orderStockInfo?.contract_direction != "P" || 1 != request.optionLegSide) {
                        if (request.orderStockInfo?.contract_direction != "C" || 2 != request.optionLegSide) {
                            chainHandler.handle(request, chainHandler)
                            return
                        }
                    }
                }
                // Without the short-sell grant, confirming the first dialog leads to the full
                // disclaimer. Cancel stops the request.
                if (!channelInfo.us_short_sell_granted) {
                    val dialog = CommonDialog.createWithTitle(
                        "",
                        TenantConfigManager.getInstance().getLocalizedValue("opt_short_selling_disclaimer")
                    )
                    dialog.setDismissLeftBtn(R.string.comm_cancel)
                    dialog.setRightBtn(R.string.comm_confirm) {
                        // The first dialog is dismissed before the follow-up disclaimer is shown.
                        dialog.dismiss()
                        showShortSellDisclaimer(channelInfo, request, chainHandler)
                    }
                    dialog.show(request.activity)
                    return
                }
                chainHandler.handle(request, chainHandler)
                return
            }
            chainHandler.handle(request, chainHandler)
        }
    }

    // ---------------------------------------------------------------
    // VA assessment: not completed or expired
    // ---------------------------------------------------------------
    class VaGrantHandler() : DialogChainHandler() {
        override fun handle(
            request: DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            val vaGrantedInfo: OrderGrantedInfo? = request.orderStockInfo?.channel_infos?.granted_info?.va
            if (!request.activity.isDestroyed && vaGrantedInfo != null) {
                // A null status is not treated as unsigned. It falls through to the expiry check.
                if (vaGrantedInfo.status != null && vaGrantedInfo.status != OrderGrantedInfo.SIGNED) {
                    val dialog = CommonDialog.createFromRes(R.string.trade_notice, R.string.va_granted_not_complete)
                    dialog.setDismissLeftBtn(R.string.comm_cancel)
                    dialog.setRightBtn(R.string.trade_start_assessment) {
                        // Opening the assessment does not resume the chain, so the order is not
                        // placed from this dialog.
                        AppRoutes.openUrl(vaGrantedInfo.url).navigate()
                        dialog.dismiss()
                    }
                    dialog.show(request.activity)
                    return
                }
                // Only an explicit true counts as expired. A null value passes.
                if (vaGrantedInfo.expired == true) {
                    val dialog = CommonDialog.createFromRes(R.string.trade_notice, R.string.trade_va_granted_expired)
                    dialog.setDismissLeftBtn(R.string.comm_cancel)
                    dialog.setRightBtn(R.string.trade_start_assessment) {
                        AppRoutes.openUrl(vaGrantedInfo.url).navigate()
                        dialog.dismiss()
                    }
                    dialog.show(request.activity)
                    return
                }
                chainHandler.handle(request, chainHandler)
                return
            }
            chainHandler.handle(request, chainHandler)
        }
    }

    // ---------------------------------------------------------------
    // VA ETF risk disclosure
    // ---------------------------------------------------------------
    class VaEtfRiskHandler() : DialogChainHandler() {
        override fun handle(
            request: DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            if (request.activity.isDestroyed) {
                chainHandler.handle(request, chainHandler)
                return
            }
            val vaEtfGrantInfo: OrderGrantedInfo? = request.orderStockInfo?.channel_infos?.granted_info?.va_etf_risk_disclosure
            // Any present, unsigned VA ETF grant triggers the disclosure. The title is fixed text
            // rather than a string resource.
            if (vaEtfGrantInfo != null && vaEtfGrantInfo.status != OrderGrantedInfo.SIGNED) {
                LinerRiskDialog.showDialog(
                    activity = request.activity,
                    title = "Additional Risk Disclosure Statement for Payment Token Derivatives (\u201cPTDs\u201d) ",
                    content = TenantConfigManager.getInstance().getLocalizedValue("va_etf_risk_warining"),
                    tvBtnStr = AppContextHolder.getContext().getString(R.string.trade_i_know_trade_us_overnight_risk),
                    listener = VaEtfRiskListener(
                        granted = vaEtfGrantInfo,
                        chainHandler = chainHandler,
                        dialogRequest = request
                    )
                )
                return
            }
            chainHandler.handle(request, chainHandler)
        }
    }

    // ---------------------------------------------------------------
    // W-8BEN expired (opening orders only)
    // ---------------------------------------------------------------
    class W8benExpiredHandler() : DialogChainHandler() {
        override fun handle(
            request: DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            if (request.activity.isDestroyed) {
                return
            }
            // Without stock or channel info, the request passes through unchecked.
            if (request.orderStockInfo != null && request.orderStockInfo?.channel_infos != null) {
                // Only opening orders are checked for an expired W-8BEN.
                if ("OPEN" != request.openCloseType) {
                    chainHandler.handle(request, chainHandler)
                    return
                }
                val channelInfo: CapitalAccountChannel? = request.orderStockInfo?.channel_infos
                // The dialog needs both an expired form and a URL to renew it. An expired form
                // with no URL lets the order continue.
                if (channelInfo != null && channelInfo.w8ben_expired
                    && !TextUtils.isEmpty(channelInfo.w8ben_granted_url)
                ) {
                    val dialog = CommonDialog.createFromRes(R.string.trade_notice, R.string.trade_w8ben_has_expired_contiue)
                    dialog.setDismissLeftBtn(R.string.comm_cancel)
                    dialog.setRightBtn(R.string.trade_go_to_confirm) {
                        // Going to renew the form does not resume the chain.
                        AppRoutes.openUrl(channelInfo.w8ben_granted_url).navigate()
                        dialog.dismiss()
                    }
                    dialog.show(request.activity)
                    return
                }
                chainHandler.handle(request, chainHandler)
                return
            }
            chainHandler.handle(request, chainHandler)
        }
    }

    // ---------------------------------------------------------------
    // Warrant / CBBC risk
    // ---------------------------------------------------------------
    class WtRiskHandler() : DialogChainHandler() {
        override fun handle(
            request: DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            if (!QuoteUtils.isWarrantOrCbbc(request.symbol)) {
                chainHandler.handle(request, chainHandler)
                return
            }

          // Despite the name, true means the warrant/CBBC grant is already held, so the chain
          // continues without a dialog.
          val showWarCbbcAlert = request.orderStockInfo?.isWtGranted ?: false
            if (showWarCbbcAlert) {
                chainHandler.handle(request, chainHandler)
                return
            }
            val wtTips = TenantConfigManager.getInstance().getLocalizedValue("war_cbbc_disclaimer")
            val dialog = CommonDialog.create(R.string.market_wt_risk_title, wtTips)
            // Neither button resumes the chain. Cancelling or going to the risk page leaves this
            // request unsubmitted, so the user has to place the order again.
            dialog.setLeftBtn(R.string.comm_cancel) { v: View? ->
                dialog.dismiss()
            }
            dialog.setRightBtn(R.string.market_dialog_go_risk) { v: View? ->
                AppRoutes.openWebViewWithApi(
                    ClickTracker.getBaseUrl() + "/" + (request.orderStockInfo?.wtGrantedUrl ?: ""),
                    LBJsApi::class.java
                ).navigate()
                dialog.dismiss()
            }
            dialog.setMessageGravity(Gravity.START)
            // The destroyed check comes after the dialog is built. Either way the chain ends here
            // without passing the request on.
            if (request.activity.isDestroyed) {
                return
            }
            dialog.show(request.activity)
        }
    }

}
