package com.melritec.search.ui.result.all.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.search.R

/** The line under a live card: that it is a live, with its title when asked. */
class LiveInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun bind(live: LiveEntity?, withTitle: Boolean) {
        val label = context.getString(R.string.search_live)
        text = if (withTitle && !live?.title.isNullOrEmpty()) "$label · ${live?.title}" else label
    }
}
