package com.melritec.account.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.account.databinding.AccountDialogSmsVerifyManualBinding
import com.melritec.common.base.BaseBottomSheetDialogFragment

/**
 * The manual SMS check's guide (route /account/sms/verify_manual, argument "code"): the member
 * sends the code by SMS ("send SMS" opens the messaging app), then taps "verify", and the app polls
 * until the server has seen the message.
 */
@Route(path = "/account/sms/verify_manual")
class SmsManualVerifyDialog : BaseBottomSheetDialogFragment() {

    interface Listener {
        fun onSendSmsClicked(smsCode: String?)

        fun onResendClicked()
    }

    private var listener: Listener? = null
    private var dismissListener: (() -> Unit)? = null
    private var binding: AccountDialogSmsVerifyManualBinding? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    fun show(activity: FragmentActivity) {
        show(activity.supportFragmentManager, "SmsManualVerifyDialog")
    }

    /** The polling ended: "verify" may be tapped again. */
    fun stopCountdown() {
        binding?.smsManualVerifyCode?.isEnabled = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = AccountDialogSmsVerifyManualBinding.inflate(inflater, container, false)
        binding = b
        val code = arguments?.getString("code")
        b.smsManualStep1Content.text = code
        b.smsManualSendSms.setOnClickListener { listener?.onSendSmsClicked(code) }
        b.smsManualVerifyCode.setOnClickListener {
            it.isEnabled = false
            listener?.onResendClicked()
        }
        return b.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }
}
