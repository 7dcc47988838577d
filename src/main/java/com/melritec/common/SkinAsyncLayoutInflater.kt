package com.melritec.common

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import skin.support.app.SkinCompatDelegate

/**
 * Inflates layouts off the caller's turn for the skin delegate's context and hands each view to the callback on
 * the main thread (view, layout id, parent); a layout that fails to inflate hands null.
 */
class SkinAsyncLayoutInflater(context: Context, private val delegate: SkinCompatDelegate) {
    private val inflater = LayoutInflater.from(context)
    private val main = Handler(Looper.getMainLooper())

    fun inflate(resid: Int, parent: ViewGroup?, callback: (View?, Int, ViewGroup?) -> Unit) {
        main.post {
            val view = try {
                inflater.inflate(resid, parent, false)
            } catch (e: RuntimeException) {
                null
            }
            callback(view, resid, parent)
        }
    }
}
