package com.melritec.market.mvp.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melritec.market.mvp.model.entity.LiveTradingChatRoom

/**
 * The live-trading room's chat state that the page's widgets share (one per activity): the room
 * (its online count) and whether the room is live ("1"). The tree holds no chat room service, so
 * nothing posts to them: the online count keeps its placeholder and the live badge stays hidden.
 */
class LiveTradingChatModel : ViewModel() {
    var counterId: String = ""
    val chatRoom = MutableLiveData<LiveTradingChatRoom?>()
    val liveStatus = MutableLiveData<String?>()
}
