package com.melritec.market.mvp.agent

import follow.FollowActionListener
import subscription.QuoteSubscription

/** The quote subscription MarketQuoteService hands out for one counter, with the caller's listener. */
class CounterQuoteAgent(
    override val counterId: String,
    val listener: FollowActionListener
) : QuoteSubscription
