/*
 * Builds and shows the wealth module's confirmation and tip dialogs on top of CommonDialog. Each
 * method creates a fresh dialog, wires its buttons either to dismiss or to navigate through
 * BankCardEditNavigator, AppRoutes or a built URL, and then shows it. Five dialogs share one flag
 * so that only one of them is on screen at a time: witness, currency auth, currency not supported,
 * certify and witness prompt. Each of these returns early while the flag is set, sets it just
 * before show, and clears it in its dismiss listener. The other dialogs neither read nor write the
 * flag, and the tip helpers do nothing when given no context or fragment manager.
 */
package com.melritec.wealth.util

import android.content.Context
import androidx.fragment.app.FragmentManager
import appcontext.AppContextHolder
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.common.utils.UrlBuilder
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.CardReward

object WealthDialogs {

    /**
     * Shared by all five guarded dialogs, not only the witness one; it is cleared only by the
     * dismiss listener of whichever guarded dialog is showing.
     */
    private var witnessDialogShowing = false

    fun showWitnessDialog(context: Context) {
        if (witnessDialogShowing) return

        var commonDialog = CommonDialog.newInstance(
            context.getString(R.string.wealth_can_not_gold_witness),
            context.getString(R.string.wealth_bank_card_not_support_witness)
        )
        commonDialog.setDismissLeftBtn(R.string.comm_cancel)
        commonDialog.setRightBtn(R.string.wealth_readd) {
            // Opens card editing with a null card id, an empty identity and the withdrawal source;
            // the dismiss that follows clears the shared flag through the listener below.
            BankCardEditNavigator.openCardEdit(null, "", "withdrawal")
            commonDialog.dismiss()
        }
        commonDialog.setDismissListener {
            witnessDialogShowing = false
        }
        // Set only after every button is wired and right before show, so an early return above
        // leaves the flag untouched.
        witnessDialogShowing = true
        commonDialog.show(context)
    }

    /**
     * Unguarded one-button notice with no title; the caller's text is shown as given.
     */
    fun showBankcardEndDialog(context: Context, bankcardEnd: String) {
        var commonDialog = CommonDialog.newInstance(null, bankcardEnd)
        commonDialog.setRightBtn(R.string.common_i_know) {
            commonDialog.dismiss()
        }
        commonDialog.show(context)
    }

    /**
     * Guarded like the witness dialog, but its modify button passes the caller's card id and
     * identity with a null source to the card editor.
     */
    fun showCurrencyAuthDialog(
        context: Context,
        content: String,
        cardId: String?,
        cardIdentity: String?
    ) {
        if (witnessDialogShowing) return

        val dialog = CommonDialog.newInstance(
            context.getString(R.string.wealth_currency_auth_support),
            content
        )
        dialog.setLeftBtn(R.string.common_back) {
            dialog.dismiss()
        }.setRightBtn(R.string.wealth_navigation_to_modify) {
            BankCardEditNavigator.openCardEdit(cardId, cardIdentity, null)
            dialog.dismiss()
        }
        dialog.setDismissListener {
            witnessDialogShowing = false
        }
        witnessDialogShowing = true
        dialog.show(context)
    }

    fun showCurrencyNotSupportDialog(context: Context, notSupportCurrency: String) {
        if (witnessDialogShowing) return

        var dialog = CommonDialog.newInstance(
            context.getString(R.string.common_important_notice),
            context.getString(
                R.string.wealth_current_card_not_support_this_currency_s,
                notSupportCurrency,
                notSupportCurrency
            )
        )
        // Button roles are mirrored from the other dialogs: the right button only dismisses, while
        // the left one opens the bank card page before dismissing.
        dialog.setRightBtn(
            R.string.common_i_know
        ) { dialog.dismiss() }
            .setLeftBtn(R.string.wealth_navigation_to_modify) {
                AppRoutes.instance.openBankCard().navigate()
                dialog.dismiss()
            }
        dialog.setDismissListener {
            witnessDialogShowing = false
        }
        witnessDialogShowing = true
        dialog.show(context)
    }

    /**
     * Strings are read through AppContextHolder rather than the given context, so they resolve
     * even when context is null; showTipDialog then drops the call.
     */
    fun showExchangeSuccessTip(context: Context?) {
        showTipDialog(
            context, AppContextHolder.getContext().getString(R.string.common_tip_2),
            AppContextHolder.getContext().getString(R.string.wealth_stock_reword_card_exchange_success_tip)
        )
    }

    fun showCardRewardTip(context: Context?, cardReward: CardReward) {
        val dialogContent: String
        // status 2: the reward card is being exchanged
        if (cardReward.status == 2) {
            dialogContent =
                AppContextHolder.getContext().getString(R.string.wealth_stock_reword_card_in_exchange_tip)
        } else {
            // Every status other than 2 falls through to the account-open text.
            dialogContent =
                AppContextHolder.getContext().getString(R.string.wealth_activate_stock_when_account_open)
        }
        showTipDialog(context, AppContextHolder.getContext().getString(R.string.common_tip_2), dialogContent)
    }

    fun showTodayIncomeTip(context: Context?) {
        showTipDialog(
            context, AppContextHolder.getContext().getString(R.string.wealth_income_today_title_init),
            AppContextHolder.getContext().getString(R.string.wealth_stock_reword_card_todayincome_tip)
        )
    }

    /**
     * Returns without showing anything when context is null; the only button dismisses.
     */
    fun showTipDialog(context: Context?, title: String, content: String?) {
        if (context == null) {
            return
        }
        val dialog = CommonDialog.newTipInstance(title, content, false)
        dialog.setDismissRightBtn(
            R.string.common_i_know
        )
        dialog.show(context)
    }

    /**
     * Same tip dialog as showTipDialog, shown through a FragmentManager for callers that hold no
     * Context.
     */
    fun showTipDialogForManager(manager: FragmentManager?, title: String, content: String?) {
        if (manager == null) {
            return
        }
        val dialog = CommonDialog.newTipInstance(title, content, false)
        dialog.setDismissRightBtn(
            R.string.common_i_know
        )
        dialog.show(manager)
    }

    fun showAccreditDialog(context: Context, type: Int, eddaCurrency: String) {
        val dialogContent: String
        // Type 0 picks the bank-securities text and 1 the edda text with eddaCurrency; 2 and any
        // other value both get the combined text with eddaCurrency.
        when (type) {
            0 -> dialogContent =
                context.getString(R.string.wealth_bank_accredit_by_bank_securities)
            1 -> dialogContent =
                context.getString(R.string.wealth_bank_accredit_by_edda, eddaCurrency)
            2 -> dialogContent =
                context.getString(R.string.wealth_bank_accredit_by_bank_securities_and_edda, eddaCurrency)
            else -> dialogContent =
                context.getString(R.string.wealth_bank_accredit_by_bank_securities_and_edda, eddaCurrency)
        }
        val dialog = CommonDialog.newInstance(null, dialogContent)
        dialog.setRightBtn(R.string.wealth_i_know) {
            dialog.dismiss()
        }
        dialog.show(context)
    }

    fun showCertifyDialog(context: Context, cardId: String) {
        if (witnessDialogShowing) return

        var commonDialog = CommonDialog.newInstance(
            context.getString(R.string.wealth_please_authenticate_your_card),
            context.getString(R.string.wealth_bank_card_not_certified_initiate_withdrawal)
        )
        commonDialog.setDismissLeftBtn(R.string.comm_cancel)
        commonDialog.setRightBtn(R.string.wealth_go_cert) {
            // The dismiss runs before the URL is built and the web view opened.
            commonDialog.dismiss()
            val urlParams = HashMap<String, String>()
            // The card id goes into the params map under id, which UrlBuilder combines with the
            // certify URL.
            urlParams["id"] = cardId
            val withdrawUrl =
                UrlBuilder.buildUrl(CommonConst.LinkUrlBuilder.CARD_CERTIFY_URL, urlParams)
            AppRoutes.instance.openWebViewWithUrl(withdrawUrl)
                .navigate()
        }
        commonDialog.setDismissListener {
            witnessDialogShowing = false
        }
        witnessDialogShowing = true
        commonDialog.show(context)
    }

    /**
     * Same texts and buttons as showWitnessDialog, but unguarded, and its right button only
     * dismisses without navigating.
     */
    fun showReaddWitnessDialog(context: Context) {
        var commonDialog = CommonDialog.newInstance(
            context.getString(R.string.wealth_can_not_gold_witness),
            context.getString(R.string.wealth_bank_card_not_support_witness)
        )
        commonDialog.setDismissLeftBtn(R.string.comm_cancel)
        commonDialog.setRightBtn(R.string.wealth_readd) {
            commonDialog.dismiss()
        }
        commonDialog.show(context)
    }

    fun showMmfAssessDialog(context: Context?, content: String?) {
        // A null context returns silently; the right button opens the assessment URL before
        // dismissing.
        if (context == null) return
        val commonDialog = CommonDialog.newInstance(
            context.getString(R.string.wealth_mmf_cka_dialog_title),
            content
        ).setDismissLeftBtn(R.string.comm_cancel)
        commonDialog.setRightBtn(R.string.wealth_mmf_cka_start_assess) {
            AppRoutes.instance.openWebViewWithUrl(CommonConst.LinkUrlBuilder.CKA_ASSESS_URL).navigate()
            commonDialog.dismiss()
        }
        commonDialog.show(context)
    }

    fun showWitnessPromptDialog(context: Context) {
        if (witnessDialogShowing) return

        // The body text comes from tenant config under this key, not from app resources.
        val content =
            TenantConfigManager.getInstance().getLocalizedValue("cash_banklist_warm_prompt_not_support_witness")
        val commonDialog = CommonDialog.newInstance(
            context.getString(R.string.wealth_witness_gold_prompt),
            content
        )
        commonDialog.setDismissLeftBtn(R.string.comm_cancel)
        commonDialog.setRightBtn(R.string.wealth_go_deposit) {
            AppRoutes.instance.openWebViewWithUrl(CommonConst.LinkUrlBuilder.getDepositUrl()).navigate()
            commonDialog.dismiss()
        }
        commonDialog.setDismissListener {
            witnessDialogShowing = false
        }
        witnessDialogShowing = true
        commonDialog.show(context)
    }
}
