package com.melritec.libnews.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import player.ScreenMode

/**
 * Base of the live player's setting panels: the layout of [getResourceId] (unless a panel inflates its own), set up
 * in [initView]; at the bottom in small screen mode, at the right side in full screen. [onDismissed] runs when the
 * panel closes.
 */
abstract class BaseSettingDialog(private val screenMode: ScreenMode?) : DialogFragment() {
    var onDismissed: Runnable? = null

    abstract fun getResourceId(): Int

    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getResourceId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(if (screenMode == ScreenMode.Full) Gravity.END else Gravity.BOTTOM)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed?.run()
    }
}
