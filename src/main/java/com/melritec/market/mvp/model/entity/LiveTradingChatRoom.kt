package com.melritec.market.mvp.model.entity

/** A live-trading chat room: how many people are in it. */
class LiveTradingChatRoom {
    var online_count: Int = 0
}
