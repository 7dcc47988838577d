package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes

/**
 * The order form's title: the counter's name and code. Tapping it (or the guide when the form
 * opens without a counter) shows the stock picker.
 */
class DealTopTitleView(context: Context, attrs: AttributeSet?) : DealStockBaseView(context, attrs) {

    private val titleText = TextView(context)
    private var compact = false

    init {
        addView(titleText)
        titleText.textSize = 17f
    }

    override fun initViews() {
        refreshTitle()
    }

    fun initTitle() {
        titleText.text = ""
    }

    fun bindTitle() = refreshTitle()

    /** "Tencent 700.HK", or the code alone until the name is known. */
    fun refreshTitle() {
        val name = dealInterface?.stockName
        val code = dealInterface?.counterId?.let { QuoteUtils.getSymbol(it) }
        titleText.text = listOf(name, code).filter { !it.isNullOrEmpty() }.joinToString(if (compact) "\n" else " ")
    }

    fun applyCompactStyle() {
        compact = true
        titleText.textSize = 15f
    }

    override fun onStockChanged(counterId: String?, stockName: String?, direction: String?) {
        refreshTitle()
    }

    /** Shows the stock picker (the form's first step when it opens without a counter). */
    fun showGuide(manager: FragmentManager, switchType: Int, searchSource: String, selectEdit: Boolean) {
        if (manager.isStateSaved) return
        (AppRoutes.instance.openStockChoose(switchType, searchSource, selectEdit).build().navigation() as? BottomSheetDialogFragment)
            ?.show(manager, "stock_choose")
    }
}
