/*
 * Counts calls to tick or step, which behave alike, and runs call on every one once the count
 * reaches size.
 */
package com.melritec.market.mvp.ui.utils

class CountTrigger(
    val size: Int,
    val call: () -> Unit
) {
    private var count: Int = 0

    fun tick() {
        ++count
        if (count >= size) {
            call()
        }
    }

    fun step() {
        ++count
        if (count >= size) {
            call()
        }
    }
}
