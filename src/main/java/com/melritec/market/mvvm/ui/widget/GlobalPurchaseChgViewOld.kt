package com.melritec.market.mvvm.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.melritec.common.kotlin.extends_.dp
import com.melritec.market.R
import com.melritec.market.mvvm.ui.baseview.BaseFeatureView

/**
 * The cross-market page's rise and fall card. The tree holds nothing of it beyond its
 * constructor, so it is a titled card with no figures.
 */
class GlobalPurchaseChgViewOld(context: Context?, attrs: AttributeSet?) : BaseFeatureView(context, attrs) {

    init {
        orientation = VERTICAL
        addView(TextView(context).apply {
            textSize = 16f
            setText(R.string.market_global_purchase_chg_title)
            setPadding(16.dp, 12.dp, 16.dp, 12.dp)
        })
    }

    override fun getModuleName(): String = "Rise and fall"

    override fun loadData() {
    }
}
