package com.melritec.wealth.mvp.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.melritec.wealth.R

/** The fund service row's sheet: stop the service (the page then checks the trade token). */
class MMFServiceDialog private constructor() {
    private var onStopClickListener: View.OnClickListener? = null

    fun setOnStopClickListener(listener: View.OnClickListener?) {
        onStopClickListener = listener
    }

    fun show(context: Context) {
        val stop = TextView(context).apply {
            id = R.id.wealth_mmf_stop
            setText(R.string.wealth_mmf_stop_service)
            setPadding(48, 32, 48, 32)
        }
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.wealth_mmf_service)
            .setView(stop)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        stop.setOnClickListener {
            dialog.dismiss()
            onStopClickListener?.onClick(it)
        }
    }

    companion object {
        fun newInstance(): MMFServiceDialog = MMFServiceDialog()
    }
}
