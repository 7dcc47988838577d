/*
 * Groups a stock target's type and ids with its detail, price line and trend-mention data; every
 * field is read-only and may be null.
 */
package com.melritec.libcomment.util

import com.melritec.android.mdcomment.export.entity.TopicStockPriceLine
import com.melritec.android.mdcomment.export.entity.TopicStockTrendMention
import com.melritec.common.global.entity.StockDetail

class TopicStockBundle(val targetType: String?, val targetId: String?, val counterId: String?, val detail: StockDetail?, val priceLine: TopicStockPriceLine?, val trendMention: TopicStockTrendMention?)
