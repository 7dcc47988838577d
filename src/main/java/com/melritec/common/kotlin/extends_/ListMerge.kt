package com.melritec.common.kotlin.extends_

/** A new list of the items of [list] followed by those of [more] (none for null). */
fun <T> mergeList(list: List<T>?, more: List<T>?): MutableList<T> {
    val merged = ArrayList<T>()
    list?.let { merged.addAll(it) }
    more?.let { merged.addAll(it) }
    return merged
}
