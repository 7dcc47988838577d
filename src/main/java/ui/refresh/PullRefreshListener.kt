/*
 * A callback interface with a single no-argument method for pull-to-refresh.
 */
package ui.refresh

interface PullRefreshListener {
    fun pullToRefresh()
}
