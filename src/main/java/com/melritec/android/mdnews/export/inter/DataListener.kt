package com.melritec.android.mdnews.export.inter

/** Told whether a load found anything to show. */
interface DataListener {
    fun onDataLoaded(hasData: Boolean)
}
