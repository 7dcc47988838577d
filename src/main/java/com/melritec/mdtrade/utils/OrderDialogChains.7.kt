package com.melritec.mdtrade.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import app.api.ApiService
import app.AppContextHolder
import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.entity.CapitalAccountChannel
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.manger.OptionPositionManager
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.OrderGrantedInfoBean
import com.melritec.common.global.entity.isSblaSuccess
import com.melritec.common.kotlin.extends_.parseDoubleOrDefault
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.dialog.BaseDialog
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.common.utils.track.TrackHelper
import com.melritec.common.webview.ClickTracker
import com.melritec.common.webview.LBJsApi
import com.melritec.trade.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Each nested step either passes the request on with processor.process, or shows a dialog and
 * leaves the chain waiting on a button. Returning without either ends the chain for that request.
 */
class OrderDialogChains {

    /**
     * SPAC 股票：账户风险等级为 1 且未确认购买声明时，弹框确认声明
     */
    class SpacTradeDeclareStep : DialogChainHandler() {
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            // If the activity is gone, no dialog can be shown, so the chain stops here instead of
            // moving on.
            if (dialogRequest.activity.isDestroyed) return

            val orderStockInfo: OrderStockInfo? = dialogRequest.orderStockInfo
            // The channel info and dialog are held in Ref holders so the click handler and
            // PurchaseStatementCallback all get the same references.
            val channelInfo: Ref.ObjectRef<CapitalAccountChannel?> = Ref.ObjectRef()
            channelInfo.element = orderStockInfo?.channel_infos
            // Risk level is compared as a string. A null confirm_purchase_statement does not equal
            // false, so it skips the dialog just like true does.
            if (orderStockInfo?.isIs_spac == true && channelInfo.element?.account_risk_level == "1" && channelInfo.element?.confirm_purchase_statement == false) {
                val dialog: Ref.ObjectRef<BaseDialog?> = Ref.ObjectRef()
                dialog.element =
                    CommonDialog.createWithContent(R.string.trade_statement_insistence_transaction, R.string.trade_statement_insistence_transaction_info, false)
                (dialog.element as CommonDialog).setDismissLeftBtn(R.string.comm_cancel)
                (dialog.element as CommonDialog).setRightBtn(R.string.trade_agree_and_understand) { view ->
                    onAgreeClick(channelInfo, processor, dialogRequest, dialog, view)
                }
                (dialog.element as CommonDialog).show(dialogRequest.activity)
            } else {
                processor.process(dialogRequest, processor)
            }
        }

        @SensorsDataInstrumented
        private fun onAgreeClick(
            channelInfo: Ref.ObjectRef<CapitalAccountChannel?>,
            processor: DialogChainHandler,
            dialogRequest: DialogChain.DialogRequest,
            dialog: Ref.ObjectRef<BaseDialog?>,
            view: View,
        ) {
            // The chain does not continue from this click. PurchaseStatementCallback receives the
            // processor and request and decides what happens next.
            ApiService.api.submitQuestionnaire("spac_trade_declare", hashMapOf("agree" to "true"))
                .subscribe(PurchaseStatementCallback(channelInfo, processor, dialogRequest, dialog))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * SPAC 股票：账户风险等级为 0 时，提示先进行风险测评
     */
    class SpacRiskAssessStep : DialogChainHandler() {
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            if (dialogRequest.activity.isDestroyed) return
            val orderStockInfo: OrderStockInfo? = dialogRequest.orderStockInfo
            val channelInfo: CapitalAccountChannel? = orderStockInfo?.channel_infos
            // Only risk level "0" stops here. Other levels fall through to the next step.
            if (orderStockInfo?.isIs_spac == true && channelInfo?.account_risk_level == "0") {
                val dialog: Ref.ObjectRef<BaseDialog?> = Ref.ObjectRef()
                dialog.element = CommonDialog.createWithMessage("", AppContextHolder.getContext().getString(R.string.trade_spac_risk_assess), false)
                (dialog.element as CommonDialog).setDismissLeftBtn(R.string.comm_cancel)
                (dialog.element as CommonDialog).setRightBtn(R.string.trade_start_assessment) { view ->
                    onStartAssessmentClick(dialog, view)
                }
                (dialog.element as CommonDialog).show(dialogRequest.activity)
            } else {
                processor.process(dialogRequest, processor)
            }
        }

        @SensorsDataInstrumented
        private fun onStartAssessmentClick(dialog: Ref.ObjectRef<BaseDialog?>, view: View) {
            // Neither button resumes the chain, so the order does not go further from this dialog.
            AppRoutes.instance.openWebViewWithUrl(CommonConst.LinkUrlBuilder.RISK_ASSESSMENT).request()
            (dialog.element as CommonDialog).dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * 未授权 SPAC 交易时弹出风险提示
     */
    class SpacRiskWarningStep : DialogChainHandler() {
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            val orderStockInfo: OrderStockInfo? = dialogRequest.orderStockInfo
            // A null orderStockInfo counts as not granted and shows the warning. Unlike the
            // sibling steps, there is no isDestroyed check before showing.
            if (orderStockInfo != null && orderStockInfo.isSPACGranted) {
                processor.process(dialogRequest, processor)
            } else {
                val dialog = CommonDialog.createWithTitle(
                    R.string.market_pac_risk_title,
                    R.string.spac_risk_content
                )
                dialog.setLeftBtn(R.string.comm_cancel) { view ->
                    onCloseClick(dialog, view)
                }
                dialog.setRightBtn(R.string.market_dialog_go_risk2) { view ->
                    onGoRiskClick(dialogRequest, dialog, view)
                }
                dialog.setGravity(Gravity.START)
                dialog.show(dialogRequest.activity)
                TrackHelper.trackEvent("下单提示弹窗", "SPAC股票交易提示", "弹出", "")
            }
        }

        @SensorsDataInstrumented
        private fun onCloseClick(dialog: CommonDialog, view: View) {
            dialog.dismiss()
            TrackHelper.trackEvent("下单提示弹窗", "SPAC股票交易提示", "关闭", "")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @SensorsDataInstrumented
        private fun onGoRiskClick(dialogRequest: DialogChain.DialogRequest, dialog: CommonDialog, view: View) {
            // If no granted URL is present, this opens ClickTracker.baseUrl() alone.
            val webLink = ClickTracker.baseUrl() + (dialogRequest.orderStockInfo?.getSPACGrantedUrl().orEmpty())
            AppRoutes.instance.openWebViewWithApi(webLink, LBJsApi::class.java).request()
            dialog.dismiss()
            TrackHelper.trackEvent("下单提示弹窗", "SPAC股票交易提示", "打开", "")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * SPAC 股票：未确认重要通知时，弹框确认
     */
    class SpacImportantNoticeStep : DialogChainHandler() {
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            if (dialogRequest.activity.isDestroyed) return

            val orderStockInfo: OrderStockInfo? = dialogRequest.orderStockInfo
            val channelInfo: Ref.ObjectRef<CapitalAccountChannel?> = Ref.ObjectRef()
            channelInfo.element = orderStockInfo?.channel_infos
            // Only an explicit false triggers the notice. Null or true passes on.
            if (orderStockInfo?.isIs_spac == true && channelInfo.element?.confirm_important_notice == false) {
                val dialog: Ref.ObjectRef<BaseDialog?> = Ref.ObjectRef()
                dialog.element = CommonDialog.createWithContent(
                    R.string.common_important_notice,
                    R.string.trade_important_notice_info,
                    false
                )
                (dialog.element as CommonDialog).setDismissLeftBtn(R.string.comm_cancel)
                (dialog.element as CommonDialog).setRightBtn(R.string.comm_confirm) { view ->
                    onConfirmClick(channelInfo, processor, dialogRequest, dialog, view)
                }
                (dialog.element as CommonDialog).show(dialogRequest.activity)
            } else {
                processor.process(dialogRequest, processor)
            }
        }

        @SensorsDataInstrumented
        private fun onConfirmClick(
            channelInfo: Ref.ObjectRef<CapitalAccountChannel?>,
            processor: DialogChainHandler,
            dialogRequest: DialogChain.DialogRequest,
            dialog: Ref.ObjectRef<BaseDialog?>,
            view: View,
        ) {
            // Continuation is left to ImportantNoticeCallback, which receives the processor and
            // request.
            ApiService.api.submitQuestionnaire("spac_trade_notice", hashMapOf("agree" to "true"))
                .subscribe(ImportantNoticeCallback(channelInfo, processor, dialogRequest, dialog))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * 平仓数大于持仓数，下单前弹框提示进行二次确认
     *
     */
    class ClosePositionTipStep : DialogChainHandler() {
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            if (!QuoteUtils.isOption(dialogRequest.symbol)) {
                processor.process(dialogRequest, processor)
            } else {
                // Only options with market value 2 are checked. Every other market passes straight
                // through.
                if (2 != dialogRequest.market) {
                    processor.process(dialogRequest, processor)
                } else {
                    val positionQuantity: Double = OptionPositionManager.getPositionQuantity(dialogRequest.symbol)
                    // A zero or negative position means there is nothing to close against, so the
                    // amount is not compared.
                    if (positionQuantity <= 0) {
                        processor.process(dialogRequest, processor)
                    } else {
                        // Example: with a position of 3 and an amount of "5", the dialog opens.
                        // With an amount of "3", the request passes on.
                        val amount: Double = dialogRequest.amount.parseDoubleOrDefault()
                        if (amount <= abs(positionQuantity)) {
                            processor.process(dialogRequest, processor)
                        } else {
                            val dialog: BaseDialog = CommonDialog.createWithMessage(
                                AppContextHolder.getContext().getString(R.string.market_close_position_tip),
                                AppContextHolder.getContext().getString(R.string.market_close_position_sheets2, abs(positionQuantity.toInt()).toString()),
                                false
                            )
                            (dialog as CommonDialog).setGravity(Gravity.CENTER_HORIZONTAL)
                            // The cancel button gets no processor, so cancelling ends the chain.
                            dialog.setDismissLeftBtn(R.string.market_cancel_place_order)
                            dialog.setRightBtn(R.string.market_continue_place_order) { view ->
                                onContinueClick(processor, dialogRequest, dialog, view)
                            }
                            // The dialog is built before this check. If the activity is destroyed,
                            // nothing is shown and the chain stops.
                            if (!dialogRequest.activity.isDestroyed) {
                                dialog.show(dialogRequest.activity)
                            }
                        }
                    }
                }
            }
        }

        @SensorsDataInstrumented
        private fun onContinueClick(
            processor: DialogChainHandler,
            dialogRequest: DialogChain.DialogRequest,
            dialog: CommonDialog,
            view: View,
        ) {
            // The next step runs before this dialog is dismissed, so a dialog it opens appears
            // while this one is still up.
            processor.process(dialogRequest, processor)
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * 空仓卖出弹框
     *
     */
    class EmptyPositionSellStep : DialogChainHandler() {
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            // This step and ShortSellGrantStep share the same gate, so both act on the same
            // requests.
            if (!OrderDialogChains.needsShortSellAgreement(dialogRequest)) {
                processor.process(dialogRequest, processor)
                return
            }
            // The cast throws if the route result is not an AccountService.
            val accountService: AccountService = AppRoutes.instance.openAccountService().request().result() as AccountService
            // Accounts that are not premium skip this warning entirely.
            if (!accountService.isPremium()) {
                processor.process(dialogRequest, processor)
                return
            }
            if (dialogRequest.activity.isDestroyed) return
            val context: Context = AppContextHolder.getContext()
            val assetType: String = context.getString(
                if (QuoteUtils.isOption(dialogRequest.symbol)) R.string.trade_option else R.string.common_stock
            )
            // Continuation depends on TradeWarningSettingListener, which holds the processor and
            // request.
            BaseSettingWarningView.createWithNoRepeatContent(
                AppContextHolder.getContext().getString(R.string.market_sell_empty_position_tip_s, assetType),
                AppContextHolder.getContext().getString(R.string.market_sell_empty_position_s, assetType),
                AppContextHolder.getContext().getString(R.string.market_affirm),
                AppContextHolder.getContext().getString(R.string.market_open_in_setting),
                dialogRequest.activity,
                TradeWarningSettingListener(accountService, processor, dialogRequest)
            )
        }
    }

    /**
     * 空仓卖出弹框
     *
     */
    class ShortSellGrantStep : DialogChainHandler() {
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            if (!OrderDialogChains.needsShortSellAgreement(dialogRequest)) {
                processor.process(dialogRequest, processor)
                return
            }

            // Options pass here. Only EmptyPositionSellStep handles them among the two short-sell
            // steps.
            if (QuoteUtils.isOption(dialogRequest.symbol)) {
                processor.process(dialogRequest, processor)
                return
            }

            val channelInfo: CapitalAccountChannel? = dialogRequest.orderStockInfo?.channel_infos
            if (channelInfo == null) {
                processor.process(dialogRequest, processor)
                return
            }
            // The US check comes first, so a symbol that matches it never reaches the SBLA branch.
            if (QuoteUtils.isUsMarket(dialogRequest.symbol)) {
                if (channelInfo.us_short_sell_granted) {
                    processor.process(dialogRequest, processor)
                    return
                }
                OrderDialogChains.showShortSellDisclaimer(channelInfo, dialogRequest, processor)
                return
            }

            if (QuoteUtils.isSbla(dialogRequest.symbol)) {
                val grantedInfo: OrderGrantedInfoBean? = channelInfo.granted_info
                // A null granted_info goes to the agreement flow, the same as an unsuccessful one.
                if (grantedInfo != null && grantedInfo.isSblaSuccess) {
                    processor.process(dialogRequest, processor)
                    return
                }
                OrderDialogChains.handleSblaAgreement(channelInfo, dialogRequest, processor)
                return
            }

            // Symbols that are neither US nor SBLA need no grant here.
            processor.process(dialogRequest, processor)
        }
    }
}
