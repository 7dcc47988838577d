package com.melritec.mdtrade.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * A risk disclosure the user must accept before the order goes on: a title, the disclosure text
 * (HTML allowed), an optional "I have read" box that enables the button, and the accept button.
 * Accept and cancel go to the listener, which decides whether the check chain continues.
 */
open class LinerRiskDialog : DialogFragment() {

    interface LinerRiskConfirmListener {
        fun onConfirm(dialog: LinerRiskDialog?)
        fun onCancel()
    }

    var title: String? = null
    var content: String? = null
    var buttonText: String? = null
    var checkBoxText: String? = null
    private var listener: LinerRiskConfirmListener? = null

    protected open fun confirmed() = listener?.onConfirm(this)

    protected open fun cancelled() = listener?.onCancel()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val body = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 24, 48, 0)
        }
        body.addView(ScrollView(context).apply {
            addView(TextView(context).apply { text = Html.fromHtml(content ?: "", Html.FROM_HTML_MODE_LEGACY) })
        }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        val confirm = Button(context).apply { text = buttonText }
        checkBoxText?.let { boxText ->
            confirm.isEnabled = false
            body.addView(CheckBox(context).apply {
                text = boxText
                setOnCheckedChangeListener { _, checked -> confirm.isEnabled = checked }
            })
        }
        body.addView(confirm)
        confirm.setOnClickListener { confirmed() }
        isCancelable = false
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setView(body)
            .setNegativeButton(android.R.string.cancel) { _, _ -> cancelled() }
            .create()
    }

    companion object {
        @JvmStatic
        fun showDialog(
            activity: FragmentActivity,
            title: String?,
            content: String?,
            tvBtnStr: String?,
            listener: LinerRiskConfirmListener?,
            checkBoxText: String? = null
        ): LinerRiskDialog {
            val dialog = LinerRiskDialog()
            dialog.title = title
            dialog.content = content
            dialog.buttonText = tvBtnStr
            dialog.checkBoxText = checkBoxText
            dialog.listener = listener
            dialog.show(activity.supportFragmentManager, LinerRiskDialog::class.java.simpleName)
            return dialog
        }

        @JvmStatic
        fun show(activity: FragmentActivity, title: String?, content: String?, tvBtnStr: String?, listener: LinerRiskConfirmListener?) =
            showDialog(activity, title, content, tvBtnStr, listener)

        @JvmStatic
        fun showRisk(activity: FragmentActivity, title: String?, content: String?, tvBtnStr: String?, listener: LinerRiskConfirmListener?) =
            showDialog(activity, title, content, tvBtnStr, listener)

        /** The button shows the disclosure's own accept text once the box is ticked. */
        @JvmStatic
        fun showWithCheckbox(activity: FragmentActivity, title: String?, content: String?, checkBoxText: String?, listener: LinerRiskConfirmListener?) =
            showDialog(activity, title, content, activity.getString(android.R.string.ok), listener, checkBoxText)
    }
}
