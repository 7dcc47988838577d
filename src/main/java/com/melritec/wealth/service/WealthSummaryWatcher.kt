package com.melritec.wealth.service

import com.melritec.common.global.entity.WealthSummary

/**
 * Told each time the wealth data engine has loaded the account summaries.
 */
interface WealthSummaryWatcher {
    fun onSummaryChanged(list: List<WealthSummary>)
}
