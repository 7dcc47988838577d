package com.melritec.common.global.entity

/** A news list finished its load. */
class LoadNewsFinish

/** A news list started (true) or stopped (false) scrolling. */
class OptionalListScrolling(val scrolling: Boolean)

/** New pushed news arrived: the marquee showing the latest news shows them. */
class UpdateMarqueeView
