/*
 * Function object that builds a new EpoxyVisibilityTracker every time it is invoked.
 */
package com.melritec.search.ui.result.all

import com.airbnb.epoxy.EpoxyVisibilityTracker

internal object EpoxyVisibilityTrackerFactory : () -> EpoxyVisibilityTracker {
    override fun invoke(): EpoxyVisibilityTracker {
        return EpoxyVisibilityTracker()
    }
}
