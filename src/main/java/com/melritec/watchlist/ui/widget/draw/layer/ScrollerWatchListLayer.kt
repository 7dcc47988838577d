package com.melritec.watchlist.ui.widget.draw.layer

import android.graphics.Paint
import com.melritec.android.mdaccount.export.entity.WatchListHeaderData
import com.melritec.watchlist.export.widget.draw.DrawLayerDsl

/**
 * The "more" and "columns" modes (and the landscape list): name and code, then every column the
 * member chose, each one value width wide, right-aligned.
 */
class ScrollerWatchListLayer : AbstractWatchListLayer() {
    private val nameHeader = WatchListHeaderData("name", "general")

    override fun getDrawCallback(): DrawLayerDsl.DrawLayerBuilder.() -> Unit = {
        val top = getTopMargin()
        text {
            text = getDisplayName()
            x = 0f
            y = top
            textSize = getLargeTextSize()
            color = getTextColor(0, text, nameHeader)
        }
        text {
            text = getCounterId().substringAfterLast('/')
            x = 0f
            y = top + getSmallTextSize() * 1.5f
            textSize = getSmallTextSize()
            color = getTextColor(0, text, nameHeader)
        }
        getHeaders().forEachIndexed { index, header ->
            val value = getHeaderValue(header)
            text {
                text = value
                x = getHeaderWidth() + (index + 1) * getValueWidth()
                y = top
                textSize = getLargeTextSize()
                align = Paint.Align.RIGHT
                color = getTextColor(index, value, header)
                if (header.needBackground) {
                    onClick = { getBridge()?.onStockChgClick() }
                }
            }
        }
    }
}
