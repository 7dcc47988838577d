/*
 * Prefix test for nullable lists: null on either side gives false, and an empty prefix matches any
 * non-null list.
 */
package com.melritec.common.webview.offlinepkg.helper

/**
 * 判断当前列表是否以 [list] 开头
 */
fun <T> List<T>?.startsWith(list: List<T>?): Boolean {
    if (this == null || list == null) {
        return false
    }
    if (list.size > size) {
        return false
    }
    val min = list.indices
    for (i in min) {
        if (this[i] != list[i]) {
            return false
        }
    }
    return true
}
