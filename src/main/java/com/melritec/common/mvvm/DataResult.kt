package com.melritec.common.mvvm

/** The outcome of a load: its data, or the message of its failure. */
class DataResult<T>(val data: T?, val error: String? = null) {
    val isSuccess: Boolean
        get() = error == null
}
