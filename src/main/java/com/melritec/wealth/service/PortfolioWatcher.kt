package com.melritec.wealth.service

/**
 * A summary watcher registered through WealthDataManager.addPortfolioWatcher.
 */
interface PortfolioWatcher : WealthSummaryWatcher
