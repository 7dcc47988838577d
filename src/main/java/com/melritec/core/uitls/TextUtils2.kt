/*
 * String helpers that capitalize words, dedupe and sort lists, measure display width with CJK
 * characters counted double, collapse repeated newlines in place, and split text null-safely.
 */
package com.melritec.core.uitls

import android.text.SpannableStringBuilder

object TextUtils2 {

    /**
     * 给字符串每个单词首字母改为大写
     */
    fun capitalizeWords(input: String?): String {
        if (input.isNullOrBlank()) return ""
        val sb = StringBuilder()
        for (i in input.indices) {
            var char = input[i].code
            //首字母需要大写 扫描上一个字符 若是空格则是首字母 将本字符改为大写
            if (i == 0 || input[i - 1] == ' ') if (char in 97..122) char -= 32
            sb.append(char.toChar())
        }
        return sb.toString()
    }

    @JvmOverloads
    fun toSortedArray(array: List<String>, except: String? = null): Array<String> {
        // Duplicates are removed and the rest is sorted in natural String order; a blank except is
        // ignored.
        val newArray = array.distinct().sorted()
        return if (!except.isNullOrBlank()) newArray.filterNot { except == it }.toTypedArray()
        else newArray.toTypedArray()
    }
    fun getTextWidth(input: String?): Int {
        if (input == null || input.isEmpty()) return 0
        var len = 0
        for (i in input.indices) {
            val code: Int = input[i].code
            // Each UTF-16 char in the listed ranges adds 2 and every other char adds 1, e.g. "a中"
            // gives 3.
            len += if (0x4E00 <= code && code < 0xA000 //中日韩统一表意文字
                || 0x3400 <= code && code < 0x4DC0 // 扩展A
                || 0x20000 <= code && code < 0x2A6E0 // 扩展B
                || 0x2A700 <= code && code < 0x2B740 // 扩展C
                || 0x2B740 <= code && code < 0x2B820 // 扩展D
                || 0x2B820 <= code && code < 0x2CEB0 // 扩展E
                || 0xF900 <= code && code < 0xFB00 //CJK兼容表意文字
                || 0x2F800 <= code && code < 0x2FA20 //CJK兼容表意文字增补
            ) 2 else 1
        }
        return len
    }

    fun removeDoubleNewlines(sb: SpannableStringBuilder): SpannableStringBuilder {
        // 遍历字符并去除双换行符
        var i = 0
        // The index does not advance after a delete, so longer runs also collapse: "a\n\n\nb"
        // becomes "a\nb". The builder is changed in place and returned.
        while (i < sb.length - 1) {
            if (sb[i] == '\n' && sb[i + 1] == '\n') {
                sb.delete(i + 1, i + 2) // 删除第二个换行符
            } else {
                i++
            }
        }
        return sb
    }

    @JvmOverloads
    fun splitBy(string: String?, delimiter: String = ","): List<String> {
        // Null gives an empty list, but "" gives a list holding one empty string.
        return string?.split(delimiter) ?: mutableListOf()
    }
}
