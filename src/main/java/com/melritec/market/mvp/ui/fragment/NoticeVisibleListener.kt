package com.melritec.market.mvp.ui.fragment

import com.melritec.android.mdnews.export.entity.NewsNotice

/** A notice row of the announce tab came into (true) or left (false) the list. */
interface NoticeVisibleListener {
    fun onVisibleChange(p: Int?, article: NewsNotice, visible: Boolean)
}
