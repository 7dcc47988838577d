package com.melritec.watchlist.utils

import com.melritec.core.network.NetworkConfig
import com.melritec.core.network.NetworkRequest
import com.melritec.core.network.annotation.GET
import com.melritec.core.network.annotation.POST
import com.melritec.core.network.annotation.Param

/**
 * The server copy of the follow list: its groups with their counters, read on load and written
 * after each change, so a follow made here shows on the next load.
 */
interface WatchListApi {
    /** {"groups":[{"id":"0","name":"All","counter_ids":["700.HK"]}]} */
    @GET("/v1/watchlist/groups")
    fun getGroups(): NetworkRequest<String>

    /** groups: the same JSON array as the reply of getGroups. */
    @POST("/v1/watchlist/groups/save")
    fun saveGroups(@Param("groups") groups: String): NetworkRequest<String>

    companion object {
        @JvmField
        val api: WatchListApi = NetworkConfig.getInstance().create(WatchListApi::class.java)
    }
}
