package com.melritec.wealth.service

/**
 * The refresh listener that WealthServiceImpl hands to WealthDataManager.setDetailInterface.
 */
interface WealthRefreshListener : PortfolioDetailInterface
