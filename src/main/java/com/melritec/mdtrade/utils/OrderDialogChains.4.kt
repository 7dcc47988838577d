package com.melritec.mdtrade.utils

import android.text.TextUtils
import android.view.View
import app.AppContextHolder
import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.manger.OptionPositionManager
import com.melritec.android.mdtrade.export.util.DialogChain.DialogRequest
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.OrderGrantedInfo
import com.melritec.common.kotlin.extends_.toSafeDecimal
import com.melritec.common.manager.CurrencyManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.Router
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.common.utils.NoticeTextHelper
import com.melritec.common.utils.track.TrackHelper
import com.melritec.common.webview.ClickTracker
import com.melritec.common.webview.LBJsApi
import com.melritec.core.uitls.NumberUtils2
import com.melritec.mdtrade.dialogs.LinerRiskDialog
import com.melritec.trade.R

import global.longbridge.libpierui.dialog.AlertOptionsDialog

import order.OrderTypeHelper
import settings.SettingsManager

import java.math.BigDecimal

class OrderDialogChains {
    class EligibilityProcessor : DialogChainHandler() {
        override fun process(
            dialogRequest: DialogRequest,
            processor: DialogChainHandler
        ) {
            // Market orders go through showMarketOrderNotice, which receives processor and decides
            // whether the chain continues.
            if (!OrderTypeHelper.isMarketOrder(dialogRequest.orderType)) {
                processor.process(dialogRequest, processor)
            } else {
                OrderDialogChains.showMarketOrderNotice(dialogRequest, processor)
            }
        }
    }

    /**
     *OTC 行情权益延迟检测
     */
    class OtcDelayProcessor : DialogChainHandler() {
        override fun process(
            dialogRequest: DialogRequest,
            processor: DialogChainHandler
        ) {
            val stockInfo: OrderStockInfo? = dialogRequest.stockInfo
            // Returning without calling processor ends the chain, so a request with no stockInfo
            // goes no further.
            if (stockInfo == null) {
                return
            }
            if (!dialogRequest.isCheckQuoteDelay) {
                processor.process(dialogRequest, processor)
                return
            }
            if ("OTC" != (dialogRequest.market)) {
                processor.process(dialogRequest, processor)
                return
            }
            val accountProvider = AppRoutes.openAccountService()
                .provider()
            val accountService = accountProvider.service() as AccountService
            if (!accountService.isMarketSubscribed) {
                processor.process(dialogRequest, processor)
                return
            }
            // The warning is skipped only when the setting is off and the counter has realtime
            // quotes. Either one failing shows the warning.
            if (!SettingsManager.getInstance().isEnabled() && QuoteUtils.isRealtimeQuote(
                    dialogRequest
                        .counterId
                )
            ) {
                processor.process(dialogRequest, processor)
                return
            }
            // Nothing calls processor after this, so the chain continues only if
            // OtcDelayWarningListener, which holds processor, chooses to.
            BaseSettingWarningView.create(
                AppContextHolder.getContext().getString(R.string.trade_otc_delay_title),
                NoticeTextHelper.getText(
                    NoticeTextHelper.NoticeKey.OTC_DELAY.key
                ),
                AppContextHolder.getContext().getString(R.string.market_fund_deal_continue),
                dialogRequest.activity,
                OtcDelayWarningListener(
                    accountService, processor, dialogRequest
                )
            )
            TrackHelper.track(
                "下单提示弹窗",
                "OTC延迟行情",
                "弹出",
                ""
            )
        }
    }

    class OptionsRiskDisclaimerProcessor : DialogChainHandler() {
        private var fromCreateDca: Boolean = false
        /**
         * Calling this with no argument resets the flag to false.
         */
        fun setFromCreateDca(fromCreateDca: Boolean = false) {
            this.fromCreateDca = fromCreateDca
        }

        companion object DisclaimerCompanion {
            @Volatile
            private var disclaimerShown: Boolean = false

            fun isDisclaimerShown(): Boolean {
                return disclaimerShown
            }

            fun setDisclaimerShown(value: Boolean) {
                disclaimerShown = value
            }
        }

        override fun process(
            dialogRequest: DialogRequest,
            processor: DialogChainHandler
        ) {
            val stockInfo: OrderStockInfo? = dialogRequest.stockInfo
            if (stockInfo != null) {
                if (stockInfo.isOtcGranted) {
                    processor.process(dialogRequest, processor)
                    return
                }
                val commonDialog: CommonDialog = CommonDialog.newInstance(
                    R.string.market_otc_risk_title,
                    TenantConfigManager
                        .getInstance()
                        .getLocalizedValue("otc_disclaimer")
                )
                // Neither button hands the request on to processor. Once this dialog appears, the
                // chain stops whichever button is pressed.
                commonDialog.setLeftBtn(
                    R.string.comm_cancel
                ) { v: View ->
                    commonDialog.dismiss()
                }
                commonDialog.setRightBtn(
                    R.string.market_dialog_go_risk
                ) { v: View ->
                    AppRoutes
                        .openWebViewWithApi(
                            ClickTracker.getBaseUrl() +
                                    "/" +
                                    (dialogRequest
                                        .stockInfo?.otcGrantedUrl
                                        ?: ""), LBJsApi::class.java
                        )
                        .navigate()
                    commonDialog.dismiss()
                    // Only an instance flagged through setFromCreateDca records the flag. It goes
                    // into the shared companion, so every instance sees it afterwards.
                    if (this.fromCreateDca) {
                        setDisclaimerShown(true)
                    }
                }
                commonDialog.setStyle(1)
                // A destroyed activity shows nothing and never calls processor, so the chain ends
                // here without the dialog.
                if (!dialogRequest.activity
                        .isDestroyed()
                ) {
                    commonDialog.show(dialogRequest.activity)
                }
            }
        }
    }

    class InsufficientFundsProcessor : DialogChainHandler() {
        override fun process(
            dialogRequest: DialogRequest,
            processor: DialogChainHandler
        ) {
            if (!QuoteUtils.isOption(dialogRequest.counterId)) {
                processor.process(dialogRequest, processor)
                return
            }
            val positionStockByMarket = OptionPositionManager.getPositionNumber(
                dialogRequest.counterId
            )
            // A side 1 order against a negative position, or a side 2 order against a positive
            // one, skips the funds check. A position of zero is always checked.
            if (1 == dialogRequest
                    .side && positionStockByMarket < 0
            ) {
                processor.process(dialogRequest, processor)
                return
            }
            if (2 == dialogRequest
                    .side && positionStockByMarket > 0
            ) {
                processor.process(dialogRequest, processor)
                return
            }
            val balance: Double = dialogRequest
                .amount
            // BigDecimal(Double) keeps the exact binary value of the double. The < below uses
            // compareTo, so scale makes no difference.
            val balanceBd: BigDecimal = BigDecimal(
                balance
            )
            val stockInfo: OrderStockInfo? = dialogRequest.stockInfo
            // With no stockInfo the check is skipped and the chain continues.
            if (stockInfo != null) {
                // The threshold is converted from rejectLimitCurrency into the order currency
                // before the comparison. For example, a threshold of 1000 against an amount of 500
                // shows the dialog, while an amount of 1000 passes.
                val thresholdBd: BigDecimal = CurrencyManager
                    .getInstance()
                    .convertAmount(
                        (stockInfo
                            .rejectLimitThreshold
                            .toSafeDecimal()), stockInfo
                            .rejectLimitCurrency, dialogRequest
                            .currency
                    )
                if (balanceBd < thresholdBd) {
                    val amountDisplay: String = NumberUtils2.formatAmount(
                        thresholdBd.toFloat(),
                        0
                    )
                    val currencyName: String = CurrencyManager.getInstance().getDisplayName(
                        dialogRequest.currency
                    )
                    val tip: String = AppContextHolder.getContext().getString(
                        R.string.market_purchase_option_not_enable,
                        amountDisplay,
                        currencyName
                    )
                    val title: String = AppContextHolder.getContext().getString(
                        R.string.market_wealth_not_fill
                    )
                    AlertOptionsDialog.Builder(
                        dialogRequest.context
                    )
                        .setTitle(title)
                        .setMessage(tip)
                        .addOption(
                            R.string.market_fund_deal_continue
                        )
                        .addOption(
                            R.string.wealth_go_deposit
                        )
                        .setCancelable(true)
                        .setOnItemClickListener { _, _, position ->
                            when (position) {
                                // Only option 0 continues the chain. Option 1 opens the deposit
                                // page, and a cancel does nothing, so both end the chain here.
                                0 -> {
                                    processor.process(dialogRequest, processor)
                                }

                                1 -> {
                                    AppRoutes
                                        .openWebViewWithApi(
                                            CommonConst.LinkUrlBuilder.getDepositUrl(), LBJsApi::class.java
                                        )
                                        .navigate()
                                }
                            }
                        }
                        .show(dialogRequest.context)
                    return
                }
            }
            processor.process(dialogRequest, processor)
        }
    }

    class OpportunityRiskProcessor : DialogChainHandler() {
        override fun process(
            dialogRequest: DialogRequest,
            processor: DialogChainHandler
        ) {
            // Unlike TradingRiskProcessor, a destroyed activity here skips the dialog and lets the
            // chain continue.
            if (dialogRequest.activity.isDestroyed) {
                processor.process(dialogRequest, processor)
                return
            }
            val grantedInfo = dialogRequest.stockInfo
                ?.channel_infos?.granted_info?.options_opportunity_risk_agreement
            // The agreement dialog appears only when agreement info exists and is not SIGNED.
            if (grantedInfo == null || grantedInfo.status == OrderGrantedInfo.SIGNED) {
                processor.process(dialogRequest, processor)
                return
            }
            // 显示期权组合协议弹窗
            val title = AppContextHolder.getContext().getString(R.string.trade_combos_relevant_risk_title)
            val content = TenantConfigManager.getInstance()
                .getLocalizedValue("options_opportunity_disclosure")
            val checkBoxText =
                AppContextHolder.getContext().getString(R.string.trade_i_know_risk_option_combos)
            // From here the chain continues only through OptionsOpportunityRiskListener.
            LinerRiskDialog.showWithCheckbox(
                dialogRequest.activity, title, content, checkBoxText,
                OptionsOpportunityRiskListener(grantedInfo, processor, dialogRequest)
            )
        }
    }

    class TradingRiskProcessor : DialogChainHandler() {
        override fun process(
            dialogRequest: DialogRequest,
            processor: DialogChainHandler
        ) {
            if (!QuoteUtils.isOption(dialogRequest.counterId)) {
                processor.process(dialogRequest, processor)
                return
            }
            // A destroyed activity ends the chain without continuing.
            if (dialogRequest.activity.isDestroyed) {
                return
            }
            val grantedInfo: OrderGrantedInfo? = dialogRequest
                .stockInfo
                ?.channel_infos?.granted_info?.options_trading_risk_agreement
            val tradingRiskUrl: String? = grantedInfo?.url
            val accountProvider = AppRoutes.openAccountService()
                .provider()
            val isPremiumAccount = (accountProvider
                .service() as AccountService).isPremiumAccount
            // A missing agreement counts as unsigned.
            if (grantedInfo == null || grantedInfo.status != OrderGrantedInfo.SIGNED) {
                if (TextUtils.isEmpty(
                        tradingRiskUrl
                    )
                ) {
                    // With no URL, a non-premium account must pass the risk dialog.
                    // LinerRiskConfirmListener holds processor and controls whether the chain
                    // continues.
                    if (!isPremiumAccount) {
                        LinerRiskDialog.showRisk(
                            dialogRequest.activity,
                            AppContextHolder.getContext().getString(
                                R.string.market_option_freeze
                            ),
                            TenantConfigManager
                                .getInstance()
                                .getLocalizedValue("opt_risk_disclaimer"),
                            AppContextHolder.getContext().getString(
                                R.string.market_know_option_risk
                            ),
                            LinerRiskConfirmListener(
                                processor, dialogRequest
                            )
                        )
                    } else {
                        processor.process(dialogRequest, processor)
                    }
                } else {
                    // With a URL, only an OPEN positionEffect is routed to the agreement, and that
                    // ends the chain. Any other effect proceeds.
                    if ("OPEN" != (dialogRequest.positionEffect)) {
                        processor.process(dialogRequest, processor)
                        return
                    }
                    // tradingRiskUrl is non-null here because TextUtils.isEmpty returned false for
                    // it.
                    Router.open(
                        tradingRiskUrl!!
                    )
                }
                return
            }
            processor.process(dialogRequest, processor)
        }
    }

    class TradingRiskUrlProcessor : DialogChainHandler() {
        override fun process(
            dialogRequest: DialogRequest,
            processor: DialogChainHandler
        ) {
            var tradingRiskUrl: String? = null
            // A destroyed activity skips the URL and continues.
            if (dialogRequest.activity.isDestroyed) {
                processor.process(dialogRequest, processor)
                return
            }
            val grantedInfo: OrderGrantedInfo? = dialogRequest
                .stockInfo
                ?.channel_infos?.granted_info?.options_trading_risk_agreement
            if (grantedInfo != null) {
                if (grantedInfo.status != OrderGrantedInfo.SIGNED) {
                    tradingRiskUrl = grantedInfo.url
                    if (TextUtils.isEmpty(
                            tradingRiskUrl
                        )
                    ) {
                        processor.process(dialogRequest, processor)
                        return
                    }
                    // Opening the agreement URL ends the chain. Every other path here continues.
                    Router.open(
                        tradingRiskUrl!!
                    )
                    return
                }
                processor.process(dialogRequest, processor)
                return
            }
            processor.process(dialogRequest, processor)
        }
    }
}
