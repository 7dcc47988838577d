package com.melritec.libnews.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melritec.android.mdnews.export.entity.LiveEntity

/** The live page's overview tab: the live's title, host and description. */
class NewsLiveDetailFragment : Fragment() {
    private var live: LiveEntity? = null
    private var titleView: TextView? = null
    private var hostView: TextView? = null
    private var descriptionView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        titleView = TextView(context)
        hostView = TextView(context)
        descriptionView = TextView(context)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView)
            addView(hostView)
            addView(descriptionView)
        }.also { bind() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        titleView = null
        hostView = null
        descriptionView = null
    }

    fun reset() {
        live = null
        bind()
    }

    fun onLiveStatusChanged(status: Int, live: LiveEntity?) {
        this.live = live
        bind()
    }

    private fun bind() {
        titleView?.text = live?.title
        hostView?.text = live?.user?.name
        descriptionView?.text = live?.description
    }

    companion object {
        @JvmStatic
        fun newInstance() = NewsLiveDetailFragment()
    }
}
