package com.melritec.mdtrade.utils

import app.AppContextHolder
import bus.EventBusHelper
import com.melritec.android.mdtrade.export.manger.OptionPositionManager
import com.melritec.android.mdtrade.export.util.DialogChain.DialogRequest
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.common.global.entity.OrderGrantedInfo
import com.melritec.common.kotlin.extends_.stringToDouble
import com.melritec.common.kotlin.extends_.toSafeDouble
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.WealthService
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.common.utils.track.TrackHelper
import com.melritec.mdtrade.dialogs.EtfInsufficientExperienceDialog
import com.melritec.mdtrade.dialogs.EtfTradeConfirmDialog
import com.melritec.trade.R
import events.PauseChartEvent
import settings.SettingsManager

// Chain processors that check financing lines, listed ETF derivative risk, market risk notices,
// amount previews and odd-lot orders before an order is submitted.
class OrderDialogChains {

    // ---------- 具体处理器 ----------

    class OddLotProcessor : DialogChainHandler() {
        override fun handle(dialogRequest: DialogRequest, processor: DialogChainHandler) {
            // When order tips are turned off in settings, every odd-lot check is skipped and the
            // request goes straight to the next handler.
            if (SettingsManager.getInstance().isOrderTipsDisabled()) {
                processor.handle(dialogRequest, processor)
                return
            }

            if (dialogRequest.dealType == "ODD") {
                val lotSize = dialogRequest.lotSize
                val qty = dialogRequest.quantity.stringToDouble()
                // An odd-lot order that holds at least one full lot is blocked: neither button
                // calls the next handler. For example, with a lot size of 100, a quantity of 150
                // stops here.
                if (qty >= lotSize) {
                    val dialog = CommonDialog.newInstance(
                            "",
                            AppContextHolder.getContext().getString(R.string.trade_odd_large_tip),
                            false
                    )
                    dialog.setLeftBtn(R.string.comm_cancel) { dialog.dismiss(); TrackHelper.track("下单提示弹窗", "委托数包含整手", "关闭", "") }
                    dialog.setRightBtn(R.string.comm_confirm) { dialog.dismiss(); TrackHelper.track("下单提示弹窗", "委托数包含整手", "打开", "") }
                    dialog.show(dialogRequest.activity)
                    TrackHelper.track("下单提示弹窗", "委托数包含整手", "弹出", "")
                    return
                }

                val tableTabType = dialogRequest.tradeSide
                // A trade side of 1 is treated as restricted, so an odd-lot order on it continues
                // only if the user taps continue.
                val isRestrictOrder = tableTabType == 1

                if (isRestrictOrder) {
                    val dialog = CommonDialog.newInstance(
                            "",
                            AppContextHolder.getContext().getString(R.string.trade_odd_tip),
                            false
                    )
                    dialog.setLeftBtn(R.string.comm_cancel) { dialog.dismiss(); TrackHelper.track("下单提示弹窗", "委托碎股", "关闭", "") }
                    dialog.setRightBtn(R.string.market_fund_deal_continue) { dialog.dismiss(); processor.handle(dialogRequest, processor);TrackHelper.track("下单提示弹窗", "委托碎股", "打开", "") }
                    dialog.show(dialogRequest.activity)
                    TrackHelper.track("下单提示弹窗", "委托碎股", "弹出", "")
                    return
                }
            }

            // Only counters that are not US stocks can leave early here. That happens when they
            // are outside the US market, on OTC, or carry a special tag. US stocks always reach
            // the remainder check below.
            if (!QuoteUtils.isUsStock(dialogRequest.counterId)) {
                if (!QuoteUtils.isUsMarket(dialogRequest.counterId)
                    || QuoteUtils.isUsOtc(dialogRequest.counterId)
                ) {
                    processor.handle(dialogRequest, processor)
                    return
                }

                if (OrderComposeHelper.isSpecialTag(dialogRequest.orderStockInfo?.tag)) {
                    processor.handle(dialogRequest, processor)
                    return
                }
            }

            // This catches a quantity that is not a whole multiple of the lot size on a non-ODD
            // deal type. For example, 250 with a lot of 100 leaves 50, so the dialog appears. A
            // zero lot size gives NaN, which fails the > 0.0 test, so the chain continues.
            if (dialogRequest.dealType != "ODD" && (dialogRequest.quantity.toSafeDouble() % dialogRequest.lotSize) > 0.0) {
                val needOddLot = OrderTypeHelper.getOrderTypes(
                    dialogRequest.counterId,
                        false,
                        dialogRequest.orderStockInfo?.channel_infos?.supportOrderTypes
                ).contains("ODD")
                if (needOddLot) {
                    val dialog = CommonDialog.newInstance(
                            "",
                            AppContextHolder.getContext().getString(R.string.trade_odd_not_suitable),
                            false
                    )
                    dialog.setLeftBtn(R.string.comm_cancel) { dialog.dismiss(); TrackHelper.track("下单提示弹窗", "其他类型委托碎股", "关闭", "") }
                    dialog.setRightBtn(R.string.comm_switch) {
                        // The event switches the deal type on screen. The request is also changed
                        // to ODD before the next handler runs, so later handlers see the new type.
                        EventBusHelper.postWithKey("code_change_deal_type", "ODD")
                        dialogRequest.dealType = "ODD"
                        processor.handle(dialogRequest, processor)
                        dialog.dismiss()
                        TrackHelper.track("下单提示弹窗", "其他类型委托碎股", "打开", "")
                    }
                    dialog.show(dialogRequest.activity)
                    TrackHelper.track("下单提示弹窗", "其他类型委托碎股", "弹出", "")
                } else {
                    val dialog = CommonDialog.newInstance(
                            "",
                            AppContextHolder.getContext().getString(R.string.deal_not_support_odd),
                            false
                    )
                    dialog.setLeftBtn(R.string.comm_cancel) { dialog.dismiss() }
                    // The channel offers no ODD type, so confirming sends the order on with its
                    // current deal type.
                    dialog.setRightBtn(R.string.comm_confirm) { dialog.dismiss(); processor.handle(dialogRequest, processor) }
                    dialog.show(dialogRequest.activity)
                }
                return
            }

            processor.handle(dialogRequest, processor)
        }
    }

    class AmountPreviewMarginCallProcessor : DialogChainHandler() {
        override fun handle(dialogRequest: DialogRequest, processor: DialogChainHandler) {
            // 仅当服务端开启预览且为平仓时，才检查预估追保
            if (!AppConfigManager.getInstance().isFeatureEnabled("amount_preview_by_server") ||
                "CLOSE" != dialogRequest.dealInfo?.orderOperateDirection
            ) {
                processor.handle(dialogRequest, processor)
                return
            }

            // Only integrated stocks and single-leg US options go on to the margin-call check.
            // Option strategy legs and all other counters pass straight through.
            if (!QuoteUtils.isIntStock(dialogRequest.dealInfo?.counterId) &&
                (!QuoteUtils.isUsOption(dialogRequest.dealInfo?.counterId)
                        || dialogRequest.dealInfo?.optionStrategyLeg != null)
            ) {
                processor.handle(dialogRequest, processor)
                return
            }

            val marginCall =
                dialogRequest.dealInfo?.simulateAssetCalculation?.marginInfo?.margin_call == true
            // With no projected margin call, or with a destroyed activity, the order continues
            // without a prompt.
            if (!marginCall || dialogRequest.activity.isDestroyed) {
                processor.handle(dialogRequest, processor)
                return
            }

            val dialog = CommonDialog.newInstance(
                AppContextHolder.getContext().getString(R.string.trade_margin_call_title),
                AppContextHolder.getContext().getString(R.string.trade_margin_call_tip),
                false
            )
            // The left button continues the closing order. The right button only dismisses the
            // dialog, which stops the chain.
            dialog.setLeftBtn(R.string.trade_margin_call_continue_closing_positions) {
                processor.handle(
                    dialogRequest,
                    processor
                ); dialog.dismiss()
            }
            dialog.setRightBtn(R.string.trade_margin_call_cancel_closing_positions) {
                dialog.dismiss()
            }
            dialog.show(dialogRequest.activity)
        }
    }

    class MarketRiskNoticeProcessor : DialogChainHandler() {
        override fun handle(dialogRequest: DialogRequest, processor: DialogChainHandler) {
            if (QuoteUtils.isRiskNoticeExempt(dialogRequest.counterId)) {
                processor.handle(dialogRequest, processor)
                return
            }

            val descRes = if (QuoteUtils.isDeMarket(dialogRequest.counterId))
                R.string.market_lite_deal_risk_notice_de_des
            else
                R.string.market_lite_deal_risk_notice_des
            val dialog = CommonDialog.newInstanceByResId(
                R.string.market_lite_deal_risk_notice_title,
                descRes,
                false
            )
            // Cancel only dismisses the dialog, so the order goes no further.
            dialog.setDismissLeftBtn(R.string.comm_cancel)
            dialog.setRightBtn(R.string.comm_affirm) {
                dialog.dismiss()
                processor.handle(dialogRequest, processor)
            }
            // Unlike the other checks, a destroyed activity here stops the chain without
            // continuing.
            if (dialogRequest.activity.isDestroyed) {
                return
            }
            dialog.show(dialogRequest.activity)
        }
    }

    class ListedEtfDerivRiskProcessor : DialogChainHandler() {
        override fun handle(dialogRequest: DialogRequest, processor: DialogChainHandler) {
            if (!TenantConfigManager.getInstance().isEnabled("etf_check_listed_deriv")) {
                processor.handle(dialogRequest, processor)
                return
            }

            if (!QuoteUtils.isEtfDerivative(dialogRequest.counterId)) {
                processor.handle(dialogRequest, processor)
                return
            }

            val optionPosition = OptionPositionManager.getPositionQuantity(dialogRequest.counterId)
            // Only opening orders are checked. An order counts as opening when it is flagged as
            // open, or when its side and the current option position resolve to OPEN.
            if (!dialogRequest.isOpenOrder && TradeOrderHelper.instance.getOpenCloseType(
                    dialogRequest.tradeSide,
                        optionPosition
                ) != "OPEN"
            ) {
                processor.handle(dialogRequest, processor)
                return
            }

            val listedEtfDerivRiskAssessment =
                dialogRequest.orderStockInfo?.channel_infos?.granted_info?.listed_etf_deriv_risk_assessment

            // 数据异常 不展示
            val assessment = listedEtfDerivRiskAssessment ?: run {
                processor.handle(dialogRequest, processor)
                return
            }

            // 经验不足
            if (assessment.status == OrderGrantedInfo.UN_PASS) {
                // The insufficient-experience dialog gets the processor, so its listener decides
                // whether the chain continues.
                RiskDialogs.showInsufficientExperience(dialogRequest, processor)
                return
            }

            // 已签署 不展示
            if (assessment.status == OrderGrantedInfo.SIGNED) {
                processor.handle(dialogRequest, processor)
                return
            }

            // 其他未签署状态：弹出建议确认弹窗
            RiskDialogs.showTradeConfirmDialog(dialogRequest, processor)
        }

        /** 弹窗展示逻辑  */
        companion object RiskDialogs {
            fun showInsufficientExperience(dialogRequest: DialogRequest, processor: DialogChainHandler) {
                // If the activity is destroyed, nothing is shown and the chain is not continued.
                if (dialogRequest.activity.isDestroyed) {
                    return
                }
                EtfInsufficientExperienceDialog.show(
                    dialogRequest.activity, EtfInsufficientExperienceListener(dialogRequest,processor)
                )
            }

            fun showTradeConfirmDialog(dialogRequest: DialogRequest, processor: DialogChainHandler) {
                if (dialogRequest.activity.isDestroyed) {
                    return
                }
                val options = listOf(
                    EtfTradeConfirmDialog.ConfirmOption(
                        AppContextHolder.getContext().getString(R.string.etf_confirm_dialog_option_a),
                        isEnableOption = false,
                        isRadioOption = false,
                        optionId = "one",
                    ),
                    EtfTradeConfirmDialog.ConfirmOption(
                        AppContextHolder.getContext().getString(R.string.etf_confirm_dialog_option_b),
                        isEnableOption = false,
                        isRadioOption = false,
                        optionId = "two",
                    ),
                    EtfTradeConfirmDialog.ConfirmOption(
                        AppContextHolder.getContext().getString(R.string.etf_confirm_dialog_option_c),
                        isEnableOption = false,
                        isRadioOption = false,
                        optionId = "three",
                    ),
                    EtfTradeConfirmDialog.ConfirmOption(
                        AppContextHolder.getContext().getString(R.string.etf_confirm_dialog_option_d),
                        isEnableOption = false,
                        isRadioOption = true,
                        optionId = "four",
                    ),
                )
                EtfTradeConfirmDialog.show(
                    dialogRequest.activity,
                    null,
                    null,
                    options,
                    EtfTradeConfirmListener(dialogRequest),
                )
            }

        }

    }

    class FinancingLineProcessor : DialogChainHandler() {
        override fun handle(dialogRequest: DialogRequest, processor: DialogChainHandler) {
            // An account with pending capital skips every financing-line check.
            if ((AppRoutes.instance.openAccountService().build().navigation() as AccountService).hasPendingCapital()) {
                processor.handle(dialogRequest, processor)
                return
            }

            // Only opening orders are checked against the financing line.
            if (dialogRequest.openCloseType != "OPEN") {
                processor.handle(dialogRequest, processor)
                return
            }
            if (!needsShortSellAgreement(dialogRequest)) {
                processor.handle(dialogRequest, processor)
                return
            }

            // Only US and HK options need this check. Every other counter continues.
            if (!QuoteUtils.isUsOption(dialogRequest.counterId) && !QuoteUtils.isHkOption(dialogRequest.counterId)) {
                processor.handle(dialogRequest, processor)
                return
            }
            // A destroyed activity lets the order continue without showing a dialog.
            if (dialogRequest.activity.isDestroyed) {
                processor.handle(dialogRequest, processor)
                return
            }
            val financeAccountStatus =
                dialogRequest.orderStockInfo?.channel_infos?.finance_account_status
                // Status 1 shows a notice with only a back button, so the order stops here.
                if (financeAccountStatus == 1) {
                    val dialog = CommonDialog.newInstanceByResId(
                        R.string.trade_financing_line_adjustment,
                        R.string.trade_request_line_adjustment_pending,
                        false
                    )
                    dialog.setStyle(1)
                    dialog.setDismissRightBtn(R.string.common_back)
                    dialog.show(dialogRequest.activity)
                    return
                }
            // Status 2 offers the recharge flow instead of submitting. The order is not continued
            // from this dialog.
            if (financeAccountStatus == 2) {
                    val dialog = CommonDialog.newInstanceByResId(
                            R.string.trade_notify,
                            R.string.trade_current_account_financing_limit_0,
                            false
                    )
                    dialog.setDismissLeftBtn(R.string.comm_cancel)
                    dialog.setRightBtn(R.string.wealth_change_amount) {
                        (AppRoutes.instance.openWealthService().build().navigation() as WealthService)
                            .openRechargeFlow(dialogRequest.accountChannel) {
                                // This runs when the recharge flow calls back, and it posts the
                                // refresh event.
                                postRefreshEvent()
                            }
                        dialog.dismiss()
                    }
                    dialog.show(dialogRequest.activity)
                    return
                }
                // Any other status, including a null one, lets the order continue.
                processor.handle(dialogRequest, processor)
        }

        private fun postRefreshEvent() {
            EventBusHelper.post(PauseChartEvent())
        }
    }
}
