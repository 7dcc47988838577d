package refreshlayout

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import refreshcallback.RefreshLoadListener

/**
 * The watchlist's pull-to-refresh layout (SmartRefreshLayout) under the short names its page calls:
 * k0 = load more on/off, o0 = refresh on/off, N = the refresh/load listener, j0 = auto load more on/off,
 * T = the load-more listener, m = refresh finished, c(hasMore) = load more finished (no more data when false).
 */
class RefreshLayoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    fun k0(enabled: Boolean) {
        setEnableLoadMore(enabled)
    }

    fun o0(enabled: Boolean) {
        setEnableRefresh(enabled)
    }

    fun N(listener: RefreshLoadListener) {
        setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(layout: RefreshLayout) = listener.onRefresh(this@RefreshLayoutView)

            override fun onLoadMore(layout: RefreshLayout) = listener.onLoadMore(this@RefreshLayoutView)
        })
    }

    fun j0(enabled: Boolean) {
        setEnableAutoLoadMore(enabled)
    }

    fun T(listener: (RefreshLayoutView) -> Unit) {
        setOnLoadMoreListener { listener(this) }
    }

    fun m() {
        finishRefresh()
    }

    fun c(hasMore: Boolean) {
        finishLoadMore(0, true, !hasMore)
    }
}
