package com.melritec.mdtrade.utils

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.AppContextHolder
import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdmarket.export.manager.MarketAccessManager
import com.melritec.android.mdmarket.export.util.EventTracker
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.OrderGrantedInfo
import com.melritec.common.kotlin.extends_.toBigDecimalSafe
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.TradeService
import com.melritec.common.router.service.WealthService
import com.melritec.common.utils.VendorFeatureConfig
import com.melritec.core.multilingual.LanguageUtils
import com.melritec.core.uitls.NumberUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.mdtrade.dialogs.PurchasingPowerDialog
import com.melritec.mdtrade.dialogs.RiskStatementOfExtendedNightTradingDialog
import com.melritec.trade.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import config.TradeConfig
import java.math.BigDecimal

// Chain handlers that check an order request before it is submitted and show a warning dialog
// when a rule applies, passing the request on otherwise.
object OrderDialogChains {

    // 购买力弹窗
    class PurchasingPowerChain : DialogChainHandler() {
        /**
         * Checks the entered quantity against the server-given limits in the deal info. A dialog
         * is shown only when the quantity exceeds a limit; every other path forwards the request
         * unchanged.
         */
        override fun handle(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            val data = dialogRequest.getDealInfo()
            // An absent quantity becomes "" so it can be passed to NumberUtils.subtract as a
            // string.
            val inputQty = data?.inputQty ?: ""

            val appRoutes = AppRoutes
            // The whole check applies only when the wealth service reports a "deposit" holding;
            // otherwise the request goes straight on.
            val depositOpen = appRoutes.openWealthService().build().target<WealthService>().hasMmfHold("deposit")
            if (!depositOpen) {
                processor.handle(dialogRequest, processor); return
            }
            // Options, special order types and good-till-date orders are never checked here, and
            // neither are requests that ask to skip the check.
            if (QuoteUtils.isOption(dialogRequest.getCounterId())) {
                processor.handle(dialogRequest, processor); return
            }
            if (OrderComposeHelper.isSpecialOrderType(dialogRequest.getOrderType())) {
                processor.handle(dialogRequest, processor); return
            }
            val orderHelper = TradeOrderHelper
            if (orderHelper.isGoodTillDate(dialogRequest.getOrderType())) {
                processor.handle(dialogRequest, processor); return
            }
            if (dialogRequest.isSkipPurchasingPowerCheck()) {
                processor.handle(dialogRequest, processor); return
            }

            val accountService = appRoutes.openAccountService().build().target<AccountService>()
            // Closing orders are never checked against buy or short-sell limits.
            if ("CLOSE" == data?.orderOperateDirection) {
                processor.handle(dialogRequest, processor); return
            }
            // orderAction 1 is compared with the purchase counts. A null deal info falls through
            // to the final forward.
            if (data != null && data.orderAction == 1) {
                val maxBuy = data.maxCanBuyCount ?: ""
                val cashBuy = data.cashCanBuyCount ?: ""
                // With the vendor flag on, only maxCanBuyCount is used, and a limit of 0 is
                // ignored (strictly > 0). Example: maxBuy "200" and inputQty "300" give 100.0 > 0,
                // so the dialog is shown.
                if (VendorFeatureConfig.isMaxBuyCountEnabled()) {
                    if (!TextUtils.isEmpty(maxBuy) && maxBuy.toBigDecimalSafe().compareTo(BigDecimal.ZERO) > 0
                        && NumberUtils.subtract(inputQty, maxBuy) > 0.0
                    ) {
                        // The format arguments are the limit first, then the entered quantity.
                        val strPP = AppContextHolder.getContext().getString(
                            R.string.trade_the_exceeding_the_maximum_purchase_amount_of_financing, maxBuy, inputQty)
                        // "Return to edit" only dismisses, so the request is not forwarded and the
                        // order stays unsubmitted. "Submit anyway" forwards the request to the
                        // next handler.
                        PurchasingPowerDialog.newInstance(strPP)
                            .setDismissLeftBtn(R.string.trade_return_to_edit)
                            .setRightBtn(
                                R.string.trade_submit_anyway,
                                {
                                    processor.handle(dialogRequest, processor)
                                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                },
                                { dialog -> dialog.dismiss() }
                            )
                            .show(dialogRequest.getFragmentManager(), PurchasingPowerDialog::class.java.simpleName)
                        // The chain resumes only from the dialog button, so returning here keeps
                        // the request from being forwarded twice.
                        return
                    }
                    processor.handle(dialogRequest, processor); return
                }
                // With pending capital, the cash-only count is the limit instead of the financing
                // count.
                if (accountService.hasPendingCapital()) {
                    // Here the limit may be 0 (>= 0). Cash "0" with inputQty "10" gives 10.0 > 0,
                    // so the dialog is shown.
                    if (!TextUtils.isEmpty(cashBuy) && cashBuy.toBigDecimalSafe().compareTo(BigDecimal.ZERO) >= 0
                        && NumberUtils.subtract(inputQty, cashBuy) > 0.0
                    ) {
                        val strPP = AppContextHolder.getContext().getString(
                            R.string.trade_the_exceeding_the_maximum_purchase_amount_of_cash, cashBuy, inputQty)
                        PurchasingPowerDialog.newInstance(strPP)
                            .setDismissLeftBtn(R.string.trade_return_to_edit)
                            .setRightBtn(
                                R.string.trade_submit_anyway,
                                {
                                    processor.handle(dialogRequest, processor)
                                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                },
                                { dialog -> dialog.dismiss() }
                            )
                            .show(dialogRequest.getFragmentManager(), PurchasingPowerDialog::class.java.simpleName)
                        return
                    }
                    processor.handle(dialogRequest, processor); return
                }
                // This is the default path when neither the vendor flag nor pending capital
                // applies. A limit of 0 still counts, unlike the vendor-flag branch.
                if (!TextUtils.isEmpty(maxBuy) && maxBuy.toBigDecimalSafe().compareTo(BigDecimal.ZERO) >= 0
                    && NumberUtils.subtract(inputQty, maxBuy) > 0.0
                ) {
                    val strPP = AppContextHolder.getContext().getString(
                        R.string.trade_the_exceeding_the_maximum_purchase_amount_of_financing, maxBuy, inputQty)
                    PurchasingPowerDialog.newInstance(strPP)
                        .setDismissLeftBtn(R.string.trade_return_to_edit)
                        .setRightBtn(
                            R.string.trade_submit_anyway,
                            {
                                processor.handle(dialogRequest, processor)
                                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                            },
                            { dialog -> dialog.dismiss() }
                        )
                        .show(dialogRequest.getFragmentManager(), PurchasingPowerDialog::class.java.simpleName)
                    return
                }
                processor.handle(dialogRequest, processor); return
            } else {
                // orderAction 2 is compared with sellEmptyQty. Any other action reaches the final
                // forward without a dialog.
                if (dialogRequest.getDealInfo()?.orderAction == 2) {
                    // If the instrument is already held, the sell-empty limit is not checked.
                    if (orderHelper.hasPosition(dialogRequest.getDealInfo()?.counterId ?: "")) {
                        processor.handle(dialogRequest, processor); return
                    }
                    // The check is skipped when short selling is not supported for this counter
                    // and order type, or when there is no market access.
                    if (!orderHelper.isShortSellSupported(dialogRequest.getCounterId(), dialogRequest.getOrderType())) {
                        processor.handle(dialogRequest, processor); return
                    }
                    if (!MarketAccessManager.hasAccess(dialogRequest.getCounterId())) {
                        processor.handle(dialogRequest, processor); return
                    }
                    val sellEmptyQtyStr = dialogRequest.getDealInfo()?.sellEmptyQty ?: ""
                    // A limit of 0 or an empty limit is ignored (strictly > 0).
                    if (!TextUtils.isEmpty(sellEmptyQtyStr) && sellEmptyQtyStr.toBigDecimalSafe().compareTo(
                            BigDecimal.ZERO) > 0 && NumberUtils.subtract(inputQty, sellEmptyQtyStr) > 0.0
                    ) {
                        val strPP = AppContextHolder.getContext().getString(
                            R.string.trade_the_exceeding_the_maximum_sell_amount_of_empty, sellEmptyQtyStr, inputQty)
                        PurchasingPowerDialog.newInstance(strPP)
                            .setDismissLeftBtn(R.string.trade_return_to_edit)
                            .setRightBtn(
                                R.string.trade_submit_anyway,
                                {
                                    processor.handle(dialogRequest, processor)
                                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                },
                                { dialog -> dialog.dismiss() }
                            )
                            .show(dialogRequest.getFragmentManager(), PurchasingPowerDialog::class.java.simpleName)
                        return
                    }
                    processor.handle(dialogRequest, processor); return
                }
            }
            processor.handle(dialogRequest, processor)
        }
    }

    // 改价弹窗
    class ModifyOrderChain : DialogChainHandler() {
        /**
         * The next handler is never called here. The outcome is reported through
         * OrderSubmitResultListener. getContext() must be a FragmentActivity, or the cast throws.
         */
        override fun handle(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            dialogRequest.getOrderCompose()?.let { compose ->
                OrderComposeHelper.modifyOrderWithOptionsDefault(
                    compose,
                    dialogRequest.getQuantity(),
                    dialogRequest.getPrice(),
                    dialogRequest.getTriggerPrice(),
                    dialogRequest.getLimitOffset(),
                    dialogRequest.getTrailingAmount(),
                    dialogRequest.getTrailingPercent(),
                    dialogRequest.getModifyAttachedParams(),
                    dialogRequest.getRemark(),
                    dialogRequest.getContext() as FragmentActivity,
                    OrderSubmitResultListener(dialogRequest),
                    dialogRequest.getStockInfo()?.company_name,
                    false,
                    false,
                    false,
                    true,
                    null,
                    dialogRequest.getOriginalOrder(),
                    dialogRequest.getDealInfo()
                )
            }
        }
    }

    // 快捷改价弹窗
    class QuickModifyConfirmChain : DialogChainHandler() {
        /**
         * Shows a one-time confirm before a quick price change. Accounts without completed binding
         * skip the dialog.
         */
        override fun handle(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            val accountService = AppRoutes.openAccountService().build().target<AccountService>()
            if (!accountService.isBindingComplete()) {
                processor.handle(dialogRequest, processor); return
            }
            EventTracker.track("下单提示弹窗", "", "快捷改单确认", "弹出", "")
            dialogRequest.getOrderCompose()?.let { compose ->
                val price = if (LanguageUtils.isEnglish()) "${compose.trade_currency} ${dialogRequest.getPrice()}" else dialogRequest.getPrice()
                BaseSettingWarningView.createWithNoRepeatContent(
                    AppContextHolder.getContext().getString(R.string.trade_modify_order_tip),
                    AppContextHolder.getContext().getString(R.string.trade_modify_order_content, price),
                    AppContextHolder.getContext().getString(R.string.comm_confirm),
                    AppContextHolder.getContext().getString(R.string.trade_modify_order_not_repeat),
                    dialogRequest.getFragmentManager(),
                    PriceZeroCheckWarningListener(dialogRequest, accountService, processor)
                )
            }
        }
    }

    // 交易能力服务弹窗
    class TradeServiceChain : DialogChainHandler() {
        override fun handle(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            val tradeService = AppRoutes.openTradeService().build().target<TradeService>()
            // Nothing can be shown on a destroyed FragmentManager, so the chain stops here without
            // forwarding.
            if (dialogRequest.getFragmentManager().isDestroyed) return
            // The chain continues only through TradeCancelSuccessCallback once verification
            // completes.
            tradeService.startVerification(
                dialogRequest.getFragmentManager(),
                TradeCancelSuccessCallback(processor, dialogRequest)
            )
        }
    }

    // 权益告知弹框
    class RightsNoticeChain : DialogChainHandler() {
        override fun handle(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            // Missing stock info or a destroyed FragmentManager lets the request pass without the
            // notice.
            if (dialogRequest.getStockInfo() == null || dialogRequest.getFragmentManager().isDestroyed) {
                processor.handle(dialogRequest, processor); return
            }
            // Both the stock's rights flag and the per-counter config must be set.
            val isRight = dialogRequest.getStockInfo()?.isIs_rights() == true &&
                TradeConfig.isRightsNoticeEnabled(dialogRequest.getCounterId())
            if (isRight) {
                BaseSettingWarningView.createWithNoRepeatOptions(
                    AppContextHolder.getContext().getString(R.string.common_rights_notice),
                    AppContextHolder.getContext().getString(R.string.trade_right_notice_text),
                    "",
                    AppContextHolder.getContext().getString(R.string.common_i_know),
                    AppContextHolder.getContext().getString(R.string.common_donot_show_again),
                    false,
                    dialogRequest.getFragmentManager(),
                    SettingWarningListener(dialogRequest, processor)
                )
                // Forwarding happens in SettingWarningListener after the user answers.
                return
            }
            processor.handle(dialogRequest, processor)
        }
    }

    // 风险告知书
    class NightOvernightRiskChain : DialogChainHandler() {
        override fun handle(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            // Only option orders in the overnight session are checked. Everything else passes.
            if (!QuoteUtils.isOption(dialogRequest.getCounterId())) {
                processor.handle(dialogRequest, processor); return
            }
            if (dialogRequest.getFragmentManager().isDestroyed) {
                processor.handle(dialogRequest, processor); return
            }
            if (dialogRequest.getTradeSession() != CommonConst.TRADE_SESSION_OVERNIGHT) {
                processor.handle(dialogRequest, processor); return
            }
            val afterhoursOvernight = dialogRequest.getStockInfo()?.channel_infos?.granted_info?.us_op_overnight_risk_agreement
            // If there is no agreement object, the request passes. A null status counts as
            // unsigned, and any status other than SIGNED shows the statement.
            afterhoursOvernight?.let {
                if (it.status == null || it.status != OrderGrantedInfo.SIGNED) {
                    RiskStatementOfExtendedNightTradingDialog.showDialog(
                        dialogRequest.getFragmentManager(),
                        AppContextHolder.getContext().getString(R.string.market_option_risk_tips_for_extended_hours_options_trading),
                        TenantConfigManager.getInstance().getLocalizedValue("options_overnight_disclaimer"),
                        AppContextHolder.getContext().getString(R.string.trade_option_overnight_agree),
                        NightTradingRiskListener(it, processor, dialogRequest)
                    )
                    // NightTradingRiskListener decides whether the chain continues.
                    return
                }
            }
            processor.handle(dialogRequest, processor)
        }
    }

    // 低价股风险告知书
    class UserRiskWaringChain : DialogChainHandler() {
        override fun handle(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            val accountService = AppRoutes.openAccountService().build().target<AccountService>()
            if (!accountService.isSessionExpired()) {
                processor.handle(dialogRequest, processor); return
            }
            val pennyStock = dialogRequest.getStockInfo()?.channel_infos?.granted_info?.penny_stock_risk_agreement
            // A missing agreement object or a SIGNED status lets the request pass.
            pennyStock?.let {
                if (it.status == null || it.status != OrderGrantedInfo.SIGNED) {
                    // US options and warrants, and HK warrants and options, are exempt before any
                    // price test. SG has no such exemption.
                    if (QuoteUtils.isUSMarket(dialogRequest.getCounterId())) {
                        if ((QuoteUtils.isOption(dialogRequest.getCounterId()) || QuoteUtils.isWarrant(dialogRequest.getCounterId()))) {
                            processor.handle(dialogRequest, processor); return
                        }
                    } else {
                        if (QuoteUtils.isHKMarket(dialogRequest.getCounterId()) && (QuoteUtils.isWarrant(dialogRequest.getCounterId()) || QuoteUtils.isOption(dialogRequest.getCounterId()))) {
                            processor.handle(dialogRequest, processor); return
                        }
                    }
                    // The thresholds are: US last price < 5.0, SG last price < 0.2, HK totalShares
                    // × lastPrice < 2,500,000. For example, HK 1,000,000 shares at 2.0 gives
                    // 2,000,000, so the disclosure is shown. An empty last price (or, for HK,
                    // empty total shares) never triggers it.
                    if ((QuoteUtils.isUSMarket(dialogRequest.getCounterId()) && !TextUtils.isEmpty(dialogRequest.getLastPrice()) && NumberUtils2.parseDouble(dialogRequest.getLastPrice()) < 5.0)
                        || (QuoteUtils.isSGMarket(dialogRequest.getCounterId()) && !TextUtils.isEmpty(dialogRequest.getLastPrice()) && NumberUtils2.parseDouble(dialogRequest.getLastPrice()) < 0.2)
                        || (QuoteUtils.isHKMarket(dialogRequest.getCounterId()) && !TextUtils.isEmpty(dialogRequest.getLastPrice()) && !TextUtils.isEmpty(dialogRequest.getTotalShares()) && NumberUtils.multiply(dialogRequest.getTotalShares(), dialogRequest.getLastPrice()) < 2500000.0)
                    ) {
                        val caption = AppContextHolder.getContext().getString(R.string.trade_penny_stocks_risk_disclosure)
                        val content = AppContextHolder.getContext().getString(R.string.trade_penny_stocks_risk_disclosure_tip)
                        val extra = AppContextHolder.getContext().getString(R.string.trade_i_know_trade_us_overnight_risk)
                        BaseSettingWarningView.createWithNoRepeatOptions(
                            caption,
                            content,
                            AppContextHolder.getContext().getString(R.string.comm_cancel),
                            AppContextHolder.getContext().getString(R.string.comm_confirm),
                            extra,
                            true,
                            dialogRequest.getFragmentManager(),
                            PennyStockConfirmListener(it, processor, dialogRequest)
                        )
                        // PennyStockConfirmListener continues or ends the chain based on the
                        // user's choice.
                        return
                    }
                }
            }
            processor.handle(dialogRequest, processor)
        }
    }

}
