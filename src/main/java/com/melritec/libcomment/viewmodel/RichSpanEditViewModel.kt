/*
 * Decides when the article text has grown or shrunk into a new length bucket, and fetches
 * recommended subjects for the current content, keeping only the newest request alive.
 */
package com.melritec.libcomment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ArticleApi
import com.melritec.android.mdcomment.export.entity.Container
import com.melritec.common.kotlin.extends_.isSuccessful
import com.melritec.common.kotlin.extends_.safeLaunch
import kotlinx.coroutines.Job

class RichSpanEditViewModel : ViewModel() {

    val containers = MutableLiveData<List<Container>>()
    private var job: Job? = null

    // 文章长度分桶：-1: <10, 0: <30, 1: <50, 2: <75, 3: <100, 4: <300, 5: <500, 6: <1000, 之后每 2000 一桶
    private var lastBucket = -1

    private fun lengthBucket(length: Int): Int {
        if (length < 10) return -1 // 太短不查询
        // For example, 120 maps to 4, 2999 to 7 and 3000 to 8, since lengths from 1000 upward step
        // one bucket per 2000 characters.
        return when {
            length < 30 -> 0
            length < 50 -> 1
            length < 75 -> 2
            length < 100 -> 3
            length < 300 -> 4
            length < 500 -> 5
            length < 1000 -> 6
            else -> 7 + (length - 1000) / 2000
        }
    }

    /** 判断长度是否进入新的有效分桶 */
    fun bucketChanged(length: Int): Boolean {
        val bucket = lengthBucket(length)
        // lastBucket is updated on every call, so dropping below 10 resets it to -1; e.g. 25 gives
        // true, 28 false, 5 false, then 12 true again.
        val changed = bucket != lastBucket && bucket >= 0
        if (!changed) lastBucket = bucket
        if (changed) lastBucket = bucket
        return changed
    }

    /** 根据当前内容请求推荐话题 */
    fun loadContainers(counterIds: Set<String>?, title: String? = null, body: String? = null) {
        // Cancelling the previous job keeps an older, slower request from posting its result after
        // a newer one.
        job?.cancel()
        job = viewModelScope.safeLaunch {
            val response = ArticleApi.fetchRecommendSubjects(
                counterIds?.toTypedArray(),
                title,
                body
            ).await()
            if (response.isSuccessful()) {
                response.data?.containers?.let {
                    containers.postValue(it)
                }
            }
        }
    }
}
