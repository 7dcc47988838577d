package com.melritec.libnews.utils

import android.content.Context
import android.widget.Toast
import callback.RequestCallback
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.core.network.NetworkConfig
import com.melritec.libnews.R
import com.melritec.libnews.api.NewsApi

/**
 * Books an upcoming live, or takes the booking back, through the live behaviour call ("book",
 * "unbook"); once it went through the live's booked state and count change and a toast tells it.
 */
object LiveBookHelper {
    @JvmStatic
    fun book(live: LiveEntity?, context: Context) {
        val id = live?.id ?: return
        val book = !live.isBooked()
        NetworkConfig.getInstance().create(NewsApi::class.java)
            .reportLiveBehavior(id, if (book) "book" else "unbook", null)
            .executeAsync(object : RequestCallback<Any> {
                override fun onReqSuccess(result: Any?) {
                    live.booked = book
                    live.book_count += if (book) 1 else -1
                    Toast.makeText(context, if (book) R.string.news_live_pre_waited else R.string.news_live_pre_wait, Toast.LENGTH_SHORT).show()
                }
            })
    }
}
