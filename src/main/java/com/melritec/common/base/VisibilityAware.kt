/*
 * Visibility callbacks: only isVisibleToUser must be implemented, and the other callbacks default
 * to no-ops.
 */
package com.melritec.common.base

/**
 * 可见性状态接口
 */
interface VisibilityAware {
    fun isVisibleToUser(): Boolean
    fun onVisible() {}
    fun onInvisible() {}

    /**
     * 首次对用户可见
     */
    fun onVisibleFirst() {}

    /**
     * 除了首次外对用户可见
     */
    fun onVisibleExceptFirst() {}

}
