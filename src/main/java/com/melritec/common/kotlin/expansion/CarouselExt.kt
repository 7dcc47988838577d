@file:JvmName("CarouselExt")

package com.melritec.common.kotlin.expansion

import com.airbnb.epoxy.Carousel

/**
 * Sets up a horizontal carousel that sits in a vertical feed: it takes no part in nested
 * scrolling, so the feed keeps the vertical scroll (as the feed's tag list, TopicSourceTailView, does).
 */
fun Carousel.initCarousel() {
    isNestedScrollingEnabled = false
}
