package com.melritec.android.mdcomment.export.event

/**
 * Scroll state of the community lists, posted on the event bus: 1 the list is past the top
 * threshold, 2 it is back above it, 3 scroll to the top and refresh, 4 scroll to the top.
 */
class DynamicTabScrollTopEvent(val type: Int)
