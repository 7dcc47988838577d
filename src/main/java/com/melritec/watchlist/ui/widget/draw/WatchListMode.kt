/*
 * Ties each list interaction mode to the saved preference string that selects it and to the layer
 * class created for it; scroller and columns modes share one layer class.
 */
package com.melritec.watchlist.ui.widget.draw

import com.melritec.watchlist.ui.widget.draw.layer.AbstractWatchListLayer
import com.melritec.watchlist.ui.widget.draw.layer.ClickWatchListLayer
import com.melritec.watchlist.ui.widget.draw.layer.ScrollerWatchListLayer
import com.melritec.watchlist.ui.widget.draw.layer.ZoomWatchListLayer

enum class WatchListMode(val cnName: String, val modeName: String, val modeLayer: Class<out AbstractWatchListLayer>) {
    MODE_SCROLLER_MORE("滑动模式", "more|YES", ScrollerWatchListLayer::class.java),
    MODE_CLICK("点击模式", "optional|YES", ClickWatchListLayer::class.java),
    MODE_ZOOM_MORE("放大模式", "zoom|YES", ZoomWatchListLayer::class.java),
    MODE_COLUMN_MORE("多列模式", "columns|YES", ScrollerWatchListLayer::class.java);
}
