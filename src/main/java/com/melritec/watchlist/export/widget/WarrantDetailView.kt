package com.melritec.watchlist.export.widget

import android.content.Context
import android.widget.FrameLayout

/** The follow-list view the watchlist hands to other modules (WatchListWindowService.createFollowListView). */
open class WarrantDetailView(context: Context) : FrameLayout(context)
