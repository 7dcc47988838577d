package com.melritec.libnews.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.libnews.R

/** The live page's chat tab: the message box, closed while the viewer or the whole room is muted. */
class NewsLiveMessageFragment : Fragment() {
    private var input: EditText? = null
    private var muted = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EditText(inflater.context).also {
            input = it
            bindMute()
        }

    override fun onDestroyView() {
        super.onDestroyView()
        input = null
    }

    fun reset() {
        muted = false
        bindMute()
    }

    fun onLiveStatusChanged(status: Int, live: LiveEntity?) {
    }

    fun updateMuteState(currentMuted: Boolean, roomMuted: Boolean) {
        muted = currentMuted || roomMuted
        bindMute()
    }

    private fun bindMute() {
        input?.isEnabled = !muted
        input?.setHint(if (muted) R.string.news_live_message_muted else R.string.news_live_message_hint)
    }

    companion object {
        @JvmStatic
        fun newInstance() = NewsLiveMessageFragment()
    }
}
