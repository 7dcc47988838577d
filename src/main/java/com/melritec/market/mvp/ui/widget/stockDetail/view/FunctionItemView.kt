package com.melritec.market.mvp.ui.widget.stockDetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.market.R
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailOperationUtils.FunctionType
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailOperationUtils.GuideType

/**
 * The bottom bar's derivative entry beside the trade buttons: options or warrants of the counter
 * ([setGuideType]); display mode 1 shows the icon only, mode 2 the icon with its label.
 */
class FunctionItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    private val label = TextView(context)
    private var displayMode = 1
    private var guideType: GuideType = GuideType.NONE

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        label.textSize = 10f
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setDisplayMode(mode: Int) {
        displayMode = mode
    }

    fun setGuideType(type: GuideType?) {
        guideType = type ?: GuideType.NONE
    }

    /** Shows the entry of the current guide type in the current display mode. */
    fun refreshView() {
        val type = when (guideType) {
            GuideType.GUIDE_OPTION -> FunctionType.FUNCTION_OPTION
            GuideType.GUIDE_WARRANT -> FunctionType.FUNCTION_WARRANT
            GuideType.NONE -> null
        }
        if (type == null) {
            icon.setImageDrawable(null)
            label.text = ""
            return
        }
        icon.setImageResource(type.drawableTop)
        label.setText(type.titleRes)
        label.visibility = if (displayMode == 2) VISIBLE else GONE
    }
}
