/*
 * Adapts a Callbacks.Callback of Int to a Kotlin (Int) -> Unit; each index is passed unchanged
 * through onIndexSelected to the callback.
 */
package com.melritec.search.ui.result.all

import com.melritec.common.base.Callbacks

class IndexSelectedListener internal constructor(private val callback: Callbacks.Callback<Int>) : (Int) -> Unit {

    override fun invoke(index: Int) {
        this.onIndexSelected(index)
    }

    fun onIndexSelected(index: Int) {
        callback.onSelected(index)
    }
}
