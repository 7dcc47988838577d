package com.melritec.common.utils

/** Hides an account number but its last digits: mask("012345678901", 4) = "**** 8901". */
object AccountMaskUtils {
    fun mask(account: String?, visible: Int): String {
        if (account.isNullOrEmpty()) {
            return ""
        }
        return if (account.length <= visible) account else "**** " + account.takeLast(visible)
    }
}
