package com.melritec.libcomment.util

import org.jsoup.internal.StringUtil
import org.jsoup.nodes.Document
import org.jsoup.select.Elements

/**
 * 依次拼接各元素的文本；wholeWhite 为 true 时先把元素的副本放入关闭格式化输出的新文档 body 中再取文本
 */
fun Elements.textOf(wholeWhite: Boolean = true): String {
    val elements = if (wholeWhite) {
        // appendChildren re-parents copies of the elements, so their original tree stays as it was;
        // the copies keep no whitespace added by formatted output.
        Document("").apply { outputSettings().prettyPrint(false) }.body().appendChildren(clone()).children()
    } else {
        this
    }
    // The builder is borrowed from Jsoup's pool. releaseBuilder returns the string and gives the
    // builder back to the pool.
    return StringUtil.borrowBuilder().also { builder ->
        elements.forEach { element -> builder.append(
            element.wholeText()
        )}
    }.let(StringUtil::releaseBuilder)
}
