package com.melritec.common.mvvm

import com.airbnb.mvrx.MavericksViewModel

/** The view model of a paged list page: its state tells the page when a load ended (BaseListState). */
abstract class BaseListViewModel<S : BaseListState>(initialState: S) : MavericksViewModel<S>(initialState)
