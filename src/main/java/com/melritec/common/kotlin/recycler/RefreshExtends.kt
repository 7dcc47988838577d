package com.melritec.common.kotlin.recycler

import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** Ends a pull-to-refresh and a load-more that are running. */
fun finishRefreshAndLoad(layout: SmartRefreshLayout?) {
    layout?.finishRefresh()
    layout?.finishLoadMore()
}
