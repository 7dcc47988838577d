package com.melritec.common.mvvm

import com.airbnb.mvrx.MavericksState

/**
 * The state of a paged list page (BaseMvRxListFragment): whether more pages follow, whether the
 * last load was a refresh, and how many loads have ended (each end, success or failure, adds one,
 * so the page can stop its refresh or load-more spinner).
 */
interface BaseListState : MavericksState {
    val hasMore: Boolean
    val isRefresh: Boolean
    val loadedCount: Int
}
