package refreshcallback

import refreshlayout.RefreshLayoutView

/** Pull-to-refresh and load-more of a RefreshLayoutView. */
interface RefreshLoadListener {
    fun onRefresh(refreshLayout: RefreshLayoutView)

    fun onLoadMore(refreshLayout: RefreshLayoutView)
}
