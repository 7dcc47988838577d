package com.melritec.android.mdtrade.export.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.melritec.common.global.entity.TradableOperationButton

/**
 * Tells that the counter can't be traded the asked way and offers what can be done instead, one
 * button each (trade the other side, contact the service, cancel). Made again by the fragment
 * manager (rotation, a restored process), it shows its title and buttons but has no listener: the
 * first one told its close as it went, so a tap only closes it.
 */
class CheckTradableResultDialog : DialogFragment() {
    interface OnButtonClickListener {
        fun onClose()

        fun onButtonClick(tradableOperationButton: TradableOperationButton)
    }

    private val title get() = arguments?.getString("title")
    @Suppress("UNCHECKED_CAST")
    private val buttons get() = arguments?.getSerializable("buttons") as List<TradableOperationButton>? ?: emptyList()
    private var listener: OnButtonClickListener? = null
    private var picked = false

    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val pad = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        root.addView(TextView(context).apply { text = title; textSize = 16f })
        for (button in buttons) {
            root.addView(TextView(context).apply {
                text = button.name
                gravity = Gravity.CENTER
                setPadding(0, pad / 2, 0, pad / 2)
                setOnClickListener {
                    picked = true
                    dismissAllowingStateLoss()
                    // Buttons of type "0" (cancel) only close.
                    if (button.type == "0") listener?.onClose() else listener?.onButtonClick(button)
                }
            })
        }
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!picked) listener?.onClose()
    }

    fun show(manager: FragmentManager) {
        show(manager, CheckTradableResultDialog::class.java.simpleName)
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String?, buttons: List<TradableOperationButton>): CheckTradableResultDialog =
            CheckTradableResultDialog().also {
                it.arguments = bundleOf("title" to title, "buttons" to ArrayList(buttons))
            }
    }
}
