package com.melritec.mdtrade.dialogs

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder

/**
 * A dialog that lets touches outside its content reach the page below (the page stays usable
 * while the sheet shows), shown on the given or the current activity.
 */
open class TransportForTouchDialogFragment : DialogFragment() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    fun show(context: Context?) {
        val activity = (context as? FragmentActivity) ?: (AppContextHolder.currentActivity as? FragmentActivity) ?: return
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
        show(activity.supportFragmentManager, javaClass.simpleName)
    }
}
