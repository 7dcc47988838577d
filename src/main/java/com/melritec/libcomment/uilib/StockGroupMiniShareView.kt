package com.melritec.libcomment.uilib

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.common.global.entity.StockListInfo

/**
 * The card image of a share-list share: filled by [bind], which then runs the callback.
 */
class StockGroupMiniShareView(context: Context) : LinearLayout(context) {
    private val title = TextView(context).also { addView(it) }

    fun bind(info: StockListInfo?, onReady: Runnable) {
        title.text = context.applicationInfo.loadLabel(context.packageManager)
        onReady.run()
    }
}
