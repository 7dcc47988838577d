package com.melritec.common.kotlin.extends_

/** String helpers called by object name (as Java would call the file's functions). */
object StringExtKt {
    /** The text as a whole number; 0 when it is null or not a number. */
    @JvmStatic
    fun toLongOrZero(text: String?): Long = text?.trim()?.toLongOrNull() ?: 0L
}
