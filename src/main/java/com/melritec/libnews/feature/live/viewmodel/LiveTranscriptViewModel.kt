package com.melritec.libnews.feature.live.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melritec.common.global.entity.LiveSocketEntity
import com.melritec.common.ws.IWSCallBack
import com.melritec.common.ws.oldws.LiveWSManager

/**
 * A live's subtitles and transcript: the subtitle lines pushed on the live socket's subtitle topics, the subtitle
 * track chosen for a replay, and the player's position (ms) that the transcript follows.
 */
class LiveTranscriptViewModel : ViewModel() {
    val currentPosition = MutableLiveData<Long>()
    val liveSubtitle = MutableLiveData<LiveSocketEntity.LiveSubtitle>()
    val subtitleTrack = MutableLiveData<Int>()

    /** Starts taking the socket's subtitle lines. */
    fun start() {
        LiveWSManager.getInstance().addWSCallback(TYPE_SUBTITLE, object : IWSCallBack<LiveSocketEntity.LiveSubtitle> {
            override fun onWSReceived(data: LiveSocketEntity.LiveSubtitle) {
                liveSubtitle.value = data
            }
        })
    }

    companion object {
        /** The socket's message type of a subtitle line. */
        const val TYPE_SUBTITLE = "subtitle"
    }
}
