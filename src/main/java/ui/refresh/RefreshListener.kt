/*
 * Extends the pull-to-refresh callback with a refresh call taking a Boolean flag.
 */
package ui.refresh

interface RefreshListener: PullRefreshListener {
    fun refresh(meta:Boolean)
}
