package com.melritec.mdtrade.utils

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.core.uitls.DensityUtils
import com.melritec.trade.R

/** The order form's pickers that drop down under their row: a plain choice list and the validity. */
object DealPopWindowUtils {

    /** A list of [items] under [anchor], [selected] marked; the tapped row's index goes to [onSelected]. */
    fun showSelectPopup(anchor: View, items: List<String>, selected: Int, onSelected: (Int) -> Unit, gravity: Int = 1): PopupWindow {
        val list = LinearLayout(anchor.context).apply { orientation = LinearLayout.VERTICAL }
        val popup = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        items.forEachIndexed { index, item ->
            list.addView(TextView(anchor.context).apply {
                text = item
                isSelected = index == selected
                val pad = DensityUtils.dp2px(12f)
                setPadding(pad, pad, pad, pad)
                setOnClickListener {
                    popup.dismiss()
                    onSelected(index)
                }
            })
        }
        popup.isOutsideTouchable = true
        popup.showAsDropDown(anchor)
        return popup
    }

    /** The order's validity: one row per time in force in [timeInForces]; the pick goes to [onPicked] with its expiry date. */
    fun showValidityPopWindow(
        anchor: View, fragmentManager: FragmentManager?, counterId: String?, timeInForces: List<Int>,
        selected: Int, expireTime: String?, onPicked: (Int, String?) -> Unit
    ): PopupWindow = showSelectPopup(
        anchor, timeInForces.map { TradeDealHelper.getValidityText(it, counterId, expireTime) },
        timeInForces.indexOf(selected), { index -> onPicked(timeInForces[index], if (timeInForces[index] == selected) expireTime else null) }
    )

    /** The same picker under the grid form's name. */
    fun showTimeInForcePopup(
        anchor: View, fragmentManager: FragmentManager?, counterId: String?, timeInForces: List<Int>,
        selected: Int, expireTime: String?, onPicked: (Int, String?) -> Unit, showAbove: Boolean = false
    ): PopupWindow = showValidityPopWindow(anchor, fragmentManager, counterId, timeInForces, selected, expireTime, onPicked)

    /** Good-till-cancelled: the order stays until it fills or is cancelled; the user confirms (true) or not. */
    fun showGtcTipDialog(fragmentManager: FragmentManager, cancelable: Boolean, onResult: (Boolean) -> Unit) {
        val dialog = CommonDialog.newInstance(R.string.trade_gtc_tip_title, R.string.trade_gtc_tip_content, cancelable)
        dialog.setLeftBtn(R.string.comm_cancel, View.OnClickListener {
            dialog.dismiss()
            onResult(false)
        })
        dialog.setRightBtn(R.string.comm_confirm, View.OnClickListener {
            dialog.dismiss()
            onResult(true)
        })
        dialog.show(fragmentManager)
    }
}
