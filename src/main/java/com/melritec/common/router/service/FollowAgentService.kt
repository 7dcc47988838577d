/*
 * Declares an ARouter provider for following and unfollowing counters by counter id, with an
 * optional stock name, optional toast control and an optional FollowActionListener. isFollowed
 * answers synchronously, while the default follow method forwards to requestNamedFollow.
 */
package com.melritec.common.router.service

import com.alibaba.android.arouter.facade.template.IProvider
import follow.FollowActionListener

interface FollowAgentService : IProvider {

    fun requestNamedFollowWithToast(stockName: String?, counterId: String, showToast: Boolean, listener: FollowActionListener?)

    fun requestNamedFollow(stockName: String?, counterId: String, listener: FollowActionListener?)

    fun requestFollowWithToast(counterId: String, showToast: Boolean, listener: FollowActionListener?)

    fun isFollowed(counterId: String): Boolean

    fun requestFollow(counterId: String, listener: FollowActionListener?)

    /** Follows a stock by name and counter id (the web page's fund follow). */
    fun follow(stockName: String?, counterId: String, listener: FollowActionListener?) =
        requestNamedFollow(stockName, counterId, listener)

    /**
     * Unlike follow, this takes no stock name, so only the counter id identifies what to drop.
     */
    fun unfollow(counterId: String, listener: FollowActionListener?)

}
