package com.melritec.common.uiLib

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.melritec.common.R
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.FollowAgentService
import follow.FollowActionListener

/**
 * A stock row's watchlist button: it shows whether the bound counter is followed, and a tap follows
 * or unfollows it through the follow service; the listener hears the new state once the request
 * went through.
 */
class CommonStockFollowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    private var counterId: String? = null
    private var listener: FollowActionListener? = null
    private val followService: FollowAgentService
        get() = AppRoutes.instance.openFollowAgentService().navigate().target() as FollowAgentService

    init {
        setOnClickListener { toggle() }
    }

    fun bindCounterId(counterId: String?): CommonStockFollowView {
        this.counterId = counterId
        refresh()
        return this
    }

    fun setFollowActionListener(listener: FollowActionListener?) {
        this.listener = listener
    }

    private fun refresh() {
        val id = counterId
        isSelected = !id.isNullOrEmpty() && followService.isFollowed(id)
        setText(if (isSelected) R.string.common_stock_followed else R.string.common_stock_follow)
    }

    private fun toggle() {
        val id = counterId ?: return
        val follow = !isSelected
        val result = object : FollowActionListener {
            override fun onFollowChanged(isFollowed: Boolean) {
                refresh()
                listener?.onFollowResult(follow)
            }
        }
        if (follow) followService.requestFollow(id, result) else followService.unfollow(id, result)
    }
}
