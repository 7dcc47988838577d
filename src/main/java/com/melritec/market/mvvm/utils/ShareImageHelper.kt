/*
 * Captures a header view and a scrollable market table into one image and opens a share dialog
 * with it. bindShareClick wires up the share button. On click, the button is hidden, both views
 * are drawn to bitmaps and the button is shown again. The bitmaps are then stacked top to bottom
 * on a canvas filled with the background color.
 */
package com.melritec.market.mvvm.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.melritec.android.mdmarket.export.view.MarketHorizontalVerticalScrollTableView
import com.melritec.common.utils.ShareUtils
import com.melritec.market.R
import com.melritec.market.mvp.ui.dialog.OverviewShareDialog2
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import skin.support.content.res.SkinCompatResources

/**
 * 列表类图片分享的通用辅助方法
 */
object ShareImageHelper {

    private fun createViewBitmap(view: View): Bitmap? {
        // Uses width together with measuredHeight, and returns null when either is not positive
        // instead of letting Bitmap.createBitmap throw on a zero size.
        if (view.width <= 0) return null
        if (view.measuredHeight <= 0) return null
        val b = Bitmap.createBitmap(view.width, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        view.draw(c)
        return b
    }

    private fun shareCombinedBitmap(
        imgShare: View,
        tableView: MarketHorizontalVerticalScrollTableView,
        headerView: View,
        fragmentManager: FragmentManager
    ) {
        val context = imgShare.context
        imgShare.visibility = View.GONE
        tableView.prepareSnapshot()
        val b1 = createViewBitmap(headerView)
        val b2 = tableView.createSnapshot()
        imgShare.visibility = View.VISIBLE
        val bitmaps = listOfNotNull(b1, b2)
        // If both captures are null nothing is shown; if only one is null, the other is shared
        // alone.
        if (bitmaps.isEmpty()) return
        // Width is that of the widest capture and height is the sum of both. For example, 1080×200
        // and 1000×3000 give 1080×3200, leaving an 80-pixel background strip beside the table.
        val w = bitmaps.map { it.width }.maxOrNull() ?: 0
        val h = bitmaps.map { it.height }.sum()
        val combinedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(combinedBitmap)
        canvas.drawColor(SkinCompatResources.getColor(context, R.color.front_bg_color_1))
        var y = 0f
        bitmaps.forEach { bmp ->
            canvas.drawBitmap(bmp, 0f, y, null)
            y += bmp.height
        }
        val imageView = ImageView(context).apply {
            setImageBitmap(combinedBitmap)
            scaleType = ImageView.ScaleType.FIT_XY
            measure(
                View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
            )
        }
        OverviewShareDialog2(imageView, null, null, null, false).show(fragmentManager)
    }

    fun bindShareClick(
        imgShare: View,
        tableView: MarketHorizontalVerticalScrollTableView,
        headerView: View,
        fragmentManager: FragmentManager
    ) {
        // When hasHiddenShareItems returns false, the button is hidden and no listener is set.
        if (!ShareUtils.hasHiddenShareItems()) {
            imgShare.visibility = View.GONE
        } else {
            imgShare.setOnClickListener { v ->
                shareCombinedBitmap(imgShare, tableView, headerView, fragmentManager)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
