package com.melritec.android.libui.guideview

/** The order form's name of a shown [Guide]. */
typealias GuideView = Guide
