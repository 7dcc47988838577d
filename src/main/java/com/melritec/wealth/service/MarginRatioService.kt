package com.melritec.wealth.service

/**
 * Margin ratios of a batch of counters (POST /v1/app/risk/batch_account_stock_margin_ratio/query).
 */
object MarginRatioService {
    class MarginRatio
}
