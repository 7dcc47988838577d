package com.melritec.watchlist.ui.widget.draw.layer

import android.graphics.Paint
import com.melritec.android.mdaccount.export.entity.WatchListHeaderData
import com.melritec.watchlist.export.widget.draw.DrawLayerDsl

/**
 * The default row ("optional" mode): name and code on the left, then the first column and the
 * change box; a tap on the box asks the page to switch what the box shows. The extended-hours
 * change shows under the name while that session runs.
 */
open class ClickWatchListLayer : AbstractWatchListLayer() {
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
        if (isExtendedQuoteVisible()) {
            val rangeAndStatus = getRangeAndStatus()
            text {
                text = "${rangeAndStatus[1]} ${getLastPrice()} ${rangeAndStatus[0]}"
                x = getHeaderWidth()
                y = top + getSmallTextSize() * 1.5f
                textSize = getTextSizeMini()
                color = getTextColor(0, rangeAndStatus[0], WatchListHeaderData.HEADER_DATA_QUOTE_CHANGE)
            }
        }
        val headers = getHeaders()
        val cellWidth = getValueWidth()
        val change = headers.firstOrNull { it.needBackground } ?: WatchListHeaderData.HEADER_DATA_QUOTE_CHANGE
        val first = headers.firstOrNull { !it.needBackground }
        if (first != null) {
            val value = getHeaderValue(first)
            text {
                text = value
                x = width - cellWidth - getTextPadding()
                y = top
                textSize = getLargeTextSize()
                align = Paint.Align.RIGHT
                color = getTextColor(0, value, first)
            }
        }
        val chg = getHeaderValue(change)
        text {
            text = chg
            x = width - cellWidth
            y = top
            boxWidth = cellWidth
            textSize = getLargeTextSize()
            background = getTextColor(1, chg, change)
            color = android.graphics.Color.WHITE
            onClick = { getBridge()?.onStockChgClick() }
        }
    }
}
