/*
 * Fetches signal codes for a key through a synchronous execute() call on the caller's dispatcher.
 * It then switches to the main thread and posts the data to searchSignal, but only on success.
 */
package com.melritec.search.viewmodel

import app.api.ApiService
import com.melritec.common.kotlin.extends_.isSuccess
import com.melritec.common.kotlin.extends_.setValueSafe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun GlobalSearchViewModel.loadSearchSignal(key: String?) {
    val result = ApiService.api.searchSignalCodes(key).execute()
    withContext(Dispatchers.Main) {
        if (result.isSuccess()) {
            searchSignal().setValueSafe(result.data)
        }
    }
}
