package com.melritec.mdtrade.utils

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import app.AppContextHolder
import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.TradeService
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.common.webview.ClickTracker
import com.melritec.core.uitls.NumberUtils
import com.melritec.mdtrade.dialogs.OrderTransformDialog
import com.melritec.trade.R
import event.EventBusHelper
import ordertype.OrderTypeChecker
import settings.SettingsManager
import skin.support.content.res.SkinCompatResources
import java.math.BigDecimal

object OrderDialogChains {
    /**
     * 按错误码把不支持的订单类型转换为支持的类型
     */
    class OrderTypeTransformProcessor : DialogChainHandler() {
        /**
         * @param autoSubmit 是否自动提交
         */
        private fun showOrderTransformDialog(
            dialogRequest: DialogChain.DialogRequest,
            processor: DialogChainHandler,
            changedDealType: String,
            autoSubmit: Boolean = true
        ) {
            val counter = dialogRequest.counterId
            val info: OrderStockInfo? = dialogRequest.stockInfo
            val channelInfos = info?.channel_infos
            val list = OrderTypeHelper.getOrderTypes(
                counter,
                false,
                channelInfos?.supportOrderTypes
            )
            //切换的新类型不支持，跳过风险框
            if (list.isNotEmpty() && !list.contains(changedDealType)) {
                processor.handle(dialogRequest,processor)
                return
            }

            val dialog = OrderTransformDialog()
            dialog.setTypeTexts(
                AppContextHolder.getContext().getString(
                    R.string.dialog_transform_order_type_s,
                    AppContextHolder.getContext().getString(
                        OrderComposeHelper.getOrderTypeLabelRes(dialogRequest.dealType)
                    )
                ),
                AppContextHolder.getContext().getString(
                    R.string.dialog_order_type_s,
                    AppContextHolder.getContext().getString(
                        OrderComposeHelper.getOrderTypeLabelRes(changedDealType)
                    )
                )
            )
            // The event is posted and the type changed before dismiss, so the request already
            // carries the new type when it is resubmitted.
            dialog.setConfirmClickListener(View.OnClickListener {
                EventBusHelper.post("code_change_deal_type", changedDealType)
                dialogRequest.setDealType(changedDealType)
                dialog.dismiss()
                // With autoSubmit false the chain stops here, and the user places the changed
                // order again by hand.
                if (autoSubmit) {
                    processor.handle(dialogRequest,processor)
                }
            })
            // Cancel keeps the original type and still continues the chain.
            dialog.setCancelClickListener(View.OnClickListener {
                dialog.dismiss()
                processor.handle(dialogRequest,processor)
            })
            dialog.show(dialogRequest.activity)
        }

        override fun handle(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            // The type is recorded before any early return, so later handlers always see the type
            // the user first chose, even when no transform happens.
            val preTransDealType = dialogRequest.dealType
            dialogRequest.setPreTransDealType( preTransDealType)
            // The prompt is never shown when the user turned it off, for CN or SG counters, or for
            // orders whose source is NO_TRANSFORM; the request goes on unchanged.
            if (SettingsManager.getInstance().isTransformPromptDisabled()
                || QuoteUtils.isCN(dialogRequest.counterId)
                || QuoteUtils.isSG(dialogRequest.counterId)
                || dialogRequest.orderSource == CommonConst.OrderSource.NO_TRANSFORM) {
                processor.handle(dialogRequest,processor)
                return
            }

            val code = dialogRequest.errorCode

            // For HK, each error code maps to a transform pair. ELO→ALO, ALO→ELO and AO→MO apply
            // only when orderSide is 0. MO→AO applies on any side. Any other type or code goes on
            // unchanged.
            if (QuoteUtils.isHK(dialogRequest.counterId)) {
                if (10201 == code
                    || 10203 == code
                    || 10204 == code
                ) {
                    if ("ELO" == dialogRequest.dealType
                        && dialogRequest.orderSide == 0
                    ) {
                        showOrderTransformDialog(dialogRequest, processor, "ALO")
                        return
                    } else if ("MO" == dialogRequest.dealType) {
                        showOrderTransformDialog(dialogRequest, processor, "AO")
                        return
                    } else {
                        processor.handle(dialogRequest,processor)
                        return
                    }
                } else if (10205 == code) {
                    if ("ALO" == dialogRequest.dealType
                        && dialogRequest.orderSide == 0
                    ) {
                        showOrderTransformDialog(dialogRequest, processor, "ELO")
                        return
                    } else if ("AO" == dialogRequest.dealType
                        && dialogRequest.orderSide == 0
                    ) {
                        showOrderTransformDialog(dialogRequest, processor, "MO")
                        return
                    } else {
                        processor.handle(dialogRequest,processor)
                        return
                    }
                } else if (10500 == code) {
                    if ("ALO" == dialogRequest.dealType) {
                        showOrderTransformDialog(dialogRequest, processor, "ELO")
                        return
                    } else if ("AO" == dialogRequest.dealType) {
                        showOrderTransformDialog(dialogRequest, processor, "MO")
                        return
                    } else {
                        processor.handle(dialogRequest,processor)
                        return
                    }
                } else if (10701 == code
                    || 10703 == code
                    || 10704 == code
                    || 10705 == code
                ) {
                    if ("ELO" == dialogRequest.dealType
                        && dialogRequest.orderSide == 0
                    ) {
                        showOrderTransformDialog(dialogRequest, processor, "ALO")
                        return
                    } else if ("MO" == dialogRequest.dealType) {
                        showOrderTransformDialog(dialogRequest, processor, "AO")
                        return
                    } else {
                        processor.handle(dialogRequest,processor)
                        return
                    }
                } else {
                    processor.handle(dialogRequest,processor)
                    return
                }
            } else if (QuoteUtils.isUS(dialogRequest.counterId)) {
                if (20100 == code) {
                    if ("MO" == dialogRequest.dealType) {
                        // 变单后不自动继续提交
                        showOrderTransformDialog(
                            dialogRequest,
                            processor,
                            "LO",
                            false
                        )
                        return
                    } else {
                        processor.handle(dialogRequest,processor)
                        return
                    }
                } else if (20300 == code) {
                    if ("MO" == dialogRequest.dealType) {
                        showOrderTransformDialog(
                            dialogRequest,
                            processor,
                            "LO",
                            false
                        )
                        return
                    } else {
                        processor.handle(dialogRequest,processor)
                        return
                    }
                } else {
                    processor.handle(dialogRequest,processor)
                    return
                }
            } else {
                processor.handle(dialogRequest,processor)
                return
            }
        }
    }

    /**
     * 专业投资者申请
     */
    class PiGrantedProcessor : DialogChainHandler() {
        override fun handle(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            // A destroyed activity cannot host the dialog, so the check is skipped and the request
            // goes on.
            if (dialogRequest.activity.isDestroyed) {
                processor.handle(dialogRequest,processor)
                return
            }
            val info: OrderStockInfo? = dialogRequest.stockInfo
            val piGranted = info?.channel_infos?.pi_granted
            // Without a pi_granted value there is nothing to check.
            if (piGranted == null) {
                processor.handle(dialogRequest,processor)
                return
            }
            val info1: OrderStockInfo? = dialogRequest.stockInfo
            // The prompt is skipped when the user is granted, when no application URL exists, when
            // trading status is not "OPEN", or when the tenant feature disables the check.
            if (info1?.channel_infos?.pi_granted == true ||
                TextUtils.isEmpty(info?.channel_infos?.pi_granted_url)
                || dialogRequest.tradeStatus != "OPEN"
                || TenantConfigManager.getInstance().isFeatureEnabled("pi_product_orderplace_nocheck")) {
                processor.handle(dialogRequest,processor)
                return
            }

            //获取弹出的具体参数
            val customButton =
                TenantConfigManager.getInstance().getLocalizedValue("NonPI_PlaceVAOrder_Popup_Button")
            val customContent =
                TenantConfigManager.getInstance().getLocalizedValue("NonPI_PlaceVAOrder_Popup_Content")
            // The tenant texts replace the defaults only when both button and content are set. In
            // that case the right button continues the order instead of opening the application
            // page.
            val ignoreJumpUrl =
                customButton.isNullOrEmpty().not() && customContent.isNullOrEmpty().not()

            val dialog = CommonDialog.newInstance(
                R.string.trade_notice,
                if (customContent.isNullOrEmpty()) {
                    AppContextHolder.getContext()
                        .getString(R.string.trade_pi_professional_investor_certification_process)
                } else {
                    customContent
                }
            )
            // Cancel only dismisses the dialog, so the order chain ends here.
            dialog.setLeftBtn(
                R.string.comm_cancel,
                View.OnClickListener {
                dialog.dismiss()
            })
            val rightButton = if (customButton.isNullOrEmpty()) {
                AppContextHolder.getContext().getString(R.string.market_dialog_go_risk2)
            } else {
                customButton
            }
            dialog.setRightBtn(
                rightButton,
                View.OnClickListener {
                if (ignoreJumpUrl) {
                    processor.handle(dialogRequest,processor)
                } else {
                    // Opening the application page does not continue the chain, so the order is
                    // not submitted.
                    AppRoutes.openWebViewWithUrl(
                        ClickTracker.getBaseUrl() +
                                (dialogRequest.stockInfo?.channel_infos?.pi_granted_url ?: "")
                    ).navigation()
                }
                dialog.dismiss()
            })
            dialog.show(dialogRequest.activity)
        }
    }

    /**
     * 交易服务校验，通过后继续处理
     */
    class ServiceCheckProcessor : DialogChainHandler() {
        override fun handle(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            val service = AppRoutes.openTradeService().navigation().get() as TradeService
            // When the activity is gone, verification is not started and the chain ends.
            if(dialogRequest.activity.isDestroyed) return
            service.startVerification(
                dialogRequest.activity,
                TokenCheckCallback(processor,dialogRequest)
            )
        }
        class TokenCheckCallback(
            private val processor: DialogChainHandler,
            private val dialogRequest: DialogChain.DialogRequest
        ) : TradeService.TokenCheckCallback {
            override fun onSuccess(token: String?) {
                processor.handle(dialogRequest,processor)
            }

            /**
             * Cancelling verification leaves the chain stopped, so the order is not submitted.
             */
            override fun onCancel() {
            }
        }
    }

    /**
     * 最小出价提示
     */
    class MinimumBidSizeProcessor : DialogChainHandler() {
        override fun handle(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            val accountService = AppRoutes.openAccountService().navigation().get() as AccountService

            // Defaults to a match, so a price with no bid-size entry never triggers the tip.
            dialogRequest.setPriceMatchBidSize(true)
            val priceBidSize = DealInfoBean.getPriceBidSize(dialogRequest.price, dialogRequest.bidSizeList)
            if (priceBidSize != null) {
                val bidSize = priceBidSize.bid_size
                // 价格按最小变动单位取整后与原价比较
                if (BigDecimal(dialogRequest.price).compareTo(
                        BigDecimal(
                            NumberUtils.multiply(
                                NumberUtils.divide(
                                    dialogRequest.price,
                                    bidSize
                                ).toInt().toString(),
                                bidSize
                            ).toString()
                        )
                    ) == 0
                ) {
                    dialogRequest.setPriceMatchBidSize(true)
                } else {
                    dialogRequest.setPriceMatchBidSize(false)
                }
            }

            // && binds tighter than ||, so CN counters are always checked and HK counters only for
            // non-market order types.
            val isNeedCheckBidSize = (QuoteUtils.isCN(dialogRequest.counterId)
                    || QuoteUtils.isHK(dialogRequest.counterId)
                    && !OrderTypeChecker.isMarketOrderType(dialogRequest.dealType)
                    )


            // The tip is shown only when the account service reports risk disclosed, the market
            // needs the check, and the price is off the tick grid.
            if (accountService.isRiskDisclosed() && isNeedCheckBidSize && !dialogRequest.isPriceMatchBidSize) {
                // For CN the market name is left out, so the label is a space followed by the
                // symbol.
                val marketLabel = StringBuilder()
                    .append(
                        if (QuoteUtils.isCN(dialogRequest.counterId))
                            ""
                        else
                            QuoteUtils.getMarketName(dialogRequest.counterId)
                    )
                    .append(" ")
                    .append(dialogRequest.symbol)
                    .toString()

                val bidSize = priceBidSize.bid_size
                val orderSize = dialogRequest.price

                val spannedTip: Spannable = SpannableString(
                    String.format(
                        AppContextHolder.getContext().getString(R.string.market_bid_size_tip3),
                        marketLabel,
                        bidSize,
                        orderSize
                    )
                )

                // Each highlight is placed at the first occurrence of its text within the
                // formatted tip.
                if (!TextUtils.isEmpty(marketLabel)) {
                    spannedTip.setSpan(
                        ForegroundColorSpan(
                            SkinCompatResources.getColor(
                                AppContextHolder.getContext(),
                                R.color.text_color_1
                            )
                        ),
                        spannedTip.indexOf(marketLabel),
                        spannedTip.indexOf(marketLabel) + marketLabel.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spannedTip.setSpan(
                        StyleSpan(
                            Typeface
                                .BOLD
                        ),
                        spannedTip.indexOf(marketLabel),
                        (spannedTip.indexOf(marketLabel) + marketLabel.length),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }

                if (!TextUtils.isEmpty(bidSize)) {
                    spannedTip.setSpan(
                        ForegroundColorSpan(
                            SkinCompatResources.getColor(
                                AppContextHolder.getContext(),
                                R.color.warning_color
                            )
                        ),
                        spannedTip.indexOf(bidSize),
                        spannedTip.indexOf(bidSize) + bidSize.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                if (!TextUtils.isEmpty(orderSize)) {
                    spannedTip.setSpan(
                        ForegroundColorSpan(
                            SkinCompatResources.getColor(
                                AppContextHolder.getContext(),
                                R.color.warning_color
                            )
                        ),
                        spannedTip.indexOf(orderSize),
                        (spannedTip.indexOf(orderSize) + orderSize.length),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }

                // The request goes on only through the listener's onSuccess. onFail leaves the
                // chain stopped.
                BaseSettingWarningView.createWithNoRepeatContent(
                    AppContextHolder.getContext().getString(R.string.minimum_bid_size_alert),
                    spannedTip,
                    AppContextHolder.getContext().getString(R.string.comm_continue),
                    AppContextHolder.getContext().getString(R.string.trade_modify_order_not_repeat),
                    dialogRequest.activity,
                    AccountFlagSwitchListener(accountService,processor,dialogRequest)
                )
                    .setTip(AppContextHolder.getContext().getString(R.string.trade_minimum_price_change_alert_enable))

            } else {
                processor.handle(dialogRequest,processor)
            }
        }
        /**
         * Continues the order once the warning is accepted. BID_SIZE_ALTER tells the view which
         * setting the no-repeat option toggles.
         */
        class AccountFlagSwitchListener(
            private val accountService: AccountService,
            private val processor: DialogChainHandler,
            private val dialogRequest: DialogChain.DialogRequest
        ) : BaseSettingWarningView.SettingSwitchListener {
            override fun onSuccess() {
                processor.handle(dialogRequest,processor)
            }

            override fun getSettingType(): Int {
                return BaseSettingWarningView.BID_SIZE_ALTER
            }

            override fun onFail(errorCode: String?, msg: String?) {
            }
        }

    }
}
