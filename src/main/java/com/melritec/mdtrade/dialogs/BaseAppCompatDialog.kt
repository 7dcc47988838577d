package com.melritec.mdtrade.dialogs

import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentActivity

/** A trade sheet: a dialog at the bottom of the screen, full width, shown on the activity of a context. */
open class BaseAppCompatDialog : AppCompatDialogFragment() {
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun show(context: Context?) {
        var ctx = context
        while (ctx is ContextWrapper && ctx !is FragmentActivity) ctx = ctx.baseContext
        val activity = ctx as? FragmentActivity ?: return
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
        show(activity.supportFragmentManager, javaClass.simpleName)
    }
}
