package com.melritec.android.mdcomment.export.inter

/** Told when a list asks its host to act, e.g. its empty state's "post the first topic". */
interface DataActionListener {
    fun onCreateTopic()
}
