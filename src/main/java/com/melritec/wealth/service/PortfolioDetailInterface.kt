package com.melritec.wealth.service

/**
 * Told once when the requested portfolio refresh has finished.
 */
interface PortfolioDetailInterface {
    fun onSuccess()

    fun onFailed()
}
