package com.melritec.libnews.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The viewer's state in a live room: waiting for the stream, booked, following the host, playing. */
class LiveBehaviorViewModel : ViewModel() {
    val waitingState = MutableLiveData<Boolean>()
    val booked = MutableLiveData<Boolean>()
    val followed = MutableLiveData<Boolean>()
    val livePlaying = MutableLiveData<Boolean>()
}
