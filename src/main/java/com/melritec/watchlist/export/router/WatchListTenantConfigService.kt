/*
 * Exposes per-tenant settings through ARouter: the tenant id and two switches, one for the
 * watchlist and one for its sort operations.
 */
package com.melritec.watchlist.export.router

import com.alibaba.android.arouter.facade.template.IProvider

interface WatchListTenantConfigService : IProvider {

    /**
     * 获取团队ID
     */
    fun getTenantId(): String

    /**
     * 获取团队 自选功能是否可用
     */
    fun isWatchListEnabled(): Boolean

    /**
     *  获取团队 自选功能，排序功能某些操作是否可用
     */
    fun isTenantSortEnabled(): Boolean
}
