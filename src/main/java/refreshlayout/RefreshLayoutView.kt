package refreshlayout

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import refreshcallback.RefreshLoadListener

/**
 * The watchlist's pull-to-refresh layout (SmartRefreshLayout); it also takes a [RefreshLoadListener],
 * which is told of this layout.
 */
class RefreshLayoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    fun setOnRefreshLoadMoreListener(listener: RefreshLoadListener) {
        setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(layout: RefreshLayout) = listener.onRefresh(this@RefreshLayoutView)

            override fun onLoadMore(layout: RefreshLayout) = listener.onLoadMore(this@RefreshLayoutView)
        })
    }
}
