/*
 * Holds the steps of an order-placement chain. Each nested DialogChainHandler looks at a
 * DialogChain.DialogRequest and does one of three things: it hands the request on through
 * processor.process; it shows a dialog, toast or warning and resumes only from a confirming click
 * or listener; or it returns and stops the order. The companion holds helpers that several steps
 * share, such as the fractional-quantity and short-sell tests. Steps read account, tenant and
 * position singletons. They also write values onto the shared request (deal type, session, time in
 * force, sell-position and bid-size flags) that later steps and the submit step read.
 * ComposeOrderProcessor, ModifyOrderChain and SubmitOrderProcessor end the chain by sending the
 * order.
 */
package com.melritec.mdtrade.utils

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder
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
import settings.SettingsManager
import android.text.SpannableString
import android.text.Spanned
import com.melritec.android.mdtrade.export.entity.CapitalAccountChannel
import com.melritec.android.mdtrade.export.manger.TradableCheckHelper
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.common.global.entity.OrderGrantedInfo
import com.melritec.common.kotlin.extends_.toSafeBigDecimal
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.utils.track.TrackHelper
import com.melritec.core.uitls.NumberUtils
import com.melritec.mdtrade.widget.normal.OrderCheckDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.math.BigDecimal
import eventbus.EventBusHelper
import com.melritec.android.mdtrade.export.util.DialogChain.DialogRequest
import com.melritec.common.kotlin.extends_.stringToDouble
import com.melritec.common.router.service.WealthService
import com.melritec.mdtrade.dialogs.EtfInsufficientExperienceDialog
import com.melritec.mdtrade.dialogs.EtfTradeConfirmDialog
import tradeevent.PauseChartEvent
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.kotlin.extends_.toSafeDecimal
import com.melritec.common.manager.CurrencyManager
import com.melritec.common.router.Router
import com.melritec.common.utils.NoticeTextHelper
import com.melritec.common.webview.ClickTracker
import com.melritec.common.webview.LBJsApi
import com.melritec.core.uitls.NumberUtils2
import com.melritec.mdtrade.dialogs.LinerRiskDialog
import global.longbridge.libpierui.dialog.AlertOptionsDialog
import android.graphics.Typeface
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.common.router.service.TradeService
import com.melritec.mdtrade.dialogs.OrderTransformDialog
import ordertype.OrderTypeChecker
import skin.support.content.res.SkinCompatResources
import com.melritec.android.mdmarket.export.manager.MarketAccessManager
import com.melritec.android.mdmarket.export.util.EventTracker
import com.melritec.common.kotlin.extends_.toBigDecimalSafe
import com.melritec.common.utils.VendorFeatureConfig
import com.melritec.core.multilingual.LanguageUtils
import com.melritec.mdtrade.dialogs.PurchasingPowerDialog
import com.melritec.mdtrade.dialogs.RiskStatementOfExtendedNightTradingDialog
import android.content.Context
import android.view.Gravity
import app.api.ApiService
import com.melritec.common.global.entity.OrderGrantedInfoBean
import com.melritec.common.global.entity.isSblaSuccess
import com.melritec.common.kotlin.extends_.parseDoubleOrDefault
import com.melritec.common.uiLib.dialog.BaseDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import com.melritec.android.mdtrade.export.entity.AttachedParams
import com.melritec.android.mdtrade.export.entity.Order
import com.melritec.android.mdtrade.export.entity.OrderCompose
import com.melritec.android.mdtrade.export.util.TokenVerifyTracker
import com.melritec.common.base.FBaseActivity
import com.melritec.common.manager.OrderRejectGuideManager
import com.melritec.common.tracker.ApiTracker
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.utils.SoundPlayer
import com.melritec.common.utils.ToastUtils
import com.melritec.common.utils.trackdata.TrackDataUtils
import com.melritec.core.concurrent.ThreadUtils
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.mdtrade.dialogs.OrderSubmitSuccessDialog
import com.melritec.mdtrade.manager.OrderManager
import com.melritec.mdtrade.order.submit.OrderSubmit
import com.melritec.mdtrade.widget.normal.DealFailDialog
import com.melritec.mdtrade.widget.normal.OrderRejectGuideDialog
import currency.CurrencyHelper
import event.OrderSubmitEvent
import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg
import com.melritec.android.mdtrade.export.util.OptionStrategyChecks
import com.melritec.common.kotlin.extends_.toDecimal

/**
 * 下单提交流程的弹窗责任链：每个环节处理一类弹窗，
 * 通过 processor.process() 把控制权交给下一环节。
 */
class OrderDialogChains private constructor() {
    /**
     * Static helpers that several steps call. The companion keeps no fields, so each call works
     * only from its arguments and the singletons it reads.
     */
    companion object {
        /**
         * Returns true only for a US symbol whose quantity has a fractional part, found as the
         * remainder of qty divided by 1. For example, "1.5" gives 0.5, so true, and "2" gives 0.0,
         * so false. Non-US symbols return false at once, whatever the quantity.
         * RthForceChangeHandler, FractionalSharesRiskProcessor and others use this result to
         * decide whether their dialogs apply.
         */
        fun hasFractionalQuantity(request: DialogChain.DialogRequest): Boolean {
            if (!QuoteUtils.isUsSymbol(request.symbol)) {
                return false
            }
            return !(request.qty.toSafeDouble() % 1 == 0.0)
        }

        /**
         * Decides whether a side 2 order needs the short-sell path; any other side returns false.
         * For side 2, a position above zero from OptionPositionManager returns false. A zero or
         * negative position returns whatever TradeOrderHelper reports about short-sell support for
         * this symbol and order type. FinancingLineProcessor, EmptyPositionSellStep and
         * ShortSellGrantStep all gate on this result.
         */
        fun needsShortSellAgreement(request: DialogChain.DialogRequest): Boolean {
            if (2 != request.side) return false
            // Example: a position of 100 returns false here without asking TradeOrderHelper, while
            // a position of 0 or -5 falls through to the helper.
            return if (OptionPositionManager.instance.getPosition(request.symbol) > 0) {
                false
            } else TradeOrderHelper.instance.isShortSellSupported(request.symbol, request.orderType)
        }

        /**
         * Runs from ShortSellGrantStep once the SBLA grant is found not successful. Only the
         * destroyed-host and missing-link cases resume the chain. Every other path leads the user
         * to the agreement page, either through a rejection dialog or directly, and returns
         * without calling chainHandler, so the order goes no further from here.
         */
        fun handleSblaAgreement(
            channelInfo: CapitalAccountChannel,
            request: DialogChain.DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            // A destroyed host resumes the chain instead of stopping, so the order continues
            // without this prompt.
            if (request.context.isDestroyed) {
                chainHandler.process(request, chainHandler)
                return
            }

            // sblaInfo may be null when the channel has no granted info. The status test below
            // then fails and the agreement page opens directly.
            val sblaInfo = channelInfo.granted_info?.sbla
            val agreementUrl = TenantConfigManager.getInstance()
                .getUrlValue("sbla_agreement_link")
            // With no agreement link configured for the tenant, the step has nowhere to send the
            // user, so it resumes the chain.
            if (agreementUrl.isNullOrEmpty()) {
                chainHandler.process(request, chainHandler)
                return
            }

            // The ?. comparisons are false when sblaInfo or its expired flag is null. So only an
            // explicit not-signed, not-expired entry shows the rejection dialog, and any other
            // state falls through to open the page.
            if (sblaInfo?.status == OrderGrantedInfo.NO_SIGNED && sblaInfo?.expired == false) {
                val dialog = CommonDialog.newInstance(
                    R.string.trade_order_rejected,
                    R.string.trade_not_authorized_short_selling
                )
                dialog.setDismissLeftBtn(R.string.comm_cancel)
                // The apply button opens the agreement page and dismisses with state loss allowed;
                // the cancel button only dismisses. Neither calls chainHandler, so the order stops
                // whichever button is pressed.
                dialog.setRightBtn(R.string.comm_apply, View.OnClickListener{
                    AppRoutes.instance.openWebViewWithUrl(agreementUrl).navigate()
                    dialog.dismissAllowingStateLoss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                })
                dialog.show(request.context)
                return
            }

            // Every state other than the one tested above opens the agreement page without a
            // dialog and leaves the chain stopped.
            AppRoutes.instance.openWebViewWithUrl(agreementUrl).navigate()
        }

        /**
         * Called by EligibilityProcessor for market orders. When isPasswordExpired() is false, the
         * request passes on at once. Otherwise a no-repeat warning is shown, and whether the chain
         * resumes is left to AccountSwitchListener, which receives the account service, the
         * handler and the request.
         */
        fun showMarketOrderNotice(
            request: DialogChain.DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            // The account service is looked up through the router on each call and cast to
            // AccountService; the cast throws if the router returns another type.
            val accountService = AppRoutes.instance.openAccountService().navigate().getService() as AccountService
            // The notice appears only when isPasswordExpired() returns true.
            if (accountService.isPasswordExpired().not()) {
                chainHandler.process(request, chainHandler)
                return
            }

            // The title and the cancel, continue and settings labels come from app resources,
            // while the body is the tenant's localized market_order_reminder text.
            BaseSettingWarningView.createWithNoRepeatOptions(
                AppContextHolder.getContext().getString(R.string.trade_market_order_notice),
                TenantConfigManager.getInstance().getLocalizedValue("market_order_reminder"),
                AppContextHolder.getContext().getString(R.string.comm_cancel),
                AppContextHolder.getContext().getString(R.string.market_continue_place_order),
                AppContextHolder.getContext().getString(R.string.market_open_in_setting),
                false,
                request.context.supportFragmentManager,
                AccountSwitchListener(Ref.ObjectRef<AccountService>().apply { element = accountService }, chainHandler,request)
            )
        }

        /**
         * Shows the short-sell risk disclaimer with a link span over the protocol text and hands
         * the outcome to UsShortSellRiskListener, which gets the channel info, the handler and the
         * request. It is called by ShortSellGrantStep for US symbols without a short-sell grant,
         * and by the confirm button of ShortSellingHandler's option dialog.
         */
        fun showShortSellDisclaimer(
            channelInfo: CapitalAccountChannel,
            request: DialogChain.DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            // A destroyed host passes the request on rather than dropping it.
            if (request.context.isDestroyed) {
                chainHandler.process(request, chainHandler)
                return
            }

            // The message and the link text are separate resources. The link is found by searching
            // the message, so a translation whose message lacks the link text gets no span.
            val spannableString = SpannableString(
                AppContextHolder.getContext().getString(R.string.trade_risk_disclaimer_us_short_sell_check)
            )
            val hyperLinkText = AppContextHolder.getContext()
                .getString(R.string.trade_risk_disclaimer_us_short_sell_check_protocol)
            // indexOf returns -1 when the link text is absent, and the range test below rejects
            // that value.
            val spanStart = spannableString.indexOf(hyperLinkText)
            val spanEnd = spanStart + hyperLinkText.length
            // The link span is applied only when the link text lies inside the message.
            // Example: with message length 20, link text at 15 of length 5 gives spanEnd 20, which
            // is <= 20, so the span is set.
            if (spanStart != -1 && spanStart < spannableString.length &&
                spanEnd > spanStart && spanEnd <= spannableString.length
            ) {
                // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the span's start part of the
                // span, and text inserted at its end fall outside it.
                spannableString.setSpan(
                    SecuritiesLendingSpan(),
                    spanStart,
                    spanEnd,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            // The body is the tenant's localized short_selling_disclaimer text, and the spannable
            // with the link is passed as the extra line. The two buttons are cancel and confirm.
            BaseSettingWarningView.createWithNoRepeatOptions(
                AppContextHolder.getContext().getString(R.string.trade_risk_disclaimer_us_short_sell),
                TenantConfigManager.getInstance()
                    .getLocalizedValue("short_selling_disclaimer"),
                AppContextHolder.getContext().getString(R.string.comm_cancel),
                AppContextHolder.getContext().getString(R.string.comm_confirm),
                spannableString,
                true,
                request.context.supportFragmentManager,
                UsShortSellRiskListener(channelInfo, chainHandler,request)
            )
        }
    }

    // ---- 附加订单风险声明 ----
    class AttachedOrderDisclaimerProcessor : DialogChainHandler() {
        /**
         * Shows the attached-order disclaimer only when the request carries a non-zero attached
         * order type and TradeConfig reports that the disclaimer is still needed. Continue records
         * the disclaimer as shown and resumes; cancel only dismisses, so the order stops.
         */
        override fun process(
            dialogRequest: DialogChain.DialogRequest,
            processor: DialogChainHandler
        ) {
            // An attached order type of 0 skips the step entirely.
            if (dialogRequest.attachedOrderType() == 0) {
                processor.process(dialogRequest, processor)
                return
            }
            if (!TradeConfig.needsDisclaimer()) {
                processor.process(dialogRequest, processor)
                return
            }
            // The title is a resource, and the body is the tenant's localized
            // attached_order_disclaimer text.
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
                        // The shown mark is written before dismissing and resuming, so it is kept
                        // even when a later step stops the order.
                        TradeConfig.markDisclaimerShown()
                        dialog.dismiss()
                        processor.process(dialogRequest, processor)
                    }
                })
            dialog.setContentGravity(1)
            // The dialog is built before this check, but a destroyed host returns without showing
            // it and without passing on, so the request is dropped.
            if (dialogRequest.hostActivity().isDestroyed) return
            dialog.show(dialogRequest.hostActivity())
        }
    }

    // ---- BCAN 授权校验 ----
    class BcanAuthorizationProcessor : DialogChainHandler() {
        /**
         * Offers BCAN authorization when the channel info says it is not granted and carries a
         * non-empty bcan_url. The left button continues the order; the right button opens the URL
         * and leaves the chain stopped.
         */
        override fun process(
            dialogRequest: DialogChain.DialogRequest,
            processor: DialogChainHandler
        ) {
            // A destroyed host drops the request here without passing it on.
            if (dialogRequest.hostActivity().isDestroyed) return
            // Because || short-circuits, the !! reads after the null tests run only once stockInfo
            // and channel_infos are known to be non-null. The third clause reduces to
            // bcan_granted, and an empty or null bcan_url also passes on. Example: granted false
            // with url "" passes on, while granted false with a non-empty url shows the dialog.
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
            // Continue dismisses first and then resumes, so the order goes on without authorizing.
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
                        // The URL is read again through ?. when the button is pressed rather than
                        // captured earlier, so it reflects the request at click time.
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
        /**
         * Checks options on side 1 against a negative position. When the order quantity exceeds
         * the absolute position, a dialog shows that absolute count and lets the user continue.
         * All other requests pass on.
         */
        override fun process(
            dialogRequest: DialogChain.DialogRequest,
            processor: DialogChainHandler
        ) {
            // Non-options and any side other than 1 pass on without reading positions.
            if (!QuoteUtils.isOption(dialogRequest.counterId()) || 1 != dialogRequest.side()) {
                processor.process(dialogRequest, processor)
                return
            }
            val positionSharesLeftLegs = OptionPositionManager.positionQuantity(
                dialogRequest.counterId()
            )
            // Example: position -3 with quantity "5" gives 5 > 3, so the dialog shows 3, while
            // quantity "2" passes on. A position of 0 or above never shows the dialog.
            if (positionSharesLeftLegs < 0
                && dialogRequest.quantity().toSafeDouble() > Math.abs(
                    positionSharesLeftLegs
                )
            ) {
                // The count shown is abs of toInt(), so a fractional position is truncated toward
                // zero first: -2.5 becomes -2 and is shown as 2.
                val dialog: CommonDialog = CommonDialog.fromTextCancelable(
                    AppContextHolder.getContext()
                        .getString(R.string.market_close_position_tip),
                    AppContextHolder.getContext()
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
                        // Continue resumes the chain before dismissing this dialog; the left
                        // button only dismisses.
                        override fun onClick(v: View?) {
                            processor.process(dialogRequest, processor)
                            dialog.dismiss()
                        }
                    })
                // A destroyed host returns before showing and without passing on, which drops the
                // request.
                if (dialogRequest.hostActivity().isDestroyed) return
                dialog.show(dialogRequest.hostActivity())
                return
            }
            processor.process(dialogRequest, processor)
        }
    }

    // ---- 下单交易股数合理性校验 ----
    class OrderQuantityCheckProcessor : DialogChainHandler() {
        /**
         * Applies only to CN stocks, and only when trade warnings are not skipped in settings. A
         * quantity above 1,000,000 shows its own warning and returns, so the lot-size check below
         * never runs for it. Otherwise the quantity is checked against the lot size for side 1 or
         * side 2. Confirming any warning resumes the chain; cancel stops it.
         */
        override fun process(
            dialogRequest: DialogChain.DialogRequest,
            processor: DialogChainHandler
        ) {
            // A destroyed host drops the request before any check.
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
            // Example: "1500000" shows the limit warning, while "1000000" is not above the limit
            // and goes on to the lot-size check.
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
            // The lot size depends on the side. With no stock info it is null, and
            // TextUtils.isEmpty(null) is true, so no lot-size warning is raised.
            val lotSize =
                if (stockInfo != null) stockInfo.getLotSize(dialogRequest.side()) else null
            var everTriggered =
                false
            // Side 1 warns when the quantity is not a whole number of lots. With lot 100, quantity
            // 250 leaves 50, so it warns; quantity 300 leaves 0, so it passes on.
            if (dialogRequest.side() == 1) {
                if (!TextUtils.isEmpty(lotSize)
                    && lotSize.toSafeInt() > 0 && amountStr.toSafeInt() % lotSize.toSafeInt() != 0
                ) everTriggered =
                    true
            } else if (dialogRequest.side() == 2) {
                // Side 2 skips the lot test when the available quantity is positive but below one
                // lot, which allows that remainder through. Example: lot 100, available 50 and
                // quantity 50 pass; available 250 with quantity 250 leaves 50, so it warns.
                val minOptionTradeQty = OptionPositionManager.availableQuantity(
                    dialogRequest.counterId()
                )
                if (!TextUtils.isEmpty(lotSize)) {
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
            // This warning has an empty title. Confirm resumes the chain and cancel stops the
            // order.
            val dialog: CommonDialog = CommonDialog.fromTextCancelable(
                "", AppContextHolder.getContext().getString(R.string.trade_cn_qty_invalid), false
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
        /**
         * Checks CAR authorization from the channel info. Not granted shows one notice; granted
         * but expired shows another. Both offer a link to car_granted_url and neither resumes the
         * chain, so the order stops. Missing info, or granted and not expired, passes on.
         */
        override fun process(
            dialogRequest: DialogChain.DialogRequest,
            processor: DialogChainHandler
        ) {
            // Unlike the null-info case below, a destroyed host drops the request without passing
            // it on.
            if (dialogRequest.hostActivity().isDestroyed) return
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
            // car_granted false takes precedence; car_expired is consulted only when the grant is
            // present.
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
                            // Opens the authorization page and dismisses; the order is not
                            // continued from this button.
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
                // Granted and not expired, so the request moves on.
                processor.process(dialogRequest, processor)
            }
        }
    }

    // ---- 组合订单提交（改单），不再向下传递 ----
    class ComposeOrderProcessor : DialogChainHandler() {
        /**
         * Ends the chain for an order modification. When an order compose is present, it passes
         * the edited quantity, prices, trailing values, attached params, session and deal info to
         * OrderUtils.modifyOrder with an OrderSubmitSoundListener. With no compose it does
         * nothing.
         */
        override fun process(
            dialogRequest: DialogChain.DialogRequest,
            processor: DialogChainHandler
        ) {
            val newCompose = dialogRequest.orderCompose()
            if (newCompose != null) {
                // The context is cast to FragmentActivity, and any other context type throws
                // ClassCastException here.
                OrderUtils.modifyOrder(
                    newCompose,
                    dialogRequest.quantity(),
                    dialogRequest.price(),
                    dialogRequest.triggerPrice(),
                    dialogRequest.trailingAmount(),
                    dialogRequest.trailingPercent(),
                    dialogRequest.limitOffset(),
                    dialogRequest.modifyAttachedParams(),
                    dialogRequest.getMarketPrice(),
                    dialogRequest.context() as FragmentActivity,
                    OrderSubmitSoundListener(dialogRequest),
                    dialogRequest.stockInfo()?.company_name,
                    dialogRequest.tradeSession(),
                    dialogRequest.getMonitorPrice(),
                    dialogRequest.dealInfo(),
                    dialogRequest.isModify()
                )
            }
        }
    }

    // ---- 高买低卖提示校验 ----
    class HighRiskWarningProcessor : DialogChainHandler() {
        /**
         * Shows the warning text built by TradeHintFormatter. ODD orders, exempt counters, empty
         * warning text, order types that skip price hints, and accounts for which isDemoAccount()
         * is false all pass on. A destroyed host drops the request. HighRiskWarningListener, given
         * the account service, processor and request, decides whether to resume.
         */
        override fun process(
            dialogRequest: DialogChain.DialogRequest,
            processor: DialogChainHandler
        ) {
            // The ODD comparison ignores case, so "odd" also skips.
            if ("ODD".equals(
                    dialogRequest.orderType(),
                    ignoreCase = true
                ) || QuoteUtils.isWarningExempt(dialogRequest.counterId())
            ) {
                processor.process(dialogRequest, processor)
                return
            }
            val accountService = AppRoutes.instance.openAccountService().navigate().service() as AccountService
            // The warning is computed from the last price, reference price, position cost,
            // session, price, side and order type. An empty result means nothing to warn about for
            // this order.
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
            // Only when isDemoAccount() returns true does the step go on to show the warning.
            if (!accountService.isDemoAccount()) {
                processor.process(dialogRequest, processor)
                return
            }
            if (OrderTypeHelper
                    .skipPriceHint(dialogRequest.orderType())
            ) {
                processor.process(dialogRequest, processor)
                return
            }
            // The destroyed check comes after the warning text is built; a destroyed host drops
            // the request.
            if (dialogRequest.hostActivity().isDestroyed) return
            BaseSettingWarningView.create(
                AppContextHolder.getContext().getString(R.string.hight_buy_low_sell_tip),
                warning,
                AppContextHolder.getContext().getString(R.string.market_fund_deal_continue),
                dialogRequest.hostActivity().supportFragmentManager,
                HighRiskWarningListener(accountService, processor, dialogRequest)
            )
        }
    }

    /**
     * Records on the request whether the order would sell more than the available position once
     * in-transit conditional sells are added. It then shows a conflict notice for open-market
     * orders while the account is pending review. Other requests pass on, and a destroyed host
     * drops the request.
     */
    class ConditionalOrderConflictProcessor : DialogChainHandler() {
        override fun process(request: DialogChain.DialogRequest, chainHandler: DialogChainHandler) {
            if (request.context.isDestroyed) {
                return
            }

            // The in-transit conditional order quantity is read per side. A missing link anywhere
            // in this chain of nullable reads leaves it null before conversion.
            val inTransitQty = request.orderStockCheckBean
                ?.channel_infos
                ?.getInTransitConditionalOrderQuantity(request.side)
            // abs() makes the conditional quantity non-negative, whatever sign the channel info
            // uses.
            val cOrderTotalSellQty = inTransitQty.toSafeBigDecimal().abs()

            val inStockAvailablePosition = OptionPositionManager.instance
                .getAvailablePosition(request.symbol)
                .toString()

            val curInStockAvailablePosition = inStockAvailablePosition.toSafeBigDecimal().abs()
            // Example: order quantity 100 plus conditional sells 50 gives a total of 150 against
            // an available position of 120. Since 150 exceeds 120, the flag is true when the other
            // conditions hold. A conditional quantity of 0 always makes the flag false.
            val curTotalSellQty = NumberUtils.add(request.qty, cOrderTotalSellQty.toString()).toString().toSafeBigDecimal()

            // 是否卖出持仓
            val isSellPosition = AppConfigManager.getInstance().isFeatureEnabled("close_remind")
                    && !request.isPrivateOptionStock && request.openClose != "OPEN"
                    && request.orderStockCheckBean != null
                    && BigDecimal.ZERO.compareTo(cOrderTotalSellQty) != 0
                    && curTotalSellQty > curInStockAvailablePosition
            // The flag is written on every request that reaches this point, before and regardless
            // of the conflict notice, so later steps always see a fresh value.
            request.setIsSellPosition(isSellPosition)


            val accountService = AppRoutes.instance.openAccountService().navigate().getService() as AccountService
            // Only an open-market order from an account with isPendingReview set gets the notice.
            // AccountNoticeListener then decides whether the chain resumes.
            if (request.isOpenMarket && accountService.isPendingReview) {
                BaseSettingWarningView.createWithNoRepeatContent(
                    AppContextHolder.getContext().getString(R.string.common_conditional_order_conflict),
                    AppContextHolder.getContext().getString(R.string.trade_cancel_one_existing_conditional_orders),
                    AppContextHolder.getContext().getString(R.string.comm_continue),
                    AppContextHolder.getContext().getString(R.string.market_open_in_setting),
                    request.context.supportFragmentManager,
                    AccountNoticeListener(Ref.ObjectRef<AccountService>().apply { element = accountService }, chainHandler,request)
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
        /**
         * Requests without an order stock check bean, or whose host is destroyed, are dropped
         * without passing on.
         */
        override fun process(request: DialogChain.DialogRequest, chainHandler: DialogChainHandler) {
            if (request.orderStockCheckBean == null || request.context.isDestroyed) {
                return
            }
            val orderStockCheckBean = request.orderStockCheckBean!!
            // TradableCheckHelper gets the side, the restricted data, the context and its fragment
            // manager. Only a true result resumes the chain; false leaves the request stopped
            // here.
            if (TradableCheckHelper.checkTradable(
                    request.side,
                    orderStockCheckBean.restricted,
                    request.context,
                    request.context.supportFragmentManager
                )
            ) {
                chainHandler.process(request, chainHandler)
            }
        }
    }

    /**
     * 暗盘风险声明处理器
     */
    class DarkTradingRiskProcessor : DialogChainHandler() {
        /**
         * Shows a dark-trading risk statement on every order when the tenant feature
         * grey_market_remind_every_trade is on and the stock tag is a special tag. Confirm
         * dismisses and resumes; cancel stops. A destroyed host passes on.
         */
        override fun process(request: DialogChain.DialogRequest, chainHandler: DialogChainHandler) {
            if (request.context.isDestroyed) {
                chainHandler.process(request, chainHandler)
                return
            }

            val configMgr = TenantConfigManager.getInstance()
            // Both the feature flag and the tag must match; failing either passes the request on.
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
        /**
         * Shows the conditional-order risk tip for special order types. The step passes on when
         * risk tips are disabled in settings, when the order type is not special, or when
         * hasShowConditionOrderRiskTip() is false. Continue resumes and then calls
         * hideOrderConditionToday; cancel stops the order.
         */
        override fun process(request: DialogChain.DialogRequest, chainHandler: DialogChainHandler) {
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
            // Inside the listener the order is: dismiss, resume the chain, then call
            // hideOrderConditionToday and record the tracking events.
            dialog.setRightBtn(R.string.comm_continue, View.OnClickListener{
                dialog.dismiss()
                chainHandler.process(request, chainHandler)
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
            // The pop-up event is tracked after show is called, once per displayed dialog.
            TrackHelper.trackEvent("下单提示弹窗", "条件单风险", "弹出", "")
        }
    }

    /**
     * 下单检查弹窗处理器
     */
    class OrderCheckProcessor : DialogChainHandler() {
        /**
         * Shows OrderCheckDialog when order checking applies; OrderCheckConfirmListener then
         * decides whether the chain resumes.
         */
        override fun process(request: DialogChain.DialogRequest, chainHandler: DialogChainHandler) {
            val accountService = AppRoutes.instance.openAccountService().navigate().getService() as AccountService
            val orderCheckRequired = request.orderCheckRequired
            // An explicit orderCheckRequired on the request wins; when it is null, the KYC state
            // decides. Example: false skips, true shows the dialog, and null shows it only if
            // isKycPassed is true.
            if (if (orderCheckRequired != null) !orderCheckRequired else !accountService.isKycPassed) {
                chainHandler.process(request, chainHandler)
                return
            }

            // A destroyed host passes the request on without the check.
            if (request.context.isDestroyed) {
                chainHandler.process(request, chainHandler)
                return
            }

            val dialog = OrderCheckDialog.newInstance(request)
            dialog.setListener(OrderCheckConfirmListener(chainHandler, request))
            if (!dialog.isVisible) {
                dialog.show(request.context)
            }

        }
    }

    /**
     * Warns about SLO orders depending on how the limit price compares with the trigger price.
     * Side 1 warns when the price is at or below the trigger; side 2 warns when it is at or above.
     * Continue resumes the chain and cancel stops it.
     */
    class StopLossTipProcessor : DialogChainHandler() {
        override fun process(request: DialogChain.DialogRequest, chainHandler: DialogChainHandler) {
            // Requests without an order stock check bean are dropped without passing on, even when
            // the order type is not SLO.
            if (request.orderStockCheckBean == null) {
                return
            }

            if ("SLO".equals(request.orderType, ignoreCase = true)) {
                // The price must be present and numeric: !! throws on null, and BigDecimal(String)
                // throws NumberFormatException on any other text.
                val p = BigDecimal(request.price!!)
                val comparedResult = p.compareTo(BigDecimal(request.triggerPrice))
                // compareTo returns -1, 0 or 1. For side 1, a result below 1 means the price is at
                // or below the trigger. Price 10 with trigger 12 gives -1, so the tip shows; price
                // 12 with trigger 10 gives 1, so it passes.
                if (1 == request.side) {
                    if (comparedResult < 1) {
                        val dialog = CommonDialog.newInstanceWithText(
                            "",
                            AppContextHolder.getContext().getString(R.string.market_slo_buy_tip),
                            false
                        )
                        dialog.setDismissLeftBtn(R.string.comm_cancel)
                        // Continue resumes the chain before dismissing; cancel only dismisses.
                        dialog.setRightBtn(R.string.comm_continue,View.OnClickListener{
                            chainHandler.process(request, chainHandler)
                            dialog.dismiss()
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        })
                        // A destroyed host returns without showing and without passing on.
                        if (request.context.isDestroyed) return
                        dialog.show(request.context)
                        return
                    }
                } else if (2 == request.side) {
                    // For side 2, a result above -1 means the price is at or above the trigger.
                    // Price 12 with trigger 10 gives 1, so the tip shows.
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

            // Non-SLO orders, and SLO orders that need no tip, continue here.
            chainHandler.process(request, chainHandler)
        }
    }


    /**
     * 虚拟资产ETF风险提示
     */
    class VirtualAssetRiskProcessor : DialogChainHandler() {
        /**
         * Applies to opening orders only; closing orders and destroyed hosts pass on. An unsigned
         * VA ETF risk disclosure shows a dialog whose button opens the evaluation URL, and the
         * chain stops. A missing or signed disclosure passes on.
         */
        override fun process(request: DialogChain.DialogRequest, chainHandler: DialogChainHandler) {
            if (request.context.isDestroyed || request.openClose != "OPEN") {
                chainHandler.process(request, chainHandler)
                return
            }

            val vaGrantedInfo = request.orderStockCheckBean
                ?.channel_infos
                ?.granted_info
                ?.va_etf_risk_disclosure
            if (vaGrantedInfo != null && vaGrantedInfo.status != OrderGrantedInfo.SIGNED) {
                val dialog = CommonDialog.newInstanceWithMessage(
                    R.string.trade_virtual_asset_trading_evaluation,
                    TenantConfigManager.getInstance().getLocalizedValue("va_etf_disclaimer")
                )
                dialog.setDismissLeftBtn(R.string.comm_cancel)
                // Opens the evaluation page and closes the dialog; the order is not continued from
                // here.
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

    // Chain processors that check financing lines, listed ETF derivative risk, market risk notices,
    // amount previews and odd-lot orders before an order is submitted.

    // ---------- 具体处理器 ----------

    class OddLotProcessor : DialogChainHandler() {
        /**
         * Handles odd-lot rules in three stages. First, an ODD order of at least one lot is
         * refused with an informational dialog. Second, an ODD order on trade side 1 asks for
         * confirmation. Third, a non-ODD order with a part lot in a US market is offered a switch
         * to ODD or told that ODD is unsupported. Disabled order tips skip all three.
         */
        override fun process(dialogRequest: DialogRequest, processor: DialogChainHandler) {
            if (SettingsManager.getInstance().isOrderTipsDisabled()) {
                processor.process(dialogRequest, processor)
                return
            }

            // ODD orders that pass both checks below fall through, and the non-ODD test at the
            // part-lot check then lets them pass on.
            if (dialogRequest.dealType == "ODD") {
                val lotSize = dialogRequest.lotSize
                val qty = dialogRequest.quantity.stringToDouble()
                // Example: an ODD order with lot 100 and quantity 150 shows trade_odd_large_tip.
                // Both buttons only dismiss, so the order stops whichever one is pressed.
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

                // Only trade side 1 counts as isRestrictOrder here; ODD orders on other sides
                // continue to the market checks.
                val tableTabType = dialogRequest.tradeSide
                val isRestrictOrder = tableTabType == 1

                if (isRestrictOrder) {
                    val dialog = CommonDialog.newInstance(
                            "",
                            AppContextHolder.getContext().getString(R.string.trade_odd_tip),
                            false
                    )
                    dialog.setLeftBtn(R.string.comm_cancel) { dialog.dismiss(); TrackHelper.track("下单提示弹窗", "委托碎股", "关闭", "") }
                    // Continue dismisses, resumes the chain and records the tracking event, in
                    // that order.
                    dialog.setRightBtn(R.string.market_fund_deal_continue) { dialog.dismiss(); processor.process(dialogRequest, processor);TrackHelper.track("下单提示弹窗", "委托碎股", "打开", "") }
                    dialog.show(dialogRequest.activity)
                    TrackHelper.track("下单提示弹窗", "委托碎股", "弹出", "")
                    return
                }
            }

            // US stocks go straight to the part-lot check. Other symbols pass on unless they are
            // in the US market and not OTC, and even those pass on when their tag is special.
            if (!QuoteUtils.isUsStock(dialogRequest.counterId)) {
                if (!QuoteUtils.isUsMarket(dialogRequest.counterId)
                    || QuoteUtils.isUsOtc(dialogRequest.counterId)
                ) {
                    processor.process(dialogRequest, processor)
                    return
                }

                if (OrderUtils.isSpecialTag(dialogRequest.orderStockInfo?.tag)) {
                    processor.process(dialogRequest, processor)
                    return
                }
            }

            // The remainder is computed on doubles: quantity 250 with lot 100 leaves 50, so the
            // part-lot branch runs. A lot size of 0 gives NaN, which is not above 0.0, so the
            // request passes on.
            if (dialogRequest.dealType != "ODD" && (dialogRequest.quantity.toSafeDouble() % dialogRequest.lotSize) > 0.0) {
                // ODD is offered only when the symbol's order types, filtered by the channel's
                // supported list, include it.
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
                    // Switching posts the new deal type on the event bus, writes ODD on the
                    // request so later steps see it, resumes the chain and then dismisses.
                    dialog.setRightBtn(R.string.comm_switch) {
                        EventBusHelper.postWithKey("code_change_deal_type", "ODD")
                        dialogRequest.dealType = "ODD"
                        processor.process(dialogRequest, processor)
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
                    // When ODD is not supported, confirm keeps the current deal type and resumes;
                    // cancel stops.
                    dialog.setRightBtn(R.string.comm_confirm) { dialog.dismiss(); processor.process(dialogRequest, processor) }
                    dialog.show(dialogRequest.activity)
                }
                return
            }

            processor.process(dialogRequest, processor)
        }
    }

    /**
     * Warns about a margin call before a closing order when the server preview predicts one. The
     * left button continues closing and the right one cancels, which is the reverse of the
     * continue-on-right layout most steps here use.
     */
    class AmountPreviewMarginCallProcessor : DialogChainHandler() {
        override fun process(dialogRequest: DialogRequest, processor: DialogChainHandler) {
            // 仅当服务端开启预览且为平仓时，才检查预估追保
            if (!AppConfigManager.getInstance().isFeatureEnabled("amount_preview_by_server") ||
                "CLOSE" != dialogRequest.dealInfo?.orderOperateDirection
            ) {
                processor.process(dialogRequest, processor)
                return
            }

            // Only Int stocks, or US options without an option strategy leg, go on to the
            // margin-call check; every other counter passes on.
            if (!QuoteUtils.isIntStock(dialogRequest.dealInfo?.counterId) &&
                (!QuoteUtils.isUsOption(dialogRequest.dealInfo?.counterId)
                        || dialogRequest.dealInfo?.optionStrategyLeg != null)
            ) {
                processor.process(dialogRequest, processor)
                return
            }

            // Only an explicit true counts. A missing deal info, simulation, margin info or flag
            // yields false, and the request passes on.
            val marginCall =
                dialogRequest.dealInfo?.simulateAssetCalculation?.marginInfo?.margin_call == true
            if (!marginCall || dialogRequest.activity.isDestroyed) {
                processor.process(dialogRequest, processor)
                return
            }

            val dialog = CommonDialog.newInstance(
                AppContextHolder.getContext().getString(R.string.trade_margin_call_title),
                AppContextHolder.getContext().getString(R.string.trade_margin_call_tip),
                false
            )
            // Continue resumes the chain and then dismisses; cancel only dismisses, and the order
            // stops.
            dialog.setLeftBtn(R.string.trade_margin_call_continue_closing_positions) {
                processor.process(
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
        /**
         * Shows a market risk notice before every order on a non-exempt counter; nothing here
         * remembers an earlier confirmation. Confirm dismisses and resumes; cancel stops.
         */
        override fun process(dialogRequest: DialogRequest, processor: DialogChainHandler) {
            if (QuoteUtils.isRiskNoticeExempt(dialogRequest.counterId)) {
                processor.process(dialogRequest, processor)
                return
            }

            // DE-market counters get their own description text; all others share one.
            val descRes = if (QuoteUtils.isDeMarket(dialogRequest.counterId))
                R.string.market_lite_deal_risk_notice_de_des
            else
                R.string.market_lite_deal_risk_notice_des
            val dialog = CommonDialog.newInstanceByResId(
                R.string.market_lite_deal_risk_notice_title,
                descRes,
                false
            )
            dialog.setDismissLeftBtn(R.string.comm_cancel)
            dialog.setRightBtn(R.string.comm_affirm) {
                dialog.dismiss()
                processor.process(dialogRequest, processor)
            }
            // This check comes after the dialog is built; a destroyed host drops the request.
            if (dialogRequest.activity.isDestroyed) {
                return
            }
            dialog.show(dialogRequest.activity)
        }
    }

    /**
     * Checks the listed ETF derivative risk assessment for leveraged counters when the tenant
     * feature etf_check_listed_deriv is on. Non-opening orders, missing assessments and signed
     * assessments pass on. An UN_PASS status shows the insufficient-experience dialog, and any
     * other status shows the trade confirmation dialog.
     */
    class ListedEtfDerivRiskProcessor : DialogChainHandler() {
        override fun process(dialogRequest: DialogRequest, processor: DialogChainHandler) {
            if (!TenantConfigManager.getInstance().isFeatureEnabled("etf_check_listed_deriv")) {
                processor.process(dialogRequest, processor)
                return
            }

            if (!QuoteUtils.isLeveraged(dialogRequest.counterId)) {
                processor.process(dialogRequest, processor)
                return
            }

            val optionPosition = OptionPositionManager.getPositionQuantity(dialogRequest.counterId)
            // An order counts as opening when the request says so, or when TradeOrderHelper
            // derives OPEN from the trade side and current position. Only non-opening orders skip.
            if (!dialogRequest.isOpenOrder && TradeOrderHelper.instance.getOpenCloseType(
                    dialogRequest.tradeSide,
                        optionPosition
                ) != "OPEN"
            ) {
                processor.process(dialogRequest, processor)
                return
            }

            val listedEtfDerivRiskAssessment =
                dialogRequest.orderStockInfo?.channel_infos?.granted_info?.listed_etf_deriv_risk_assessment

            // 数据异常 不展示
            val assessment = listedEtfDerivRiskAssessment ?: run {
                processor.process(dialogRequest, processor)
                return
            }

            // 经验不足
            if (assessment.status == OrderGrantedInfo.UN_PASS) {
                RiskDialogs.showInsufficientExperience(dialogRequest, processor)
                return
            }

            // 已签署 不展示
            if (assessment.status == OrderGrantedInfo.SIGNED) {
                processor.process(dialogRequest, processor)
                return
            }

            // 其他未签署状态：弹出建议确认弹窗
            RiskDialogs.showTradeConfirmDialog(dialogRequest, processor)
        }

        /** 弹窗展示逻辑  */
        companion object RiskDialogs {
            /**
             * A destroyed host returns without showing or passing on. Otherwise
             * EtfInsufficientExperienceListener receives the request and processor and owns any
             * resumption.
             */
            fun showInsufficientExperience(dialogRequest: DialogRequest, processor: DialogChainHandler) {
                if (dialogRequest.activity.isDestroyed) {
                    return
                }
                EtfInsufficientExperienceDialog.show(
                    dialogRequest.activity, EtfInsufficientExperienceListener(dialogRequest,processor)
                )
            }

            /**
             * Builds four confirmation options, identified as one to four. All have isEnableOption
             * false, and only the fourth has isRadioOption true. The listener receives the request
             * but not the processor, and a destroyed host drops the request.
             */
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

    /**
     * Checks the financing line before a short opening option order in the US or HK market. Cash
     * accounts, non-opening orders, orders that do not need short selling, other counters and
     * destroyed hosts pass on. finance_account_status 1 shows a pending notice with only a back
     * button, and status 2 offers the change-amount dialog; both stop the order. Any other status
     * passes on.
     */
    class FinancingLineProcessor : DialogChainHandler() {
        override fun process(dialogRequest: DialogRequest, processor: DialogChainHandler) {
            // A cash account skips every financing-line check.
            if ((AppRoutes.instance.openAccountService().build().navigation() as AccountService).isCashAccount()) {
                processor.process(dialogRequest, processor)
                return
            }

            if (dialogRequest.openCloseType != "OPEN") {
                processor.process(dialogRequest, processor)
                return
            }
            // needsShortSellAgreement returns true only for side 2 with no positive position and
            // short selling supported.
            if (!needsShortSellAgreement(dialogRequest)) {
                processor.process(dialogRequest, processor)
                return
            }

            if (!QuoteUtils.isUsOption(dialogRequest.counterId) && !QuoteUtils.isHkOption(dialogRequest.counterId)) {
                processor.process(dialogRequest, processor)
                return
            }
            if (dialogRequest.activity.isDestroyed) {
                processor.process(dialogRequest, processor)
                return
            }
            val financeAccountStatus =
                dialogRequest.orderStockInfo?.channel_infos?.finance_account_status
                // The pending notice's only button is back, which dismisses, so the order stops.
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
            // Status 2 offers the change amount dialog instead of submitting. The order is not continued
            // from this dialog.
            if (financeAccountStatus == 2) {
                    val dialog = CommonDialog.newInstanceByResId(
                            R.string.trade_notify,
                            R.string.trade_current_account_financing_limit_0,
                            false
                    )
                    dialog.setDismissLeftBtn(R.string.comm_cancel)
                    // Change amount opens WealthService's change-amount dialog and dismisses this
                    // one. The callback from that dialog posts a PauseChartEvent and does not
                    // resume the chain.
                    dialog.setRightBtn(R.string.wealth_change_amount) {
                        (AppRoutes.instance.openWealthService().build().navigation() as WealthService)
                            .showChangeAmountDialog(dialogRequest.activity) {
                                // This runs when the change amount dialog calls back, and it posts the
                                // refresh event.
                                postRefreshEvent()
                            }
                        dialog.dismiss()
                    }
                    dialog.show(dialogRequest.activity)
                    return
                }
                processor.process(dialogRequest, processor)
        }

        /**
         * Posts a PauseChartEvent on the event bus; only the change-amount callback calls it.
         */
        private fun postRefreshEvent() {
            EventBusHelper.post(PauseChartEvent())
        }
    }

    /**
     * Routes market orders through showMarketOrderNotice and passes every other order type
     * straight on.
     */
    class EligibilityProcessor : DialogChainHandler() {
        override fun process(
            dialogRequest: DialogRequest,
            processor: DialogChainHandler
        ) {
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
        /**
         * Shows the OTC delayed-quote notice for OTC orders when delay checking is on and the
         * account has a market subscription, provided the quote setting is enabled or the counter
         * is a lite quote. OtcDelayWarningListener decides whether to resume.
         */
        override fun process(
            dialogRequest: DialogRequest,
            processor: DialogChainHandler
        ) {
            val stockInfo: OrderStockInfo? = dialogRequest.stockInfo
            // A request without stock info is dropped here, not passed on.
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
            val accountProvider = AppRoutes.instance.openAccountService()
                .provider()
            val accountService = accountProvider.service() as AccountService
            if (!accountService.isMarketSubscribed) {
                processor.process(dialogRequest, processor)
                return
            }
            // Example: with the setting disabled, a lite-quote counter still shows the notice,
            // while a counter that is not lite passes on.
            if (!SettingsManager.getInstance().isEnabled() && !QuoteUtils.isLiteQuote(
                    dialogRequest
                        .counterId
                )
            ) {
                processor.process(dialogRequest, processor)
                return
            }
            BaseSettingWarningView.create(
                AppContextHolder.getContext().getString(R.string.trade_otc_delay_title),
                NoticeTextHelper.getText(
                    NoticeTextHelper.NoticeKey.OTC_DELAY.key
                ),
                AppContextHolder.getContext().getString(R.string.market_fund_deal_continue),
                dialogRequest.activity.supportFragmentManager,
                OtcDelayWarningListener(
                    accountService, processor, dialogRequest
                )
            )
            // The pop-up event is recorded once the notice has been created.
            TrackHelper.track(
                "下单提示弹窗",
                "OTC延迟行情",
                "弹出",
                ""
            )
        }
    }

    /**
     * Shows the OTC risk disclaimer for stocks that are not yet OTC-granted. When the instance is
     * set up for DCA creation, opening the risk page also sets the process-wide disclaimer flag.
     */
    class OptionsRiskDisclaimerProcessor : DialogChainHandler() {
        /**
         * Held per instance and false unless setFromCreateDca sets it; only the risk-page button
         * reads it.
         */
        private var fromCreateDca: Boolean = false
        fun setFromCreateDca(fromCreateDca: Boolean = false) {
            this.fromCreateDca = fromCreateDca
        }

        /**
         * Companion state is shared by every instance of this processor for the whole process,
         * unlike fromCreateDca.
         */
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
            // A request without stock info gets no dialog and is not passed on.
            if (stockInfo != null) {
                // OTC-granted stocks pass on at once.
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
                commonDialog.setLeftBtn(
                    R.string.comm_cancel
                ) { v: View ->
                    commonDialog.dismiss()
                }
                // The risk page URL is the click tracker base URL, a slash and otcGrantedUrl, with
                // an empty path when otcGrantedUrl is null. The button then dismisses; neither
                // button resumes the chain.
                commonDialog.setRightBtn(
                    R.string.market_dialog_go_risk
                ) { v: View ->
                    AppRoutes.instance
                        .openWebViewWithApi(
                            ClickTracker.getBaseUrl() +
                                    "/" +
                                    (dialogRequest
                                        .stockInfo?.otcGrantedUrl
                                        ?: ""), LBJsApi::class.java
                        )
                        .navigate()
                    commonDialog.dismiss()
                    // Inside the lambda, this refers to the processor, so the flag follows this
                    // instance's fromCreateDca.
                    if (this.fromCreateDca) {
                        setDisclaimerShown(true)
                    }
                }
                commonDialog.setStyle(1)
                // A destroyed host gets no dialog, and the request is not passed on.
                if (!dialogRequest.activity
                        .isDestroyed()
                ) {
                    commonDialog.show(dialogRequest.activity)
                }
            }
        }
    }

    /**
     * For option orders, compares the order amount with the stock's reject-limit threshold
     * converted to the order currency. Below the threshold, a choice dialog offers continue or
     * deposit; otherwise the request passes on.
     */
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
            // Side 1 with a negative position and side 2 with a positive position pass on without
            // the amount check.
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
                .amount.toSafeDouble()
            // BigDecimal(Double) keeps the exact binary value of the double, so 0.1 becomes
            // slightly more than 0.1. Only the less-than comparison below uses this value.
            val balanceBd: BigDecimal = BigDecimal(
                balance
            )
            val stockInfo: OrderStockInfo? = dialogRequest.stockInfo
            if (stockInfo != null) {
                // The threshold is converted from rejectLimitCurrency into the order's currency
                // before the comparison.
                val thresholdBd: BigDecimal = CurrencyManager
                    .getInstance()
                    .convertAmount(
                        (stockInfo
                            .rejectLimitThreshold
                            .toSafeDecimal()), stockInfo
                            .rejectLimitCurrency, dialogRequest
                            .currency
                    )
                // Example: amount "800" against a converted threshold of 1000 shows the dialog
                // quoting 1000 with no decimals, followed by the currency display name.
                if (balanceBd < thresholdBd) {
                    val amountDisplay: String = NumberUtils2.formatFloat(
                        thresholdBd.toDouble(),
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
                                // Continue resumes the chain. Deposit opens the deposit page and
                                // leaves the order stopped, and cancelling the dialog stops it
                                // too.
                                0 -> {
                                    processor.process(dialogRequest, processor)
                                }

                                1 -> {
                                    AppRoutes.instance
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
            // No stock info, or an amount at or above the threshold, passes on.
            processor.process(dialogRequest, processor)
        }
    }

    /**
     * Shows the option combination risk agreement with a checkbox when the agreement exists and is
     * not signed. OptionsOpportunityRiskListener receives the agreement, the processor and the
     * request. Destroyed hosts, missing agreements and signed ones pass on.
     */
    class OpportunityRiskProcessor : DialogChainHandler() {
        override fun process(
            dialogRequest: DialogRequest,
            processor: DialogChainHandler
        ) {
            if (dialogRequest.activity.isDestroyed) {
                processor.process(dialogRequest, processor)
                return
            }
            val grantedInfo = dialogRequest.stockInfo
                ?.channel_infos?.granted_info?.options_opportunity_risk_agreement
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
            LinerRiskDialog.showWithCheckbox(
                dialogRequest.activity, title, content, checkBoxText,
                OptionsOpportunityRiskListener(grantedInfo, processor, dialogRequest)
            )
        }
    }

    /**
     * Checks the option trading risk agreement. When it is unsigned with no URL, non-premium
     * accounts see the risk dialog and premium accounts pass on. When it is unsigned with a URL,
     * opening orders open the agreement page and stop, and other orders pass on. Signed agreements
     * pass on.
     */
    class TradingRiskProcessor : DialogChainHandler() {
        override fun process(
            dialogRequest: DialogRequest,
            processor: DialogChainHandler
        ) {
            if (!QuoteUtils.isOption(dialogRequest.counterId)) {
                processor.process(dialogRequest, processor)
                return
            }
            // Non-options pass on, but a destroyed host drops the request.
            if (dialogRequest.activity.isDestroyed) {
                return
            }
            val grantedInfo: OrderGrantedInfo? = dialogRequest
                .stockInfo
                ?.channel_infos?.granted_info?.options_trading_risk_agreement
            val tradingRiskUrl: String? = grantedInfo?.url
            val accountProvider = AppRoutes.instance.openAccountService()
                .provider()
            val isPremiumAccount = (accountProvider
                .service() as AccountService).isPremiumAccount
            // A null agreement counts as unsigned.
            if (grantedInfo == null || grantedInfo.status != OrderGrantedInfo.SIGNED) {
                if (TextUtils.isEmpty(
                        tradingRiskUrl
                    )
                ) {
                    // LinerRiskConfirmListener holds the processor and request and decides whether
                    // to resume.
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
                    if ("OPEN" != (dialogRequest.positionEffect)) {
                        processor.process(dialogRequest, processor)
                        return
                    }
                    // tradingRiskUrl is non-null here because TextUtils.isEmpty returns true for
                    // null.
                    Router.open(
                        tradingRiskUrl!!
                    )
                }
                // Every unsigned branch returns here, including after opening the page, so the
                // chain continues only from the paths that called process.
                return
            }
            processor.process(dialogRequest, processor)
        }
    }

    /**
     * Works like TradingRiskProcessor's URL branch, but for any counter and any position effect.
     * An unsigned agreement with a URL opens the page and stops; every other case, including a
     * destroyed host, passes on.
     */
    class TradingRiskUrlProcessor : DialogChainHandler() {
        override fun process(
            dialogRequest: DialogRequest,
            processor: DialogChainHandler
        ) {
            var tradingRiskUrl: String? = null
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
            // Offers to change the current deal type to changedDealType. When the supported order
            // types are known and exclude the target, no dialog is shown and the chain resumes
            // unchanged. An empty list still shows the dialog.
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
                processor.process(dialogRequest,processor)
                return
            }

            val dialog = OrderTransformDialog()
            // The two labels show the current deal type and the proposed one, each resolved
            // through OrderUtils label resources.
            dialog.setTypeTexts(
                AppContextHolder.getContext().getString(
                    R.string.dialog_transform_order_type_s,
                    AppContextHolder.getContext().getString(
                        OrderUtils.getOrderTypeLabelRes(dialogRequest.dealType)
                    )
                ),
                AppContextHolder.getContext().getString(
                    R.string.dialog_order_type_s,
                    AppContextHolder.getContext().getString(
                        OrderUtils.getOrderTypeLabelRes(changedDealType)
                    )
                )
            )
            // Confirm posts the new deal type, writes it on the request and dismisses. The chain
            // resumes only when autoSubmit is true; otherwise it stops here with the new type set.
            dialog.setConfirmClickListener(View.OnClickListener {
                EventBusHelper.post("code_change_deal_type", changedDealType)
                dialogRequest.setDealType(changedDealType)
                dialog.dismiss()
                if (autoSubmit) {
                    processor.process(dialogRequest,processor)
                }
            })
            // Cancel keeps the original deal type and resumes the chain.
            dialog.setCancelClickListener(View.OnClickListener {
                dialog.dismiss()
                processor.process(dialogRequest,processor)
            })
            dialog.show(dialogRequest.activity)
        }

        /**
         * Maps a rejection error code on the request to a suggested deal type for HK and US
         * counters. Transform prompts disabled in settings, CN and SG counters, and the
         * NO_TRANSFORM order source pass on, as does any code and deal type pair not listed below.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            val preTransDealType = dialogRequest.dealType
            // The deal type before any change is stored first, on every request, even when the
            // step then passes on.
            dialogRequest.setPreTransDealType( preTransDealType)
            if (SettingsManager.getInstance().isTransformPromptDisabled()
                || QuoteUtils.isCN(dialogRequest.counterId)
                || QuoteUtils.isSG(dialogRequest.counterId)
                || dialogRequest.orderSource == CommonConst.OrderSource.NO_TRANSFORM) {
                processor.process(dialogRequest,processor)
                return
            }

            val code = dialogRequest.errorCode

            if (QuoteUtils.isHK(dialogRequest.counterId)) {
                // Example: an HK counter with code 10204 and deal type MO is offered AO, and
                // confirming writes AO and resumes. ELO is offered ALO only when orderSide is 0.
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
                        processor.process(dialogRequest,processor)
                        return
                    }
                } else if (10205 == code) {
                    // With this code, both the ALO and AO swaps require orderSide 0; other sides
                    // pass on.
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
                        processor.process(dialogRequest,processor)
                        return
                    }
                } else if (10500 == code) {
                    // This code swaps ALO and AO on any orderSide.
                    if ("ALO" == dialogRequest.dealType) {
                        showOrderTransformDialog(dialogRequest, processor, "ELO")
                        return
                    } else if ("AO" == dialogRequest.dealType) {
                        showOrderTransformDialog(dialogRequest, processor, "MO")
                        return
                    } else {
                        processor.process(dialogRequest,processor)
                        return
                    }
                } else if (10701 == code
                    || 10703 == code
                    || 10704 == code
                    || 10705 == code
                ) {
                    // These codes follow the same rules as the first HK group.
                    if ("ELO" == dialogRequest.dealType
                        && dialogRequest.orderSide == 0
                    ) {
                        showOrderTransformDialog(dialogRequest, processor, "ALO")
                        return
                    } else if ("MO" == dialogRequest.dealType) {
                        showOrderTransformDialog(dialogRequest, processor, "AO")
                        return
                    } else {
                        processor.process(dialogRequest,processor)
                        return
                    }
                } else {
                    processor.process(dialogRequest,processor)
                    return
                }
            } else if (QuoteUtils.isUS(dialogRequest.counterId)) {
                // US MO orders under either of these codes are offered LO with autoSubmit false,
                // so confirming changes the type without resuming.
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
                        processor.process(dialogRequest,processor)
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
                        processor.process(dialogRequest,processor)
                        return
                    }
                } else {
                    processor.process(dialogRequest,processor)
                    return
                }
            } else {
                processor.process(dialogRequest,processor)
                return
            }
        }
    }

    /**
     * 专业投资者申请
     */
    class PiGrantedProcessor : DialogChainHandler() {
        /**
         * Prompts for professional investor status when pi_granted is explicitly false, a
         * pi_granted_url exists, the trade status is OPEN and the tenant does not disable the
         * check. Destroyed hosts, a null pi_granted and all other cases pass on.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            if (dialogRequest.activity.isDestroyed) {
                processor.process(dialogRequest,processor)
                return
            }
            val info: OrderStockInfo? = dialogRequest.stockInfo
            val piGranted = info?.channel_infos?.pi_granted
            if (piGranted == null) {
                processor.process(dialogRequest,processor)
                return
            }
            val info1: OrderStockInfo? = dialogRequest.stockInfo
            if (info1?.channel_infos?.pi_granted == true ||
                TextUtils.isEmpty(info?.channel_infos?.pi_granted_url)
                || dialogRequest.tradeStatus != "OPEN"
                || TenantConfigManager.getInstance().isFeatureEnabled("pi_product_orderplace_nocheck")) {
                processor.process(dialogRequest,processor)
                return
            }

            //获取弹出的具体参数
            val customButton =
                TenantConfigManager.getInstance().getLocalizedValue("NonPI_PlaceVAOrder_Popup_Button")
            val customContent =
                TenantConfigManager.getInstance().getLocalizedValue("NonPI_PlaceVAOrder_Popup_Content")
            // When the tenant supplies both a custom button and custom content, the right button
            // resumes the chain instead of opening the URL.
            val ignoreJumpUrl =
                customButton.isNullOrEmpty().not() && customContent.isNullOrEmpty().not()

            // Custom content replaces the default resource text on its own, and the custom button
            // label is likewise used on its own. Example: a custom button with empty content shows
            // the default text with the custom label, and that button still opens the URL.
            val dialog = CommonDialog.newInstance(
                R.string.trade_notice,
                if (customContent.isNullOrEmpty()) {
                    AppContextHolder.getContext()
                        .getString(R.string.trade_pi_professional_investor_certification_process)
                } else {
                    customContent
                }
            )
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
                // Either branch then dismisses; cancel only dismisses, which stops the order.
                if (ignoreJumpUrl) {
                    processor.process(dialogRequest,processor)
                } else {
                    // The page URL is the click tracker base URL followed directly by
                    // pi_granted_url, or by nothing when it is null; the order stops after opening
                    // it.
                    AppRoutes.instance.openWebViewWithUrl(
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
        /**
         * Starts the trade service verification with TokenCheckCallback, which holds the processor
         * and request; the chain resumes only through that callback. A destroyed host drops the
         * request.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            val service = AppRoutes.instance.openTradeService().navigation().get() as TradeService
            if(dialogRequest.activity.isDestroyed) return
            service.startVerification(
                dialogRequest.activity.supportFragmentManager,
                TokenCheckCallback(processor,dialogRequest)
            )
        }
    }

    /**
     * 最小出价提示
     */
    class MinimumBidSizeProcessor : DialogChainHandler() {
        /**
         * Checks whether the price lies on the tick grid given by the bid size list. For CN
         * counters and HK non-market orders, it warns when the price does not match and the trade
         * limit notice is enabled. The match result is written on the request either way.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            val accountService = AppRoutes.instance.openAccountService().navigation().get() as AccountService

            // The flag defaults to true, so a price with no matching bid size entry counts as
            // matching.
            dialogRequest.setPriceMatchBidSize(true)
            val priceBidSize = DealInfoBean.getPriceBidSize(dialogRequest.price, dialogRequest.bidSizeList)
            if (priceBidSize != null) {
                // The price is divided by the bid size, truncated with toInt, multiplied back and
                // compared using compareTo, which ignores scale. Example: price 10.05 with bid
                // size 0.05 gives 201, then 10.05, a match. Price 10.03 gives 200.6, truncated to
                // 200, then 10.00, which does not match.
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

            // && binds tighter than ||, so CN counters always need the check, while HK counters
            // need it only for non-market deal types.
            val isNeedCheckBidSize = (QuoteUtils.isCN(dialogRequest.counterId)
                    || QuoteUtils.isHK(dialogRequest.counterId)
                    && !OrderTypeChecker.isMarketOrderType(dialogRequest.dealType)
                    )


            // The tip is shown only when the trade limit notice setting is on, the market
            // needs the check, and the price is off the tick grid.
            if (accountService.isTradeLimitNotice() && isNeedCheckBidSize && !dialogRequest.isPriceMatchBidSize) {
                // For non-CN counters the label is the market name, a space and the symbol. For CN
                // counters the market name is empty, so the label starts with the space.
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

                // isPriceMatchBidSize can only be false when a bid size entry was found above, so
                // priceBidSize is present in this branch.
                val bidSize = priceBidSize.bid_size
                val orderSize = dialogRequest.price

                // The tip is formatted from the resource with the label, bid size and price. Each
                // of these is then coloured at its first occurrence found by indexOf.
                val spannedTip: Spannable = SpannableString(
                    String.format(
                        AppContextHolder.getContext().getString(R.string.market_bid_size_tip3),
                        marketLabel,
                        bidSize,
                        orderSize
                    )
                )

                // The label gets the main text colour and bold; the bid size and price get the
                // warning colour.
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

                // AccountFlagSwitchListener receives the account service, processor and request
                // and decides whether to resume. setTip adds the line about enabling the alert.
                BaseSettingWarningView.createWithNoRepeatContent(
                    AppContextHolder.getContext().getString(R.string.minimum_bid_size_alert),
                    spannedTip,
                    AppContextHolder.getContext().getString(R.string.comm_continue),
                    AppContextHolder.getContext().getString(R.string.trade_modify_order_not_repeat),
                    dialogRequest.activity.supportFragmentManager,
                    AccountFlagSwitchListener(Ref.ObjectRef<AccountService>().apply { element = accountService },processor,dialogRequest)
                )
                    .setTip(AppContextHolder.getContext().getString(R.string.trade_minimum_price_change_alert_enable))

            } else {
                processor.process(dialogRequest,processor)
            }
        }

    }

    // Chain handlers that check an order request before it is submitted and show a warning dialog
    // when a rule applies, passing the request on otherwise.

    // 购买力弹窗
    class PurchasingPowerChain : DialogChainHandler() {
        /**
         * Warns before submit when the input quantity exceeds the purchasing limit for the order's
         * side and account type. Many cases skip the check: no deposit MMF hold, options, special
         * or good-till-date order types, an explicit skip flag, and closing orders. Each warning
         * offers return to edit or submit anyway, and only submit anyway resumes the chain.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            val data = dialogRequest.getDealInfo()
            // A missing deal info leaves the input quantity empty.
            val inputQty = data?.inputQty ?: ""

            val appRoutes = AppRoutes.instance
            // Depends on WealthService's hasMmfHold("deposit"); false passes on.
            val depositOpen = appRoutes.openWealthService().build().target<WealthService>().hasMmfHold("deposit")
            if (!depositOpen) {
                processor.process(dialogRequest, processor); return
            }
            if (QuoteUtils.isOption(dialogRequest.getCounterId())) {
                processor.process(dialogRequest, processor); return
            }
            if (OrderUtils.isSpecialOrderType(dialogRequest.getOrderType())) {
                processor.process(dialogRequest, processor); return
            }
            val orderHelper = TradeOrderHelper
            if (orderHelper.isGoodTillDate(dialogRequest.getOrderType())) {
                processor.process(dialogRequest, processor); return
            }
            if (dialogRequest.isSkipPurchasingPowerCheck()) {
                processor.process(dialogRequest, processor); return
            }

            val accountService = appRoutes.openAccountService().build().target<AccountService>()
            // Closing orders never get a purchasing-power warning.
            if ("CLOSE" == data?.orderOperateDirection) {
                processor.process(dialogRequest, processor); return
            }
            // orderAction 1 checks buy limits; orderAction 2, in the else branch, checks the
            // short-sell limit.
            if (data != null && data.orderAction == 1) {
                val maxBuy = data.maxCanBuyCount ?: ""
                val cashBuy = data.cashCanBuyCount ?: ""
                // With the vendor max-buy feature on, only a positive maxBuy is checked, and the
                // cash account branch is skipped. Example: maxBuy "100" with input "150" is 50
                // over, so the financing warning shows. maxBuy "0" passes on here but would warn
                // in the default branch below.
                if (VendorFeatureConfig.isMaxBuyCountEnabled()) {
                    if (!TextUtils.isEmpty(maxBuy) && maxBuy.toBigDecimalSafe().compareTo(BigDecimal.ZERO) > 0
                        && NumberUtils.subtract(inputQty, maxBuy) > 0.0
                    ) {
                        val strPP = AppContextHolder.getContext().getString(
                            R.string.trade_the_exceeding_the_maximum_purchase_amount_of_financing, maxBuy, inputQty)
                        PurchasingPowerDialog.newInstance(strPP)
                            .setDismissLeftBtn(R.string.trade_return_to_edit)
                            .setRightBtn(
                                R.string.trade_submit_anyway,
                                {
                                    processor.process(dialogRequest, processor)
                                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                },
                                { dialog -> dialog.dismiss() }
                            )
                            .show(dialogRequest.getFragmentManager(), PurchasingPowerDialog::class.java.simpleName)
                        return
                    }
                    processor.process(dialogRequest, processor); return
                }
                // On a cash account, the cash-only count is the limit instead of the financing
                // count.
                if (accountService.isCashAccount()) {
                    // Cash accounts compare with cashBuy and accept zero as a limit, so cashBuy
                    // "0" with input "1" warns.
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
                                    processor.process(dialogRequest, processor)
                                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                },
                                { dialog -> dialog.dismiss() }
                            )
                            .show(dialogRequest.getFragmentManager(), PurchasingPowerDialog::class.java.simpleName)
                        return
                    }
                    processor.process(dialogRequest, processor); return
                }
                // Accounts without the vendor feature that are not cash accounts compare with
                // maxBuy, where zero also counts as a limit.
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
                                processor.process(dialogRequest, processor)
                                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                            },
                            { dialog -> dialog.dismiss() }
                        )
                        .show(dialogRequest.getFragmentManager(), PurchasingPowerDialog::class.java.simpleName)
                    return
                }
                processor.process(dialogRequest, processor); return
            } else {
                if (dialogRequest.getDealInfo()?.orderAction == 2) {
                    // Side 2 skips the short-sell warning when the counter has a position, when
                    // short selling is unsupported for this order type, or when market access is
                    // missing.
                    if (orderHelper.hasPosition(dialogRequest.getDealInfo()?.counterId ?: "")) {
                        processor.process(dialogRequest, processor); return
                    }
                    if (!orderHelper.isShortSellSupported(dialogRequest.getCounterId(), dialogRequest.getOrderType())) {
                        processor.process(dialogRequest, processor); return
                    }
                    if (!MarketAccessManager.hasAccess(dialogRequest.getCounterId())) {
                        processor.process(dialogRequest, processor); return
                    }
                    val sellEmptyQtyStr = dialogRequest.getDealInfo()?.sellEmptyQty ?: ""
                    // Only a positive sellEmptyQty is checked: sellEmptyQty "20" with input "30"
                    // is 10 over and warns.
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
                                    processor.process(dialogRequest, processor)
                                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                },
                                { dialog -> dialog.dismiss() }
                            )
                            .show(dialogRequest.getFragmentManager(), PurchasingPowerDialog::class.java.simpleName)
                        return
                    }
                    processor.process(dialogRequest, processor); return
                }
            }
            // Reached when the deal info is missing or its orderAction is neither 1 nor 2.
            processor.process(dialogRequest, processor)
        }
    }

    // 改价弹窗
    class ModifyOrderChain : DialogChainHandler() {
        /**
         * Ends the chain for an order modification through OrderUtils.modifyOrderInternal. It
         * passes the edited fields, remark, monitor price and deal info, plus an
         * OrderSubmitResultListener. A missing order compose does nothing, and the chain never
         * continues past this step.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            // The context is cast to FragmentActivity, and any other type throws
            // ClassCastException.
            dialogRequest.getOrderCompose()?.let { compose ->
                OrderUtils.modifyOrderInternal(
                    compose,
                    dialogRequest.getQuantity(),
                    dialogRequest.getPrice(),
                    dialogRequest.getTriggerPrice(),
                    dialogRequest.getTrailingAmount(),
                    dialogRequest.getTrailingPercent(),
                    dialogRequest.getLimitOffset(),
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
                    dialogRequest.getMonitorPrice(),
                    dialogRequest.getDealInfo()
                )
            }
        }
    }

    // 快捷改价弹窗
    class QuickModifyConfirmChain : DialogChainHandler() {
        /**
         * Asks for confirmation of a quick price change with a no-repeat warning. Accounts where
         * isBindingComplete() is false pass on without it. PriceZeroCheckWarningListener decides
         * whether to resume, and a missing order compose shows nothing and stops the chain.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            val accountService = AppRoutes.instance.openAccountService().build().target<AccountService>()
            if (!accountService.isBindingComplete()) {
                processor.process(dialogRequest, processor); return
            }
            // The pop-up event is recorded before the compose check, so it is logged even when no
            // dialog is shown.
            EventTracker.track("下单提示弹窗", "", "快捷改单确认", "弹出", "")
            // In English, the price is prefixed with the trade currency, so currency HKD and price
            // "12.3" read "HKD 12.3"; other languages show the price alone.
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
        /**
         * Starts trade service verification with TradeCancelSuccessCallback, and resumption is up
         * to that callback. A destroyed fragment manager drops the request.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            val tradeService = AppRoutes.instance.openTradeService().build().target<TradeService>()
            if (dialogRequest.getFragmentManager().isDestroyed) return
            tradeService.startVerification(
                dialogRequest.getFragmentManager(),
                TradeCancelSuccessCallback(processor, dialogRequest)
            )
        }
    }

    // 权益告知弹框
    class RightsNoticeChain : DialogChainHandler() {
        /**
         * Shows the rights notice for rights issues when TradeConfig enables it for the counter;
         * SettingWarningListener decides whether to resume. Missing stock info or a destroyed
         * fragment manager passes on.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            if (dialogRequest.getStockInfo() == null || dialogRequest.getFragmentManager().isDestroyed) {
                processor.process(dialogRequest, processor); return
            }
            val isRight = dialogRequest.getStockInfo()?.isIs_rights() == true &&
                TradeConfig.isRightsNoticeEnabled(dialogRequest.getCounterId())
            if (isRight) {
                // The cancel label is passed as an empty string, and the confirm label is the
                // common_i_know text.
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
                return
            }
            processor.process(dialogRequest, processor)
        }
    }

    // 风险告知书
    class OvernightRiskChain : DialogChainHandler() {
        /**
         * Shows the extended-hours options risk statement for option orders in the overnight
         * session whose agreement is present and not signed. Non-options, destroyed fragment
         * managers, other sessions, and missing or signed agreements pass on.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            if (!QuoteUtils.isOption(dialogRequest.getCounterId())) {
                processor.process(dialogRequest, processor); return
            }
            if (dialogRequest.getFragmentManager().isDestroyed) {
                processor.process(dialogRequest, processor); return
            }
            if (dialogRequest.getTradeSession() != CommonConst.TRADE_SESSION_OVERNIGHT) {
                processor.process(dialogRequest, processor); return
            }
            val afterhoursOvernight = dialogRequest.getStockInfo()?.channel_infos?.granted_info?.us_op_overnight_risk_agreement
            afterhoursOvernight?.let {
                // A null status is treated as unsigned. NightTradingRiskListener receives the
                // agreement and decides whether to resume.
                if (it.status == null || it.status != OrderGrantedInfo.SIGNED) {
                    RiskStatementOfExtendedNightTradingDialog.showDialog(
                        dialogRequest.getFragmentManager(),
                        AppContextHolder.getContext().getString(R.string.market_option_risk_tips_for_extended_hours_options_trading),
                        TenantConfigManager.getInstance().getLocalizedValue("options_overnight_disclaimer"),
                        AppContextHolder.getContext().getString(R.string.trade_option_overnight_agree),
                        NightTradingRiskListener(it, processor, dialogRequest)
                    )
                    return
                }
            }
            processor.process(dialogRequest, processor)
        }
    }

    // 低价股风险告知书
    class PennyStockRiskChain : DialogChainHandler() {
        /**
         * Shows the penny stock risk disclosure when isSessionExpired() is true, the agreement is
         * present and unsigned, and the price rule for the market matches. US options and
         * warrants, and HK warrants and options, are exempt.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            val accountService = AppRoutes.instance.openAccountService().build().target<AccountService>()
            // When isSessionExpired() returns false, the step passes on without any other check.
            if (!accountService.isSessionExpired()) {
                processor.process(dialogRequest, processor); return
            }
            val pennyStock = dialogRequest.getStockInfo()?.channel_infos?.granted_info?.penny_stock_risk_agreement
            pennyStock?.let {
                if (it.status == null || it.status != OrderGrantedInfo.SIGNED) {
                    if (QuoteUtils.isUSMarket(dialogRequest.getCounterId())) {
                        if ((QuoteUtils.isOption(dialogRequest.getCounterId()) || QuoteUtils.isWarrant(dialogRequest.getCounterId()))) {
                            processor.process(dialogRequest, processor); return
                        }
                    } else {
                        if (QuoteUtils.isHKMarket(dialogRequest.getCounterId()) && (QuoteUtils.isWarrant(dialogRequest.getCounterId()) || QuoteUtils.isOption(dialogRequest.getCounterId()))) {
                            processor.process(dialogRequest, processor); return
                        }
                    }
                    // Price rules: US last price below 5.0, SG below 0.2, and HK total shares
                    // times last price below 2,500,000. Example: HK 1,000,000 shares at 2.0 give
                    // 2,000,000, so the disclosure shows, while a US last price of "5.00" does
                    // not. An empty last price passes on.
                    if ((QuoteUtils.isUSMarket(dialogRequest.getCounterId()) && !TextUtils.isEmpty(dialogRequest.getLastPrice()) && NumberUtils2.parseDouble(dialogRequest.getLastPrice()) < 5.0)
                        || (QuoteUtils.isSGMarket(dialogRequest.getCounterId()) && !TextUtils.isEmpty(dialogRequest.getLastPrice()) && NumberUtils2.parseDouble(dialogRequest.getLastPrice()) < 0.2)
                        || (QuoteUtils.isHKMarket(dialogRequest.getCounterId()) && !TextUtils.isEmpty(dialogRequest.getLastPrice()) && !TextUtils.isEmpty(dialogRequest.getTotalShares()) && NumberUtils.multiply(dialogRequest.getTotalShares(), dialogRequest.getLastPrice()) < 2500000.0)
                    ) {
                        val caption = AppContextHolder.getContext().getString(R.string.trade_penny_stocks_risk_disclosure)
                        val content = AppContextHolder.getContext().getString(R.string.trade_penny_stocks_risk_disclosure_tip)
                        val extra = AppContextHolder.getContext().getString(R.string.trade_i_know_trade_us_overnight_risk)
                        // PennyStockConfirmListener receives the agreement wrapped in a
                        // Ref.ObjectRef, along with the processor and request, and decides whether
                        // to resume.
                        BaseSettingWarningView.createWithNoRepeatOptions(
                            caption,
                            content,
                            AppContextHolder.getContext().getString(R.string.comm_cancel),
                            AppContextHolder.getContext().getString(R.string.comm_confirm),
                            extra,
                            true,
                            dialogRequest.getFragmentManager(),
                            PennyStockConfirmListener(Ref.ObjectRef<OrderGrantedInfo>().apply { element = it }, processor, dialogRequest)
                        )
                        return
                    }
                }
            }
            processor.process(dialogRequest, processor)
        }
    }


    /**
     * SPAC 股票：账户风险等级为 1 且未确认购买声明时，弹框确认声明
     */
    class SpacTradeDeclareStep : DialogChainHandler() {
        /**
         * For SPAC stocks on accounts with risk level "1" that have not confirmed the purchase
         * statement, asks the user to agree. Agreeing submits a questionnaire, and
         * PurchaseStatementCallback decides whether to resume; cancel stops. Other requests pass
         * on, and a destroyed host drops the request.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            if (dialogRequest.activity.isDestroyed) return

            val orderStockInfo: OrderStockInfo? = dialogRequest.orderStockInfo
            // The channel info and dialog are wrapped in Ref.ObjectRef so that the click handler
            // and callback share the same holders.
            val channelInfo: Ref.ObjectRef<CapitalAccountChannel?> = Ref.ObjectRef()
            channelInfo.element = orderStockInfo?.channel_infos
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

        /**
         * Sends the spac_trade_declare questionnaire with agree set to true. The chain continues
         * only through PurchaseStatementCallback when the call completes. The casts to non-null
         * generic Refs are unchecked, since generics are erased at runtime.
         */
        @SensorsDataInstrumented
        private fun onAgreeClick(
            channelInfo: Ref.ObjectRef<CapitalAccountChannel?>,
            processor: DialogChainHandler,
            dialogRequest: DialogChain.DialogRequest,
            dialog: Ref.ObjectRef<BaseDialog?>,
            view: View,
        ) {
            ApiService.api.submitQuestionnaire("spac_trade_declare", hashMapOf("agree" to "true"))
                .subscribe(PurchaseStatementCallback(channelInfo as Ref.ObjectRef<CapitalAccountChannel>, processor, dialogRequest, dialog as Ref.ObjectRef<CommonDialog>))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * SPAC 股票：账户风险等级为 0 时，提示先进行风险测评
     */
    class SpacRiskAssessStep : DialogChainHandler() {
        /**
         * For SPAC stocks on accounts with risk level "0", asks the user to take the risk
         * assessment; starting it opens the assessment page and the order stops. Other requests
         * pass on, and a destroyed host drops the request.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            if (dialogRequest.activity.isDestroyed) return
            val orderStockInfo: OrderStockInfo? = dialogRequest.orderStockInfo
            val channelInfo: CapitalAccountChannel? = orderStockInfo?.channel_infos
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
            // Opens the risk assessment page and dismisses; nothing here resumes the chain.
            AppRoutes.instance.openWebViewWithUrl(CommonConst.LinkUrlBuilder.RISK_ASSESSMENT).request()
            (dialog.element as CommonDialog).dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * 未授权 SPAC 交易时弹出风险提示
     */
    class SpacRiskWarningStep : DialogChainHandler() {
        /**
         * Passes on only when order stock info is present and SPAC-granted. Otherwise, including
         * when the info is missing, it shows the SPAC risk warning, and neither button resumes the
         * chain.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            val orderStockInfo: OrderStockInfo? = dialogRequest.orderStockInfo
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
                dialog.setContentGravity(Gravity.START)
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
            // The URL is the click tracker base URL followed directly by the SPAC granted URL, or
            // by nothing when that is null.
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
        /**
         * For SPAC stocks whose important notice is unconfirmed, asks for confirmation. Confirming
         * submits the spac_trade_notice questionnaire, and ImportantNoticeCallback decides whether
         * to resume. Other requests pass on, and a destroyed host drops the request.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            if (dialogRequest.activity.isDestroyed) return

            val orderStockInfo: OrderStockInfo? = dialogRequest.orderStockInfo
            val channelInfo: Ref.ObjectRef<CapitalAccountChannel?> = Ref.ObjectRef()
            channelInfo.element = orderStockInfo?.channel_infos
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
            ApiService.api.submitQuestionnaire("spac_trade_notice", hashMapOf("agree" to "true"))
                .subscribe(ImportantNoticeCallback(channelInfo as Ref.ObjectRef<CapitalAccountChannel>, processor, dialogRequest, dialog as Ref.ObjectRef<CommonDialog>))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * 平仓数大于持仓数，下单前弹框提示进行二次确认
     *
     */
    class ClosePositionTipStep : DialogChainHandler() {
        /**
         * For option orders with market "2" and a positive position, warns when the order amount
         * exceeds the position and lets the user continue. All other requests pass on.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            if (!QuoteUtils.isOption(dialogRequest.symbol)) {
                processor.process(dialogRequest, processor)
            } else {
                if ("2" != dialogRequest.market) {
                    processor.process(dialogRequest, processor)
                } else {
                    val positionQuantity: Double = OptionPositionManager.getPositionQuantity(dialogRequest.symbol)
                    if (positionQuantity <= 0) {
                        processor.process(dialogRequest, processor)
                    } else {
                        val amount: Double = dialogRequest.amount.parseDoubleOrDefault()
                        // Example: position 3 with amount 5 shows the dialog quoting 3, while
                        // amount 3 passes on. The count is truncated toward zero by toInt before
                        // abs.
                        if (amount <= abs(positionQuantity)) {
                            processor.process(dialogRequest, processor)
                        } else {
                            val dialog: BaseDialog = CommonDialog.createWithMessage(
                                AppContextHolder.getContext().getString(R.string.market_close_position_tip),
                                AppContextHolder.getContext().getString(R.string.market_close_position_sheets2, abs(positionQuantity.toInt()).toString()),
                                false
                            )
                            (dialog as CommonDialog).setContentGravity(Gravity.CENTER_HORIZONTAL)
                            dialog.setDismissLeftBtn(R.string.market_cancel_place_order)
                            dialog.setRightBtn(R.string.market_continue_place_order) { view ->
                                onContinueClick(processor, dialogRequest, dialog, view)
                            }
                            // A destroyed host gets no dialog, and the request is dropped.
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
            // Resumes the chain, then dismisses the dialog and records the click.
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
        /**
         * Warns about selling without a position when the order needs the short-sell path and
         * isPremium() is true. TradeWarningSettingListener, given the account service, decides
         * whether to resume. Other requests pass on, and a destroyed host drops the request.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            if (!OrderDialogChains.needsShortSellAgreement(dialogRequest)) {
                processor.process(dialogRequest, processor)
                return
            }
            val accountService: AccountService = AppRoutes.instance.openAccountService().request().result() as AccountService
            if (!accountService.isPremium()) {
                processor.process(dialogRequest, processor)
                return
            }
            if (dialogRequest.activity.isDestroyed) return
            val context: Context = AppContextHolder.getContext()
            // The asset type text comes from R.string.trade_option for options and
            // R.string.common_stock otherwise, and it fills both the title and the body.
            val assetType: String = context.getString(
                if (QuoteUtils.isOption(dialogRequest.symbol)) R.string.trade_option else R.string.common_stock
            )
            BaseSettingWarningView.createWithNoRepeatContent(
                AppContextHolder.getContext().getString(R.string.market_sell_empty_position_tip_s, assetType),
                AppContextHolder.getContext().getString(R.string.market_sell_empty_position_s, assetType),
                AppContextHolder.getContext().getString(R.string.market_affirm),
                AppContextHolder.getContext().getString(R.string.market_open_in_setting),
                dialogRequest.activity.supportFragmentManager,
                TradeWarningSettingListener(accountService, processor, dialogRequest)
            )
        }
    }

    /**
     * 空仓卖出弹框
     *
     */
    class ShortSellGrantStep : DialogChainHandler() {
        /**
         * Routes short-sell orders on non-option symbols to the agreement their market needs. US
         * symbols without us_short_sell_granted get the short-sell disclaimer, and SBLA symbols
         * without a successful grant go to handleSblaAgreement. Granted accounts, missing channel
         * info and other markets pass on.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            if (!OrderDialogChains.needsShortSellAgreement(dialogRequest)) {
                processor.process(dialogRequest, processor)
                return
            }

            if (QuoteUtils.isOption(dialogRequest.symbol)) {
                processor.process(dialogRequest, processor)
                return
            }

            val channelInfo: CapitalAccountChannel? = dialogRequest.orderStockInfo?.channel_infos
            if (channelInfo == null) {
                processor.process(dialogRequest, processor)
                return
            }
            if (QuoteUtils.isUsMarket(dialogRequest.symbol)) {
                if (channelInfo.us_short_sell_granted) {
                    processor.process(dialogRequest, processor)
                    return
                }
                OrderDialogChains.showShortSellDisclaimer(channelInfo, dialogRequest, processor)
                return
            }

            // A null granted info counts as not successful.
            if (QuoteUtils.isSbla(dialogRequest.symbol)) {
                val grantedInfo: OrderGrantedInfoBean? = channelInfo.granted_info
                if (grantedInfo != null && grantedInfo.isSblaSuccess) {
                    processor.process(dialogRequest, processor)
                    return
                }
                OrderDialogChains.handleSblaAgreement(channelInfo, dialogRequest, processor)
                return
            }

            processor.process(dialogRequest, processor)
        }
    }


    /**
     * Final step: builds the submit arguments for the order type, sends the order through
     * OrderSubmit, then reports the result through the request's onOrderResult callback. It never
     * calls the processor.
     */
    class SubmitOrderProcessor : DialogChainHandler() {

        /**
         * Reads the deal info, counter, quantity, stock data and trigger fields from the request,
         * records a tracking event, shows progress on the top activity and submits. Every read
         * goes through ?. because request is nullable, so a null request submits with null fields.
         */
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
            val quantity: String? = request?.getQuantity()
            val stockInfo: OrderStockInfo? = request?.getStockInfo()
            val currency: String? = stockInfo?.settlementCurrency
            val stockName: String? = request?.getStockName()
            val triggerStatus = request?.getTriggerStatus()
            val triggerType = request?.getTriggerType()
            val triggerVolume = request?.getTriggerVolume()
            // Tracking parameters: price and quantity default to empty strings, and predict_amount
            // is the limit price times the quantity, or 0.0 times the quantity for market orders.
            // Example: limit 10 and quantity 200 give 2000.
            val params = HashMap<String, String>().apply {
                val priceStr = limitPrice ?: ""
                val quantityStr = quantity?:""
                put("price", priceStr)
                put("quantity", quantityStr)
                put("predict_amount", NumberUtils.multiply(if(OrderTypeHelper.isMarketOrder(orderType)) "0.0" else limitPrice, quantity).toString())
                put("source_page", "A")
            }
            LbTrackerManager.trackEvent("80000", 90, counterId, params)
            // as? gives null when the top activity is not an FBaseActivity, and no progress is
            // shown in that case.
            val activity = AppContextHolder.getTopActivity() as? FBaseActivity<*>
            activity?.showProgress()
            OrderSubmit.createOrderSubmit(counterId,dealInfoBean,request).submitOrder(
                dealInfoBean,
                counterId,
                request?.getSide(),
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
                    override fun onError(
                        code: Int?,
                        message: String?,
                        showCounterName: String?,
                        showOperate: String?,
                        showAmount: String?,
                    ) {
                        // The top activity is looked up again when the error arrives, rather than
                        // reusing the one that showed progress.
                        val currActivity = AppContextHolder.getTopActivity() as? FBaseActivity<*>
                        currActivity?.dismissProgress()
                        OrderManager.getInstance().updateSubmitState(false)
                        SoundPlayer.play(R.raw.warning)
                        // When guide content exists for the error code, OrderRejectGuideDialog is
                        // shown; otherwise DealFailDialog shows the failure details and message.
                        val orderRejectGuideContent = OrderRejectGuideManager.getGuideContent(code)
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
                        // The result callback is invoked after the dialog is shown, with false, no
                        // order, the message and the code.
                        request?.getOnOrderResult()?.invoke(false, null, message, code)
                    }

                    override fun onSuccess(result: Order?) {
                        TokenVerifyTracker.log(TokenVerifyTracker.getTag(), "下单接口请求结束")
                        onSubmitSuccess(request, result, counterId, stockName)
                    }
                })
        }

        /**
         * Handles a successful submit. It hides progress, records the order id with the current
         * time, posts OrderSubmitEvent, updates OrderManager and plays the submit sound. It then
         * shows the success dialog, a toast or a notice, and finally invokes onOrderResult with
         * true.
         */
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
                ApiTracker.addApiWs(it.id, "1", System.currentTimeMillis())
            }
            // The success dialog runs 500 ms later and gets this clone rather than the bean held
            // by the request. A null bean gives a null clone, which the dialog accepts.
            val cloneInfoBean = mInfoBean?.clone() as DealInfoBean?

            EventBusHelper.post(OrderSubmitEvent(counterId, stockName))
            OrderManager.getInstance().updateSubmitResult(true, result)
            SoundPlayer.play(R.raw.submit)
            // The success dialog needs both the account's trade notify setting and the tenant
            // feature post_order_screen. Otherwise, an empty order notice gives a toast, and a
            // non-empty one gives a notice dialog after 500 ms.
            if ((AppRoutes.instance.account().service().get() as AccountService).isTradeNotify()
                && TenantConfigManager.getInstance().isFeatureEnabled("post_order_screen")
            ) {
                // 展示订单提交成功页面
                ThreadUtils.postDelayed({ showSubmitSuccessDialog(dialogRequest,result,cloneInfoBean) }, 500)

            } else {
                if (TextUtils.isEmpty(result?.notice)) ToastUtils.showSuccessToast(R.string.market_submit_success)
                else {
                    ThreadUtils.postDelayed({ showOrderNotice(result) }, 500)
                }
            }
            // This callback runs right away, before the delayed dialogs appear.
            dialogRequest?.getOnOrderResult()?.invoke(true, result, "", 0)
        }

        /**
         * Chooses which fields to send by order type, checking in this order: options, conditional
         * order types, SLO, market orders, then everything else. Each branch calls submitOrder
         * once and returns.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            val account = SettingsManager.getInstance().getAccountChannel()
            //埋点
            val params = TradeDealHelper.buildTrackMapFromRequest(dialogRequest)
            TrackDataUtils.track("stock_wtjyqr", params)
            TokenVerifyTracker.log(TokenVerifyTracker.getTag(), "下单接口请求开始")
            // isOpenOrder means a conditional order type here, and only those orders get a trigger
            // count and a ploy type.
            val isOpenOrder = OrderTypeUtils.isConditionOrderType(dialogRequest.getOrderType())
            val trigger_count = if (isOpenOrder) dialogRequest.getDealInfoBean()?.trigger_count else null
            // Example: trigger 11 with market 10 gives 1, and trigger 10 with market 10 gives 2,
            // since equal prices are not above.
            val ploy_type = if(isOpenOrder) {
                val qPrice = NumberUtils2.toDouble(dialogRequest.getTriggerPrice())
                val sPrice = NumberUtils2.toDouble(dialogRequest.getMarketPrice())
                //1:高于 2：低于
                if ((qPrice) > (sPrice) ) 1 else 2
            } else null
            // Options are checked first, so a conditional option order sends its ploy type and
            // trigger count but no market price.
            if (QuoteUtils.isOption(dialogRequest.getCounterId())) {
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
            // Conditional orders send the market price along with the trigger price and ploy type.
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
            // SLO sends the limit and trigger prices but no trailing values, limit offset, ploy
            // type, market price or monitor price.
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
            // Market orders send no limit price, expiry or RTH flag. The time in force comes from
            // the request only where the counter supports a custom one; otherwise TradeOrderHelper
            // derives it.
            if (OrderTypeHelper.isMarketOrder(dialogRequest.getOrderType())) {
                val timeInForce = if (QuoteUtils.supportsCustomTimeInForce(dialogRequest.getCounterId())) {
                    dialogRequest.getTimeInForce()
                } else {
                    TradeOrderHelper.getTimeInForceCode(dialogRequest.getCounterId(), dialogRequest.getOrderType())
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
            // All other orders send the server order type from toServerOrderType and no trigger
            // price.
            submitOrder(
                dialogRequest,
                TradeOrderHelper.toServerOrderType(dialogRequest.getOrderType()),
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

            /**
             * Runs 500 ms after a successful submit. A null request, or a missing, finishing or
             * destroyed top activity, shows nothing. Any exception from building or launching the
             * dialog is caught and discarded.
             */
            @JvmStatic
            private fun showSubmitSuccessDialog(
                request: DialogChain.DialogRequest?,
                order: Order?,
                cloneDealInfoBean: DealInfoBean?
            ) {
                TokenVerifyTracker.log(TokenVerifyTracker.getTag(), "委托面板开始弹出")
                val topActivity = AppContextHolder.getTopActivity()
                if (request == null || topActivity == null || topActivity.isFinishing || topActivity.isDestroyed) return
                try {
                    // The extra tip appears only when the request marks a cancelled conflicting
                    // conditional order.
                    val tipsText = if (request.isCancelConflictOrder()) AppContextHolder.getContext().getString(R.string.trade_conflict_cancel_one_existing_conditional_orders) else ""
                    OrderSubmitSuccessDialog
                        .launchByOrder(
                            topActivity,
                            OrderCompose(order = order),
                            tipsText,
                            cloneDealInfoBean,
                            request.getSubmitSuccessParams()
                        )
                } catch (e: java.lang.Exception) {
                }
            }

            /**
             * Shows the order's notice text in a dialog with an I-know button on the current top
             * activity.
             */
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
     * Warns when an opening order uses a currency outside the market's common currencies, provided
     * the account's currency tips are enabled and the tenant feature trade_setting_currency_tips
     * is on. Exempt counters and all other cases pass on, and a destroyed host drops the request.
     * CurrencyTipsListener decides whether to resume.
     */
    class TradeCurrencyProcessor : DialogChainHandler() {

        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            if (dialogRequest.getActivity().isDestroyed) return
            if (TextUtils.isEmpty(dialogRequest.getCurrency())) {
                processor.process(dialogRequest, processor)
                return
            }
            if (dialogRequest.positionEffect != "OPEN") {
                processor.process(dialogRequest, processor)
                return
            }
            val market = QuoteUtils.getMarketFromCounterId(dialogRequest.getCounterId())
            val commonCurrencies = CurrencyHelper.getCommonCurrencies(market)
            // Warn only when the order currency is not one of the market's common currencies
            if (!CollectionUtils2.isEmpty(commonCurrencies) && !commonCurrencies.contains(dialogRequest.getCurrency())) {
                // Example: common currencies [HKD] with order currency USD reach this point, while
                // an empty common-currency list never warns.
                val service = AppRoutes.instance.account().service().get() as AccountService
                val tipsEnabled = TenantConfigManager.getInstance().isFeatureEnabled("trade_setting_currency_tips")
                if (service.isCurrencyTipsEnabled() && tipsEnabled) {
                    if (QuoteUtils.isCurrencyTipsExempt(dialogRequest.getCounterId())) {
                        processor.process(dialogRequest, processor)
                        return
                    }
                    BaseSettingWarningView.createWithNoRepeatContent(
                        AppContextHolder.getContext().getString(R.string.trade_notify2),
                        AppContextHolder.getContext().getString(R.string.trade_no_common_use_currency),
                        AppContextHolder.getContext().getString(R.string.comm_continue),
                        AppContextHolder.getContext().getString(R.string.trade_modify_order_not_repeat),
                        dialogRequest.getActivity().supportFragmentManager,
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

    class PriceTriggerProcessor : DialogChainHandler() {

        /**
         * Validates LIT and MIT trigger prices: a violation shows a toast and stops the order, and
         * everything else passes on. A destroyed host passes on.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            if (dialogRequest.getActivity().isDestroyed) {
                processor.process(dialogRequest, processor)
                return
            }
            if ("LIT".equals(dialogRequest.getOrderType(), true) || "MIT".equals(dialogRequest.getOrderType(), true)) {
                val marketPrice = NumberUtils2.toDouble(dialogRequest.getMarketPrice())
                val triggerPrice = NumberUtils2.toDouble(dialogRequest.getTriggerPrice())
                // A trigger equal to the market price is refused; when either value is 0.0, the
                // test is skipped.
                if (marketPrice != 0.0 && triggerPrice != 0.0 && marketPrice == triggerPrice) {
                    ToastUtils.showToast(R.string.trade_trigger_price_cannot_equal_current_price)
                    return
                }
                // Only modifications with an order compose check the take-profit and stop-loss
                // direction.
                if (dialogRequest.getOrderCompose() != null) {
                    // ploy_type 8: take profit, 9: stop loss
                    if (TradeOrderHelper.isTakeProfitAboveMarket(dialogRequest.getCounterId())) {
                        val takeProfitOrder = dialogRequest.getOrderCompose()?.order
                        // Where take profit must be above market, ploy type 8 refuses a trigger
                        // below market and 9 refuses one above. Example: market 10, trigger 9 and
                        // ploy type 8 show the toast and stop.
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
                        // Elsewhere the rules flip: ploy type 8 refuses a trigger above market,
                        // and 9 refuses one below.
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

    class FractionalSharesRiskProcessor : DialogChainHandler() {

        /**
         * Shows the US fractional share risk statement for fractional quantities whose agreement
         * is present and unsigned; StockSplitRiskListener decides whether to resume. Destroyed
         * hosts, whole quantities, and missing or signed agreements pass on.
         */
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            if (dialogRequest.getActivity().isDestroyed || !OrderDialogChains.hasFractionalQuantity(dialogRequest)) {
                processor.process(dialogRequest, processor)
                return
            }
            val fractionalSharesRiskInfo = dialogRequest.getStockInfo()?.channel_infos?.granted_info?.fractional_shares_risk_agreement
            if (fractionalSharesRiskInfo == null || fractionalSharesRiskInfo.status == OrderGrantedInfo.SIGNED) {
                processor.process(dialogRequest, processor)
                return
            }

            LinerRiskDialog.show(
                dialogRequest.getActivity(),
                AppContextHolder.getContext().getString(R.string.us_stock_split_risk_statement),
                TenantConfigManager.getInstance().getLocalizedValue("fractional_shares_disclamier"),
                AppContextHolder.getContext().getString(R.string.trade_i_know_trade_us_overnight_risk),
                StockSplitRiskListener(
                    Ref.ObjectRef<OrderGrantedInfo>().apply { element = fractionalSharesRiskInfo },
                    processor,
                    dialogRequest
                )
            )
        }
    }

    // Chain handlers that check forced session changes, fractional amounts, overnight, VA, VA ETF,
    // W-8BEN, warrant and short-selling rules, and pass the request on to the next step.

    // ---------------------------------------------------------------
    // US RTH force change
    // ---------------------------------------------------------------
    class RthForceChangeHandler() : DialogChainHandler() {

        /**
         * For a fractional US quantity outside the RTH-only session, where regular hours are
         * supported, asks to switch to RTH only. Confirm writes the session and a recomputed time
         * in force on the request, posts the change and resumes; cancel stops. A destroyed host
         * passes on.
         */
        override fun process(
            request: DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            if (request.activity.isDestroyed) {
                chainHandler.process(request, chainHandler)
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
                    // The time in force is recomputed from the symbol and market so it matches the
                    // new session.
                    request.timeInForce = TradeOrderHelper.getTimeInForceCode(request.symbol,request.market)
                    EventBusHelper.trackEvent("code_change_force_only_rth", CommonConst.SESSION_RTH_ONLY)
                    commonDialog.dismissAllowingStateLoss()
                   chainHandler.process(request, chainHandler)
                }
                commonDialog.show(request.activity)
                return
            }
            chainHandler.process(request, chainHandler)
        }
    }

    // ---------------------------------------------------------------
    // Min amount validation for amount-based buy orders
    // ---------------------------------------------------------------
    class FractionalMinAmountHandler() : DialogChainHandler() {

        /**
         * Refuses amount-based orders on option leg side 1 whose amount is below the channel's
         * fractional minimum, showing a toast and stopping the order. No minimum, a destroyed host
         * and other orders pass on.
         */
        override fun process(
            request: DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            if (request.activity.isDestroyed) {
                chainHandler.process(request, chainHandler)
                return
            }
            val currentStock = request.orderStockInfo ?: null
            val minAmount = currentStock?.channel_infos?.fractional_min_amount ?: null
            if (TextUtils.isEmpty(minAmount)) {
                chainHandler.process(request, chainHandler)
                return
            }
            // Example: minimum "5" with amount "3" gives 3 < 5, so the order is refused.
            if (request.isAmountBased && (request.amount.toDecimal().compareTo(minAmount.toDecimal()) < 0 && request.optionLegSide == 1)) {
                // When a quantity above zero is present and the stock supports fractional shares,
                // the toast quotes the minimum; otherwise it says the amount is too low.
                if (request.quantity.toDecimal() > BigDecimal.ZERO && currentStock?.isSupportFractionalShares ?: false) {
                    val str = AppContextHolder.getContext().getString(R.string.trade_min_amount_s)
                    ToastUtils.showToast(String.format(str, minAmount))
                } else {
                    ToastUtils.showToast(R.string.trade_input_amount_too_low)
                }
                return
            }
            chainHandler.process(request, chainHandler)
        }


    }

    // ---------------------------------------------------------------
    // US overnight risk agreement
    // ---------------------------------------------------------------
    class OvernightRiskHandler() : DialogChainHandler() {
        /**
         * For US stocks in the overnight session with an unsigned US overnight agreement, shows
         * the risk dialog; StockNightRiskListener decides whether to resume. All other requests,
         * and destroyed hosts, pass on.
         */
        override fun process(
            request: DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            if (request.activity.isDestroyed) {
                chainHandler.process(request, chainHandler)
                return
            }
            if (QuoteUtils.isUsStock(request.symbol) && request.sessionType == CommonConst.SESSION_OVERNIGHT) {
                val usOvernightGrantInfo: OrderGrantedInfo? = request.orderStockInfo?.channel_infos?.granted_info?.us_overnight_risk_agreement
                if (usOvernightGrantInfo != null && usOvernightGrantInfo.status != OrderGrantedInfo.SIGNED) {
                    LinerRiskDialog.showDialog(
                        activity = request.activity,
                        title = AppContextHolder.getContext().getString(R.string.trade_us_overnight_risk_title),
                        content = TenantConfigManager.getInstance().getLocalizedValue("overnight_risk_disclaimer"),
                        tvBtnStr = AppContextHolder.getContext().getString(R.string.trade_i_know_trade_us_overnight_risk),
                        listener = StockNightRiskListener(
                            grantedInfo = Ref.ObjectRef<OrderGrantedInfo>().apply { element = usOvernightGrantInfo },
                            chain = chainHandler,
                            request = request
                        )
                    )
                    return
                }
            }
            chainHandler.process(request, chainHandler)
        }
    }

    // ---------------------------------------------------------------
    // Option short selling disclaimer
    // ---------------------------------------------------------------
    class ShortSellingHandler() : DialogChainHandler() {
        /**
         * For options with channel info, decides whether the order opens a short leg. If it does
         * and short selling is not granted, it shows the option short-selling disclaimer, and
         * confirming leads into showShortSellDisclaimer. Non-options, missing channel info,
         * non-short orders and granted accounts pass on.
         */
        override fun process(
            request: DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            val channelInfo: CapitalAccountChannel? = request.orderStockInfo?.channel_infos
            if (QuoteUtils.isOption(request.symbol) && channelInfo != null) {
                val optionStrategyLeg: OptionStrategyLeg? = request.dealInfo?.optionStrategyLeg
                // Strategy orders count as short when any leg is a short put, a short call or an
                // uncovered short.
                if (optionStrategyLeg != null) {
                    if (!OptionStrategyChecks.hasShortPutLeg(optionStrategyLeg)
                        && !OptionStrategyChecks.hasShortCallLeg(optionStrategyLeg)
                        && !OptionStrategyChecks.hasUncoveredShortLeg(optionStrategyLeg)
                    ) {
                        chainHandler.process(request, chainHandler)
                        return
                    }
                } else {
                    if (!QuoteUtils.isOption(request.symbol) || "OPEN" != request.openCloseType) {
                        chainHandler.process(request, chainHandler)
                        return
                    }
                    // Single-leg opening orders count as short for direction P with leg side 1, or
                    // direction C with leg side 2. Example: P with side 1 continues to the grant
                    // check, while C with side 1 passes on.
                    if (request.orderStockInfo?.contract_direction != "P" || 1 != request.optionLegSide) {
                        if (request.orderStockInfo?.contract_direction != "C" || 2 != request.optionLegSide) {
                            chainHandler.process(request, chainHandler)
                            return
                        }
                    }
                }
                if (!channelInfo.us_short_sell_granted) {
                    val dialog = CommonDialog.createWithTitle(
                        "",
                        TenantConfigManager.getInstance().getLocalizedValue("opt_short_selling_disclaimer")
                    )
                    dialog.setDismissLeftBtn(R.string.comm_cancel)
                    // Confirm dismisses and opens the general short-sell disclaimer, whose own
                    // listener carries the chain onward; cancel stops.
                    dialog.setRightBtn(R.string.comm_confirm) {
                        dialog.dismiss()
                        showShortSellDisclaimer(channelInfo, request, chainHandler)
                    }
                    dialog.show(request.activity)
                    return
                }
                chainHandler.process(request, chainHandler)
                return
            }
            chainHandler.process(request, chainHandler)
        }
    }

    // ---------------------------------------------------------------
    // VA assessment: not completed or expired
    // ---------------------------------------------------------------
    class VaGrantedHandler() : DialogChainHandler() {
        /**
         * Checks the VA assessment. An unsigned status shows the not-complete notice and an
         * expired one shows the expired notice; both offer the assessment page and stop the order.
         * A null status skips to the expiry test. Destroyed hosts and missing info pass on.
         */
        override fun process(
            request: DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            val vaGrantedInfo: OrderGrantedInfo? = request.orderStockInfo?.channel_infos?.granted_info?.va
            if (!request.activity.isDestroyed && vaGrantedInfo != null) {
                if (vaGrantedInfo.status != null && vaGrantedInfo.status != OrderGrantedInfo.SIGNED) {
                    val dialog = CommonDialog.createFromRes(R.string.trade_notice, R.string.va_granted_not_complete)
                    dialog.setDismissLeftBtn(R.string.comm_cancel)
                    dialog.setRightBtn(R.string.trade_start_assessment) {
                        AppRoutes.instance.openWebViewWithUrl(vaGrantedInfo.url).navigate()
                        dialog.dismiss()
                    }
                    dialog.show(request.activity)
                    return
                }
                if (vaGrantedInfo.expired == true) {
                    val dialog = CommonDialog.createFromRes(R.string.trade_notice, R.string.trade_va_granted_expired)
                    dialog.setDismissLeftBtn(R.string.comm_cancel)
                    dialog.setRightBtn(R.string.trade_start_assessment) {
                        AppRoutes.instance.openWebViewWithUrl(vaGrantedInfo.url).navigate()
                        dialog.dismiss()
                    }
                    dialog.show(request.activity)
                    return
                }
                chainHandler.process(request, chainHandler)
                return
            }
            chainHandler.process(request, chainHandler)
        }
    }

    // ---------------------------------------------------------------
    // VA ETF risk disclosure
    // ---------------------------------------------------------------
    class VaEtfRiskHandler() : DialogChainHandler() {
        /**
         * Shows the payment token derivatives risk disclosure when the VA ETF agreement is present
         * and unsigned; LinerRiskDialogListener decides whether to resume. The title is a fixed
         * English string. Other requests pass on, as does a destroyed host.
         */
        override fun process(
            request: DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            if (request.activity.isDestroyed) {
                chainHandler.process(request, chainHandler)
                return
            }
            val vaEtfGrantInfo: OrderGrantedInfo? = request.orderStockInfo?.channel_infos?.granted_info?.va_etf_risk_disclosure
            if (vaEtfGrantInfo != null && vaEtfGrantInfo.status != OrderGrantedInfo.SIGNED) {
                LinerRiskDialog.showDialog(
                    activity = request.activity,
                    title = "Additional Risk Disclosure Statement for Payment Token Derivatives (\u201cPTDs\u201d) ",
                    content = TenantConfigManager.getInstance().getLocalizedValue("va_etf_risk_warining"),
                    tvBtnStr = AppContextHolder.getContext().getString(R.string.trade_i_know_trade_us_overnight_risk),
                    listener = LinerRiskDialogListener(
                        Ref.ObjectRef<OrderGrantedInfo>().apply { element = vaEtfGrantInfo },
                        chainHandler,
                        request
                    )
                )
                return
            }
            chainHandler.process(request, chainHandler)
        }
    }

    // ---------------------------------------------------------------
    // W-8BEN expired (opening orders only)
    // ---------------------------------------------------------------
    class W8benExpiredHandler() : DialogChainHandler() {
        /**
         * For opening orders whose W-8BEN has expired and has a form URL, shows a notice whose
         * button opens the form and stops the order. Missing stock or channel info and non-opening
         * orders pass on, and a destroyed host drops the request.
         */
        override fun process(
            request: DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            if (request.activity.isDestroyed) {
                return
            }
            if (request.orderStockInfo != null && request.orderStockInfo?.channel_infos != null) {
                if ("OPEN" != request.openCloseType) {
                    chainHandler.process(request, chainHandler)
                    return
                }
                val channelInfo: CapitalAccountChannel? = request.orderStockInfo?.channel_infos
                if (channelInfo != null && channelInfo.w8ben_expired
                    && !TextUtils.isEmpty(channelInfo.w8ben_granted_url)
                ) {
                    val dialog = CommonDialog.createFromRes(R.string.trade_notice, R.string.trade_w8ben_has_expired_contiue)
                    dialog.setDismissLeftBtn(R.string.comm_cancel)
                    dialog.setRightBtn(R.string.trade_go_to_confirm) {
                        AppRoutes.instance.openWebViewWithUrl(channelInfo.w8ben_granted_url).navigate()
                        dialog.dismiss()
                    }
                    dialog.show(request.activity)
                    return
                }
                chainHandler.process(request, chainHandler)
                return
            }
            chainHandler.process(request, chainHandler)
        }
    }

    // ---------------------------------------------------------------
    // Warrant / CBBC risk
    // ---------------------------------------------------------------
    class WtRiskHandler() : DialogChainHandler() {
        /**
         * For warrants and CBBCs without isWtGranted, shows the warrant risk disclaimer, whose
         * button opens the risk page; neither button resumes the chain. Granted ones and other
         * symbols pass on.
         */
        override fun process(
            request: DialogRequest,
            chainHandler: DialogChainHandler
        ) {
            if (!QuoteUtils.isWarrantOrCbbc(request.symbol)) {
                chainHandler.process(request, chainHandler)
                return
            }

          // Missing stock info counts as not granted, so the dialog is shown.
          val showWarCbbcAlert = request.orderStockInfo?.isWtGranted ?: false
            if (showWarCbbcAlert) {
                chainHandler.process(request, chainHandler)
                return
            }
            val wtTips = TenantConfigManager.getInstance().getLocalizedValue("war_cbbc_disclaimer")
            val dialog = CommonDialog.create(R.string.market_wt_risk_title, wtTips)
            dialog.setLeftBtn(R.string.comm_cancel) { v: View? ->
                dialog.dismiss()
            }
            dialog.setRightBtn(R.string.market_dialog_go_risk) { v: View? ->
                AppRoutes.instance.openWebViewWithApi(
                    ClickTracker.getBaseUrl() + "/" + (request.orderStockInfo?.wtGrantedUrl ?: ""),
                    LBJsApi::class.java
                ).navigate()
                dialog.dismiss()
            }
            dialog.setContentGravity(Gravity.START)
            // A destroyed host gets no dialog, and the request is dropped.
            if (request.activity.isDestroyed) {
                return
            }
            dialog.show(request.activity)
        }
    }
}
