package com.melritec.libnews.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melritec.android.mdnews.export.entity.LiveDetailEntity
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.libnews.entity.LiveMessagesEntity
import com.melritec.libnews.ui.newslive.TradeOpenChangedEvent

/** What the live page and its tabs share: the live, its detail, the room's messages and the player's setting helper. */
class LiveEntityModel : ViewModel() {
    val liveEntity = MutableLiveData<LiveEntity?>()
    val liveDetail = MutableLiveData<LiveDetailEntity?>()
    val messages = MutableLiveData<List<LiveMessagesEntity.Message>>(ArrayList())

    /** The transcript tab's count of what it shows (0: nothing, the player's own subtitles may stay off). */
    val transcriptState = MutableLiveData<Int>()

    /** Playback turned on (true) or off by the player's play button. */
    val playbackToggle = MutableLiveData<Boolean>()

    /** Where the page was opened from, for the exit record. */
    var trackSource: String? = null

    val screenHelper = TradeOpenChangedEvent()
}
