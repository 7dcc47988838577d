/*
 * Looks up a localized guide for a rejected order by its numeric error code in the tenant config
 * array order_reject_guide_rules. getGuideContent runs the steps in order: it finds the first rule
 * whose error_code matches, takes the block keyed by the current language, parses that block into
 * a model, then requires all five fields to be non-blank. Any failed step logs the code and
 * returns null, so callers only ever get a complete guide or nothing.
 */
package com.melritec.common.manager

import com.melritec.common.global.entity.OrderRejectGuideContent
import com.melritec.common.kotlin.extends_.toIntSafely
import com.melritec.core.multilingual.LanguageUtils
import com.melritec.core.uitls.JsonUtils
import com.melritec.core.uitls.LogUtils
import org.json.JSONArray
import org.json.JSONObject

object OrderRejectGuideManager {

    private const val LOG_TAG = "OrderRejectGuide"
    private const val ERROR_CODE_KEY = "error_code"

    /**
     * 从规则数组中匹配指定错误码的规则对象。
     */
    private fun findMatchingRule(rules: JSONArray, code: Int): JSONObject? {
        for (i in 0 until rules.length()) {
            // Entries that are not JSON objects are skipped instead of ending the search.
            val rule = rules.optJSONObject(i) ?: continue
            // error_code is read as text and trimmed before conversion, so " 1001" matches 1001.
            // The first matching rule wins, and any later rules with the same code are ignored.
            if (rule.optString(ERROR_CODE_KEY).trim().toIntSafely() == code) {
                return rule
            }
        }
        return null
    }

    /**
     * 校验引导内容的必填字段是否齐全。
     */
    private fun isContentComplete(content: OrderRejectGuideContent): Boolean {
        // A guide missing any one of the title, body, either button text or url is discarded
        // rather than shown in part.
        return !content.title.isNullOrBlank()
            && !content.content.isNullOrBlank()
            && !content.primary_button.isNullOrBlank()
            && !content.secondary_button.isNullOrBlank()
            && !content.url.isNullOrBlank()
    }

    /**
     * 解析 JSON 内容块为 Model。
     */
    private fun parseContent(block: JSONObject): OrderRejectGuideContent? {
        return try {
            // The block is serialized back to text and parsed into the model. Any exception is
            // printed and turned into null, so a malformed block is treated the same as incomplete
            // content.
            JsonUtils.fromJson(block.toString(), OrderRejectGuideContent::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 根据错误码从配置中心匹配引导内容，未匹配或内容不完整时返回 null。
     */
    fun getGuideContent(code: Int?): OrderRejectGuideContent? {
        // Zero is treated like null, so no config lookup happens for it.
        if (code == null || code == 0) return null

        val rules = TenantConfigManager.getInstance().getJsonArray("order_reject_guide_rules")
        if (rules == null || rules.length() == 0) {
            LogUtils.printJoined(LOG_TAG, "no rule configured, code=", code.toString())
            return null
        }

        val matchedRule = findMatchingRule(rules, code)
        if (matchedRule == null) {
            LogUtils.printJoined(LOG_TAG, "no rule matched for code=", code.toString())
            return null
        }

        // 取当前语言对应的内容块
        val contentBlock = matchedRule.optJSONObject(LanguageUtils.getLanguageKey())
        if (contentBlock == null) {
            LogUtils.printJoined(LOG_TAG, "rule matched but no content for current language, code=", code.toString())
            return null
        }

        val content = parseContent(contentBlock)
        if (content == null || !isContentComplete(content)) {
            LogUtils.printJoined(LOG_TAG, "rule matched but content incomplete, code=", code.toString())
            return null
        }

        return content
    }
}
