package com.melritec.account.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.account.ui.ThirdLoginGroupView

/** Lists more third-party sign-in channels; a tap closes it and hands the channel on. */
class ThirdLoginDialog(context: Context) : Dialog(context) {
    private val root = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(48, 48, 48, 48)
    }
    private val titleView = TextView(context)

    init {
        root.addView(titleView)
        setContentView(root)
    }

    override fun setTitle(titleId: Int) {
        titleView.setText(titleId)
    }

    /** The dialog has no close button of its own; kept for the callers' chain. */
    fun setCloseVisible(visible: Boolean): ThirdLoginDialog = this

    fun setTouchOutsideCancel(cancel: Boolean): ThirdLoginDialog {
        setCanceledOnTouchOutside(cancel)
        return this
    }

    fun setChannels(channels: List<*>, listener: ThirdLoginGroupView.Listener?) {
        for (channel in channels) {
            root.addView(TextView(context).apply {
                text = channel.toString()
                setPadding(0, 24, 0, 24)
                setOnClickListener {
                    dismiss()
                    listener?.onChannel(channel.toString())
                }
            })
        }
    }
}
