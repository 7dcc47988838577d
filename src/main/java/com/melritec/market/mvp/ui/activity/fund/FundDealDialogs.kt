/*
 * Extension functions on DealFundActivity that hide the keyboard, clear the deal form, and show
 * the dialogs for announcement email, risk checks and unsupported accounts, plus two
 * decimal-formatting helpers. Each dialog is built with CommonDialog, given a left and/or right
 * button, and shown on the activity. Buttons either only dismiss or route through AppRoutes or
 * Router before dismissing. sendAnnouncementEmail chains two requests: it first looks up the
 * mailbox, then sends only after the user confirms in a dialog.
 */
package com.melritec.market.mvp.ui.activity.fund

import android.content.Context
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.Router
import com.melritec.common.router.service.LongPortService
import com.melritec.common.router.service.WealthService
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.common.utils.ComplaintNavigator
import com.melritec.common.utils.SpannableUtils
import com.melritec.common.utils.ToastUtils
import com.melritec.common.webview.LBJsApi
import com.melritec.core.uitls.JsonUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.core.uitls.TextViewUtils
import com.melritec.market.R
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.ui.utils.RiskTextUtils
import callback.RequestCallback2
import java.math.BigDecimal
import java.math.RoundingMode

// Divides v1 by v2 rounding down; yields zero at the given scale when either value is zero.
internal fun divideFloor(v1: String?, v2: String?, scale: Int): String {
    val good = NumberUtils2.parseDecimal(v1)
    val outPrice = NumberUtils2.parseDecimal(v2)
    // A zero divisor would make BigDecimal.divide throw ArithmeticException. A zero dividend also
    // returns here, giving a zero at the requested scale, for example "0.00" for scale 2.
    if (BigDecimal.ZERO.compareTo(good) == 0 || BigDecimal.ZERO.compareTo(outPrice) == 0) {
        return BigDecimal.ZERO.setScale(scale, RoundingMode.FLOOR).toPlainString()
    }

    // FLOOR rounds toward negative infinity: "10"/"3" at scale 2 gives "3.33", and "-10"/"3" gives
    // "-3.34".
    return good.divide(outPrice, scale, RoundingMode.FLOOR).toPlainString()
}

/**
 * The window token comes from the binding's root view. If the service is not an
 * InputMethodManager, the as? cast yields null and nothing is called.
 */
internal fun DealFundActivity.hideSoftInput() {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(mBinding.root.windowToken, 0)
}

/**
 * Progress is shown before each of the two requests and dismissed in both the success and failure
 * callbacks of each. The mailbox shown in the dialog comes from the first response, while the
 * second request sends the email argument passed in.
 */
internal fun DealFundActivity.sendAnnouncementEmail(email: String?) {
    showProgress("")
    MarketApi.MarketApiRequests
            .getAnnouncementEmail()
            .bindLifecycle(this)
            .enqueue(object : RequestCallback2<String?> {
                override fun onReqSuccess(t: String?) {
                    dismissProgress()
                    val mailbox = JsonUtils.toJsonObject(t).optString("email")
                    // An empty mailbox ends the flow with a toast, and no confirmation dialog is
                    // shown.
                    if (TextUtils.isEmpty(mailbox)) {
                        ToastUtils.showToastRes(R.string.market_fund_deal_send_mail_not_exist)
                        return
                    }
                    val commonDialog = CommonDialog.createWithTitleRes(R.string.market_fund_deal_send_mail_title, mailbox)
                    // The left button only dismisses. The right button closes the dialog before
                    // starting the send request, so only the progress indicator stays visible.
                    commonDialog.setDismissLeftBtn(com.melritec.common.R.string.comm_cancel).setRightBtn(com.melritec.common.R.string.common_ysf_send) {
                        commonDialog.dismissAllowingStateLoss()
                        showProgress("")
                        MarketApi.MarketApiRequests
                                .sendAnnouncementEmail(email)
                                .bindLifecycle(this@sendAnnouncementEmail)
                                .enqueue(object : RequestCallback2<String?> {
                                    override fun onReqSuccess(t: String?) {
                                        dismissProgress()
                                        ToastUtils.showSuccessToast(R.string.market_fund_deal_send_mail_done)
                                    }

                                    override fun onReqFailed(code: Int, error: String?) {
                                        dismissProgress()
                                        ToastUtils.showToast(error)
                                    }
                                })
                    }
                    commonDialog.show(context)
                }

                override fun onReqFailed(code: Int, error: String?) {
                    dismissProgress()
                    ToastUtils.showToast(error)
                }
            })
}

/**
 * Resets the header texts and every buy-panel and sell-panel text, so no value from a previous
 * fund stays on screen.
 */
internal fun DealFundActivity.clearFieldViews() {
    TextViewUtils.clearText(mBinding.fundName)
    TextViewUtils.clearText(mBinding.currencyTag)
    TextViewUtils.clearText(mBinding.rateText)
    TextViewUtils.clearText(mBinding.discountRateText)
    TextViewUtils.clearText(mBinding.gstRateText)
    TextViewUtils.clearText(mBinding.buyLayout.minBuyText)
    TextViewUtils.clearText(mBinding.buyLayout.maxBuyText)
    TextViewUtils.clearText(mBinding.buyLayout.balanceText)
    TextViewUtils.clearText(mBinding.buyLayout.feeEstimateText)
    TextViewUtils.clearText(mBinding.sellLayout.holdText)
    TextViewUtils.clearText(mBinding.sellLayout.frozenText)
    TextViewUtils.clearText(mBinding.sellLayout.minHoldText)
    TextViewUtils.clearText(mBinding.sellLayout.estimateText)
}

internal fun DealFundActivity.showRiskLinkDialog(msg: String?, shortKey: String, titleResId: Int) {
    // The wealth provider looks up the entry menu by shortKey. When there is no entry, riskLinkUrl
    // falls back to an empty string.
    val riskMenu = AppRoutes.instance.openWealthService().navigate().getProvider().getEntryMenu(shortKey)
    val riskLinkUrl = riskMenu?.link_url ?: ""
    val commonDialog = CommonDialog.createWithTitleRes(titleResId, msg)
    commonDialog.setDismissLeftBtn(com.melritec.common.R.string.common_dialog_later)
    // With an empty link, the dialog has only the "later" button.
    if (!TextUtils.isEmpty(riskLinkUrl)) commonDialog.setRightBtn(com.melritec.android.mdmarket.export.R.string.market_dialog_go_risk2) {
        Router.open(CommonConst.LinkUrlBuilder.build(riskLinkUrl))
        commonDialog.dismiss()
    }
    commonDialog.show(this)
}

internal fun DealFundActivity.showNotRiskDialog(evalAddress: String?) {
    // The title is empty. The right button opens evalAddress in a web view with the LBJsApi
    // bridge.
    val commonDialog = CommonDialog.create("", getString(R.string.market_dialog_not_risk_content))
    commonDialog.setDismissLeftBtn(com.melritec.common.R.string.comm_cancel)
    commonDialog.setRightBtn(com.melritec.android.mdmarket.export.R.string.market_dialog_go_risk) {
        AppRoutes.instance.openWebViewWithApi(evalAddress, LBJsApi::class.java).navigate()
        commonDialog.dismiss()
    }
    commonDialog.show(this)
}

internal fun DealFundActivity.showNotSupportDealDialogUI() {
    // The service is resolved before the dialog is built, because its isOnlineClient result picks
    // the right button.
    val longPortService = AppRoutes.instance.openLongPortService().navigate().getProvider()
    val commonDialog = CommonDialog.create("", getString(R.string.market_dialog_account_not_deal_content))
    commonDialog.setDismissLeftBtn(com.melritec.common.R.string.comm_cancel)
    // Without the online client, only an acknowledge button is offered instead of
    // customer service.
    if (!longPortService.isOnlineClient()) {
        commonDialog.setRightBtn(com.melritec.common.R.string.common_i_know_2) {
            commonDialog.dismiss()
        }
    } else {
        commonDialog.setRightBtn(com.melritec.common.R.string.common_contract_service) {
            ComplaintNavigator.openSupportChat(this)
            commonDialog.dismiss()
        }
    }
    commonDialog.show(this)
}

internal fun DealFundActivity.showRiskNotMatchDialog(evalAddress: String?, userRisk: Int, riskLevel: Int) {
    val title = getString(R.string.market_dialog_risk_not_match_title)
    val userRiskText = RiskTextUtils.userRiskName(this, userRisk)
    val targetRisk = RiskTextUtils.riskLevelName(this, riskLevel)
    // The two localized risk names fill the content template and are then highlighted in the link
    // colour, so they stand out in the message.
    val content = getString(R.string.market_dialog_risk_not_match_content, userRiskText, targetRisk)
    val message = SpannableUtils.highlightSequences(
            content,
            ContextCompat.getColor(this, global.melritec.libpierui.R.color.link_text_color),
            false,
            userRiskText, targetRisk
    )
    val commonDialog = CommonDialog.create(title, message)
    val btnReDo = getString(R.string.market_dialog_fund_redo_risk)
    // Both buttons appear only when the redo label and evalAddress are non-empty. Otherwise a
    // single return button is placed on the right, with no path to redo the assessment.
    if (!TextUtils.isEmpty(btnReDo) && !TextUtils.isEmpty(evalAddress)) {
        commonDialog.setLeftBtn(R.string.market_dialog_fund_return) {
            commonDialog.dismissAllowingStateLoss()
        }
        commonDialog.setRightBtn(R.string.market_dialog_fund_redo_risk) {
            AppRoutes.instance.openWebViewWithApi(evalAddress, LBJsApi::class.java).navigate()
            commonDialog.dismiss()
        }
    } else {
        commonDialog.setRightBtn(R.string.market_dialog_fund_return) {
            commonDialog.dismissAllowingStateLoss()
        }
    }
    commonDialog.show(this)
}

// Turns a ratio into a percentage string, keeping the precision of the input.
internal fun formatPercent(rate: String?): String {
    val pnl = NumberUtils2.parseDecimal(rate)
    if (BigDecimal.ZERO.compareTo(pnl) == 0) {
        // A zero input always gives two decimals, regardless of its scale.
        return "0.00%"
    }
    // Multiplying by 100 keeps the scale of pnl, so the unscaled value ends in two zeros.
    val pnlPercent = pnl.multiply(BigDecimal(100))
    // With a negative scale (for example 1E+1), the product also has a negative scale, and
    // toPlainString writes it out in full, giving "1000%".
    return if (pnl.scale() < 0) {
        pnlPercent.toPlainString() + "%"
    } else {
        // Dropping up to two digits is exact here because those digits are the zeros added by the
        // multiplication, so setScale without a rounding mode never throws. For example, "0.1234"
        // gives 12.3400, then "12.34%". "0.5" gives 50.0, and max(0, -1) = 0 gives "50%".
        pnlPercent.setScale(Math.max(0, pnl.scale() - 2)).toPlainString() + "%"
    }
}
