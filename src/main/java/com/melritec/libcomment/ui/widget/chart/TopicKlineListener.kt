package com.melritec.libcomment.ui.widget.chart

/** Told when the stock chart of a post is tapped (outside its edit mode). */
interface TopicKlineListener {
    fun onKlineClick(counterId: String?)
}
