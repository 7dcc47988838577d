package com.melritec.mdtrade.utils

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.AppContextHolder
import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.manger.OptionPositionManager
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.kotlin.extends_.toSafeDouble
import com.melritec.common.kotlin.extends_.toSafeInt
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.trade.R
import config.TradeConfig
import ordertype.OrderTypeHelper
import settings.SettingsManager

/**
 * 下单提交流程的弹窗责任链：每个环节处理一类弹窗，
 * 通过 processor.process() 把控制权交给下一环节。
 */
class OrderDialogChains private constructor() {
    companion object {
    }

    // ---- 附加订单风险声明 ----
    class AttachedOrderDisclaimerProcessor : DialogChainHandler() {
        /**
         * Each handler either passes the request on by calling processor.process with the same
         * request and processor, or ends the chain. When a dialog is dismissed without that call,
         * the submission stops there.
         */
        override fun process(
            dialogRequest: DialogChain.DialogRequest,
            processor: DialogChainHandler
        ) {
            // An attached order type of 0 skips the disclaimer.
            if (dialogRequest.attachedOrderType() == 0) {
                processor.process(dialogRequest, processor)
                return
            }
            if (!TradeConfig.needsDisclaimer()) {
                processor.process(dialogRequest, processor)
                return
            }
            val dialog: CommonDialog = CommonDialog.fromTitleRes(
                R.string.market_addition_risk_title,
                TenantConfigManager.getInstance().getLocalizedValue("attached_order_disclaimer")
            )
            dialog.setLeftBtn(R.string.comm_cancel,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })
            dialog.setRightBtn(
                R.string.comm_continue,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The disclaimer is recorded as shown before passing on. Cancel only
                        // dismisses, so the order goes no further.
                        TradeConfig.markDisclaimerShown()
                        dialog.dismiss()
                        processor.process(dialogRequest, processor)
                    }
                })
            dialog.setContentGravity(1)
            // The dialog is already built here, but a destroyed host returns without passing on,
            // so the request is dropped.
            if (dialogRequest.hostActivity().isDestroyed) return
            dialog.show(dialogRequest.hostActivity())
        }
    }

    // ---- BCAN 授权校验 ----
    class BcanAuthorizationProcessor : DialogChainHandler() {
        override fun process(
            dialogRequest: DialogChain.DialogRequest,
            processor: DialogChainHandler
        ) {
            if (dialogRequest.hostActivity().isDestroyed) return
            // This passes on when stock info or channel info is missing, when BCAN is already
            // granted, or when bcan_url is empty. Only an ungranted request that has a URL reaches
            // the prompt.
            if (dialogRequest.stockInfo() == null
                || dialogRequest.stockInfo()!!.channel_infos == null
                ||((dialogRequest.stockInfo() != null) && (dialogRequest.stockInfo()!!.channel_infos != null))&&dialogRequest.stockInfo()!!.channel_infos!!.bcan_granted
                || TextUtils.isEmpty(
                    if (dialogRequest.stockInfo() != null) dialogRequest.stockInfo()!!
                        .channel_infos!!.bcan_url else null
                )
            ) {
                processor.process(dialogRequest, processor)
                return
            }
            val dialog: CommonDialog = CommonDialog.fromRes(
                R.string.comm_tips_title, R.string.trade_bcan_confirm_tip
            )
            // The left button continues the order. The right button opens the authorization page
            // and ends the chain.
            dialog.setLeftBtn(R.string.market_continue_place_order,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        processor.process(dialogRequest, processor)
                    }
                })
            dialog.setRightBtn(
                R.string.trade_to_authorize,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val url = dialogRequest.stockInfo()?.channel_infos?.bcan_url
                        AppRoutes.instance.openWebViewWithUrl(url).navigate()
                        dialog.dismiss()
                    }
                })
            dialog.show(dialogRequest.hostActivity())
        }
    }

    // ---- 期权平仓持仓数量校验 ----
    class CloseOnlyPositionProcessor : DialogChainHandler() {
        override fun process(
            dialogRequest: DialogChain.DialogRequest,
            processor: DialogChainHandler
        ) {
            // Only option counters with side 1 are checked, and everything else passes on.
            if (!QuoteUtils.isOption(dialogRequest.counterId()) || 1 != dialogRequest.side()) {
                processor.process(dialogRequest, processor)
                return
            }
            val positionSharesLeftLegs = OptionPositionManager.positionQuantity(
                dialogRequest.counterId()
            )
            // Only a negative position quantity is checked, and the quantity is compared with its
            // absolute value. For example, a position of -3 and a quantity of 5 show the tip with
            // "3". A quantity of 3 passes on.
            if (positionSharesLeftLegs < 0
                && dialogRequest.quantity().toSafeDouble() > Math.abs(
                    positionSharesLeftLegs
                )
            ) {
                val dialog: CommonDialog = CommonDialog.fromTextCancelable(
                    AppContextHolder.getAppContext()
                        .getString(R.string.market_close_position_tip),
                    AppContextHolder.getAppContext()
                        .getString(
                            R.string.market_close_position_sheets,
                            Math.abs(positionSharesLeftLegs.toInt())
                                .toString()
                        ), false
                )
                dialog.setContentGravity(1)
                dialog.setDismissLeftBtn(R.string.market_cancel_place_order)
                dialog.setRightBtn(
                    R.string.market_continue_place_order,
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The chain is continued before this dialog is dismissed. The same
                            // order applies to the other continue buttons below.
                            processor.process(dialogRequest, processor)
                            dialog.dismiss()
                        }
                    })
                if (dialogRequest.hostActivity().isDestroyed) return
                dialog.show(dialogRequest.hostActivity())
                return
            }
            processor.process(dialogRequest, processor)
        }
    }

    // ---- 下单交易股数合理性校验 ----
    class OrderQuantityCheckProcessor : DialogChainHandler() {
        override fun process(
            dialogRequest: DialogChain.DialogRequest,
            processor: DialogChainHandler
        ) {
            // This check runs before the skip setting, so a destroyed host drops the request even
            // when warnings are skipped.
            if (dialogRequest.hostActivity().isDestroyed) return
            if (SettingsManager.getInstance()
                    .isTradeWarningSkipped()
            ) {
                processor.process(dialogRequest, processor)
                return
            }
            if (!QuoteUtils.isCNStock(dialogRequest.counterId())) {
                processor.process(dialogRequest, processor)
                return
            }
            val amountStr = dialogRequest.quantity()
            // Above 1,000,000 only this dialog is shown and the lot-size check is skipped.
            // Continuing from it passes straight to the next handler.
            if (amountStr.toSafeDouble() > 1000000) {
                val dialog: CommonDialog = CommonDialog.fromResCancelable(
                    R.string.trade_notice, R.string.trade_cn_qty_more_than_limit, false
                )
                dialog.setDismissLeftBtn(R.string.comm_cancel)
                dialog.setRightBtn(
                    R.string.trade_continue_trade,
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            processor.process(dialogRequest, processor)
                            dialog.dismiss()
                        }
                    })
                dialog.show(dialogRequest.hostActivity())
                return
            }
            val stockInfo = dialogRequest.stockInfo()
            val lotSize =
                if (stockInfo != null) stockInfo.getLotSize(dialogRequest.side()) else null
            var everTriggered =
                false
            if (dialogRequest.side() == 1) {
                // Side 1 is flagged only when the lot size is a positive number and the quantity
                // is not a whole number of lots. For example, a lot of 100 and a quantity of 250
                // leave 50, so the dialog shows.
                if (!TextUtils.isEmpty(lotSize)
                    && lotSize.toSafeInt() > 0 && amountStr.toSafeInt() % lotSize.toSafeInt() != 0
                ) everTriggered =
                    true
            } else if (dialogRequest.side() == 2) {
                val minOptionTradeQty = OptionPositionManager.availableQuantity(
                    dialogRequest.counterId()
                )
                if (!TextUtils.isEmpty(lotSize)) {
                    // Sells of this kind are exempt when the available quantity is positive but
                    // below one lot. For example, with 30 available and a lot of 100, selling 30
                    // is not flagged. With 0 available and a lot of 100, selling 30 is flagged.
                    everTriggered = if (lotSize.toSafeInt() > 0
                        && !(minOptionTradeQty > 0 && minOptionTradeQty < lotSize.toSafeInt())
                        && amountStr.toSafeInt() % lotSize.toSafeInt() != 0
                    ) true else false
                }
            } else {
                // Sides other than 1 and 2 pass on without a lot check.
                processor.process(dialogRequest, processor)
                return
            }
            if (!everTriggered) {
                processor.process(dialogRequest, processor)
                return
            }
            val dialog: CommonDialog = CommonDialog.fromTextCancelable(
                "", AppContextHolder.getAppContext().getString(R.string.trade_cn_qty_invalid), false
            )
            dialog.setDismissLeftBtn(R.string.comm_cancel)
            dialog.setRightBtn(
                R.string.comm_confirm,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        processor.process(dialogRequest, processor)
                        dialog.dismiss()
                    }
                })
            dialog.show(dialogRequest.hostActivity())
        }
    }

    // ---- CAR 授权校验 ----
    class CarAuthorizationProcessor : DialogChainHandler() {
        override fun process(
            dialogRequest: DialogChain.DialogRequest,
            processor: DialogChainHandler
        ) {
            if (dialogRequest.hostActivity().isDestroyed) return
            // Missing stock info or channel info passes on without a CAR check.
            if (dialogRequest.stockInfo() == null || dialogRequest.stockInfo()!!.channel_infos == null
            ) {
                processor.process(dialogRequest, processor)
                return
            }
            val info = dialogRequest.stockInfo()!!.channel_infos
            if (info == null) {
                processor.process(dialogRequest, processor)
                return
            }
            // The not-granted and the expired cases each show a dialog. Both Cancel and the link
            // button end the chain, and only the remaining case passes on.
            if (info != null && !info.car_granted) {
                val dialog: CommonDialog = CommonDialog.fromRes(
                    R.string.trade_notice, R.string.trade_car_not_complete
                )
                dialog.setLeftBtn(R.string.comm_cancel,
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                        }
                    })
                dialog.setRightBtn(
                    R.string.market_dialog_go_risk2,
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            AppRoutes.instance.openWebViewWithUrl(info.car_granted_url).navigate()
                            dialog.dismiss()
                        }
                    })
                dialog.show(dialogRequest.hostActivity())
            } else if (info != null && info.car_granted && info.car_expired) {
                val dialog: CommonDialog = CommonDialog.fromRes(
                    R.string.trade_notice, R.string.trade_car_expired
                )
                dialog.setLeftBtn(R.string.comm_cancel,
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                        }
                    })
                dialog.setRightBtn(
                    R.string.market_dialog_go_risk2,
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            AppRoutes.instance.openWebViewWithUrl(info.car_granted_url).navigate()
                            dialog.dismiss()
                        }
                    })
                dialog.show(dialogRequest.hostActivity())
            } else {
                processor.process(dialogRequest, processor)
            }
        }
    }

    // ---- 组合订单提交（改单），不再向下传递 ----
    class ComposeOrderProcessor : DialogChainHandler() {
        /**
         * This handler is the end of the chain and never calls processor.process. When
         * orderCompose() is null it does nothing, so nothing is submitted. context() must be a
         * FragmentActivity, or the cast throws.
         */
        override fun process(
            dialogRequest: DialogChain.DialogRequest,
            processor: DialogChainHandler
        ) {
            val newCompose = dialogRequest.orderCompose()
            if (newCompose != null) {
                OrderUtils.modifyOrder(
                    newCompose,
                    dialogRequest.quantity(),
                    dialogRequest.price(),
                    dialogRequest.triggerPrice(),
                    dialogRequest.trailingAmount(),
                    dialogRequest.trailingPercent(),
                    dialogRequest.limitOffset(),
                    dialogRequest.modifyAttachedParams(),
                    dialogRequest.expireDate(),
                    dialogRequest.context() as FragmentActivity,
                    OrderSubmitSoundListener(dialogRequest),
                    dialogRequest.stockInfo()?.company_name,
                    dialogRequest.tradeSession(),
                    dialogRequest.orderId(),
                    dialogRequest.dealInfo(),
                    dialogRequest.isModify()
                )
            }
        }
    }

    // ---- 高买低卖提示校验 ----
    class HighRiskWarningProcessor : DialogChainHandler() {
        override fun process(
            dialogRequest: DialogChain.DialogRequest,
            processor: DialogChainHandler
        ) {
            // ODD order types (matched case-insensitively) and exempt counters skip the warning.
            if ("ODD".equals(
                    dialogRequest.orderType(),
                    ignoreCase = true
                ) || QuoteUtils.isWarningExempt(dialogRequest.counterId())
            ) {
                processor.process(dialogRequest, processor)
                return
            }
            val accountService = AppRoutes.instance.openAccountService().navigate().service() as AccountService
            val warning = TradeHintFormatter.formatWarning(
                dialogRequest.counterId(),
                dialogRequest.lastPrice(),
                dialogRequest.side(),
                dialogRequest.referencePrice(),
                dialogRequest.positionCost(),
                dialogRequest.tradeSession(),
                dialogRequest.price(),
                dialogRequest.orderType()
            )
            if (TextUtils.isEmpty(warning)) {
                processor.process(dialogRequest, processor)
                return
            }
            // Accounts for which isDemoAccount() is false pass on without seeing the warning.
            if (!accountService.isDemoAccount()) {
                processor.process(dialogRequest, processor)
                return
            }
            if (OrderTypeHelper
                    .isEligibleOrderType(dialogRequest.orderType())
            ) {
                processor.process(dialogRequest, processor)
                return
            }
            if (dialogRequest.hostActivity().isDestroyed) return
            // This handler does not pass on by itself. Continuation is left to
            // HighRiskWarningListener, which receives the processor and the request.
            BaseSettingWarningView.create(
                AppContextHolder.getAppContext().getString(R.string.hight_buy_low_sell_tip),
                warning,
                AppContextHolder.getAppContext().getString(R.string.market_fund_deal_continue),
                dialogRequest.hostActivity(),
                HighRiskWarningListener(accountService, processor, dialogRequest)
            )
        }
    }
}
