package com.melritec.android.mdcomment.export.entity

import java.io.Serializable

/** A stock's price line over the last year, as the community's stock posts draw it: daily closes, oldest first. */
class TopicStockPriceLine : Serializable {
    var klines: List<Kline>? = null

    /** One day: its timestamp (seconds) and close. */
    class Kline(var timestamp: Long = 0, var close: String? = null) : Serializable
}

/** One point where a post marked the stock's trend: its day (timestamp, seconds) and trend (1 rising, 2 falling). */
class TopicStockTrendMentionPoint(var timestamp: Long = 0, var trend: Int = 0) : Serializable

/** The trend marks of a post (target) on one stock. */
class TopicStockTrendMention : Serializable {
    var security_trends: List<TopicStockTrendMentionPoint>? = null
}

/** A security a member's posts talk about (the profile's activity tabs). */
class TopicStockSecurity(
    var counter_id: String? = null,
    var symbol: String? = null,
    var market: String? = null,
    var name_cn: String? = null,
    var security_trends: List<TopicStockTrendMentionPoint>? = null,
    var year_topics_count: Int = 0,
    var last_topic_description: String? = null
) : Serializable

/** The answer of a member's topic securities. */
class TopicStockSecurityList(var securities: List<TopicStockSecurity>? = null)

/** A stock's community figures: how many members star (watch) it. */
class TopicStockTrendData(var stock_star_count: Int = 0) : Serializable
