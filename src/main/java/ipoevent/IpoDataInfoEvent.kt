package ipoevent

/** A counter's IPO subscription state, for the bottom bar's subscribe button. */
class IpoDataInfoEvent(
    @JvmField val isSubscribeOpen: Boolean = false,
    @JvmField val isSubscribed: Boolean = false,
    @JvmField val isSubscribeBuy: Boolean = false
)
