package com.melritec.common.tracker

/** A page that adds its own properties (such as its name) to the analytics events. */
interface TrackPropertiesProvider {
    fun fillTrackProperties(properties: TrackProperties?)
}
