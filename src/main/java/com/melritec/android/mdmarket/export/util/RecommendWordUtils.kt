package com.melritec.android.mdmarket.export.util

import android.view.View

/**
 * Recommended search words.
 */
object RecommendWordUtils {

    /**
     * Builds and binds the rows of a recommended word list.
     */
    interface RecommendWordCallback<T> {
        fun getLayout(viewType: Int): Int

        fun bind(itemView: View?, data: T?, index: Int)

        fun onClick(itemView: View?, index: Int, data: List<T?>?)
    }
}
