package com.melritec.android.mdmarket.export.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A page's operations banner slot (plainest form): banners come from the operator's ad service, which is not rebuilt
 * here, so the slot keeps its settings and stays hidden while it has no banner.
 */
class CommonBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var pageName: String? = null
    private var pageMargin = 0
    private var bannerWidth = 0
    private var bannerHeight = 0
    private var bannerKey: String? = null

    init {
        visibility = GONE
    }

    fun setPageName(pageName: String?) {
        this.pageName = pageName
    }

    fun setViewPagerMargin(margin: Int) {
        pageMargin = margin
    }

    /** The banner's design size (dp), which keeps its aspect ratio. */
    fun setBannerSize(width: Int, height: Int) {
        bannerWidth = width
        bannerHeight = height
    }

    /** Asks for the banners of this position; none are served, so the slot stays hidden. */
    fun loadBanner(key: String?) {
        bannerKey = key
        visibility = GONE
    }

    fun release() {
        removeAllViews()
    }
}
