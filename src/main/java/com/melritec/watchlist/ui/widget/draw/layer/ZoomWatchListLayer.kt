package com.melritec.watchlist.ui.widget.draw.layer

/** The "zoom" mode: the default row with larger texts. */
class ZoomWatchListLayer : ClickWatchListLayer() {
    override fun getSmallTextSize(): Float = super.getSmallTextSize() * 1.25f

    override fun getLargeTextSize(): Float = super.getLargeTextSize() * 1.25f
}
