package com.melritec.libnews.feature.live.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.libnews.feature.live.viewmodel.LiveTranscriptViewModel

/** The live page's transcript tab: the subtitle lines of the live as they come, one after another. */
class NewsLiveTranscriptDetailFragment : Fragment() {
    private var textView: TextView? = null
    private val lines = StringBuilder()
    private var lastSubtitle: Any? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).also {
            textView = it
            it.text = lines
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewModelProvider(requireActivity())[LiveTranscriptViewModel::class.java].liveSubtitle.observe(viewLifecycleOwner) {
            if (it !== lastSubtitle && !it?.text.isNullOrEmpty()) {
                lastSubtitle = it
                lines.append(it.text).append('\n')
                textView?.text = lines
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        textView = null
    }

    fun reset() {
        lines.setLength(0)
        textView?.text = lines
    }

    fun onLiveStatusChanged(status: Int, live: LiveEntity?) {
    }

    companion object {
        private const val ARG_TAB = "tab"

        @JvmStatic
        fun newInstance(tab: String?) = NewsLiveTranscriptDetailFragment().apply {
            arguments = Bundle().apply { putString(ARG_TAB, tab) }
        }
    }
}
