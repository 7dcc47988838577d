/*
 * Runs code blocks while remembering, per class-and-prefix key, which ones have already run, and
 * splits comma-separated tab strings into lists.
 */
package com.melritec.market.mvp.ui.utils

/**
 * 记录某段代码执行的耗时时间
 */
object ConsumeTimeTracker {

    private const val CONSUME_TIME_TAG = "consume_time"
    private var lastEndTime: Long = 0
    private var startTime: Long = 0
    private val executedKeys: HashSet<String> = HashSet()

    /**
     * 将tabs字符串转换为tab列表
     */
    fun splitTabs(tabs: String?): List<String> {
        tabs?.takeIf { it.isNotEmpty() }?.apply {
            // Every "financial" becomes "finance" before splitting, so "stock,financial" gives
            // ["stock", "finance"]; empty pieces between commas are kept.
            return this.replace("financial", "finance").split(",")
        }
        return emptyList()
    }

    /**
     * 记录调用耗时, 只记录第一次
     */
    fun measureOnce(self: Any, prefix: String, block: () -> Unit) {
        // A receiver of class Foo with prefix "load" yields the key "Foo_load"; the block runs on
        // every call, whether or not the key is new.
        val key = self.javaClass.simpleName + "_" + prefix
        if (executedKeys.contains(key)) {
            block.invoke()
            return
        }
        val nowTime = System.currentTimeMillis()
        if (lastEndTime == 0L) {
            lastEndTime = nowTime
            startTime = nowTime
        }
        block.invoke()
        val newTime = System.currentTimeMillis()
        executedKeys.add(key)
        lastEndTime = newTime
    }
}
