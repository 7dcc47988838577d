/*
 * Provides the WatchListManagerService by asking ServiceLocator for the watch-list manager route,
 * then resolving and casting it; nothing is cached between calls.
 */
package com.melritec.search.ui.result.all

import com.melritec.watchlist.export.router.WatchListManagerService
import watchlist.ServiceLocator

internal object WatchListManagerServiceGetter : () -> WatchListManagerService {
    override fun invoke(): WatchListManagerService {
        return ServiceLocator
            .getWatchListManager()
            .resolve()
            .get() as WatchListManagerService
    }
}
