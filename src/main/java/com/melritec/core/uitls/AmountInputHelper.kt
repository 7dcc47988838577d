/*
 * Filters live amount input by keeping the last accepted text, its raw form without separators,
 * and a cursor position. Each edit is passed to onTextChanged with the current selection. The edit
 * is either accepted, in which case the integer part is reformatted with thousands separators and
 * the cursor is remapped, or rejected, in which case the previous text is returned and the cursor
 * is moved back by one. The returned string is the text to display, and cursorPosition is the
 * cursor to apply after it. disableSelectionMenu blocks the paste route around this filter.
 */
package com.melritec.core.uitls

import android.widget.EditText

/**
 * 输入框实时回弹过滤工具类
 *
 * @param intPart 允许的最大整数位数
 * @param floatPart 允许的最大小数位数
 */
class AmountInputHelper(
    private val intPart: Int,
    private val floatPart: Int
) {
    // 用户输入的原始数字 (纯数字和小数点)
    var rawValue: String = ""

    // 带有千分位的格式化后的文本 (用于显示在输入框)
    var formattedValue: String = ""

    // 输入框光标位置
    var cursorPosition: Int = 0

    private fun setCursor(target: Int) {
        // Clamps to [0, formattedValue.length], so it must be called after formattedValue has its
        // final value.
        val max = formattedValue.length
        var pos = target
        if (pos < 0) pos = 0
        if (pos > max) pos = max
        cursorPosition = pos
    }

    /**
     * 禁用输入框的系统文本选择菜单 (剪切、复制、粘贴等)
     */
    fun disableSelectionMenu(editText: EditText) {
        editText.setLongClickable(false)
        editText.setTextIsSelectable(false)
        // Returning false from onCreateActionMode stops the insertion popup (paste and similar
        // actions) from opening.
        editText.customInsertionActionModeCallback = object : android.view.ActionMode.Callback {
            override fun onCreateActionMode(mode: android.view.ActionMode?, menu: android.view.Menu?): Boolean = false
            override fun onPrepareActionMode(mode: android.view.ActionMode?, menu: android.view.Menu?): Boolean = false
            override fun onActionItemClicked(mode: android.view.ActionMode?, item: android.view.MenuItem?): Boolean = false
            override fun onDestroyActionMode(mode: android.view.ActionMode?) {}
        }
    }

    /**
     * 供外部提交请求前获取纯数字的 Value
     */
    fun getFormattedValueWithoutCommas(): String {
        // Removes commas only and keeps the decimal point, e.g. "1,234.5" becomes "1234.5".
        return formattedValue.replace(",", "")
    }

    /**
     * 实时处理输入，触发回弹校验
     */
    fun onTextChanged(input: String, selectionStart: Int): String {
        if (input.isEmpty()) {
            reset()
            return ""
        }
        // Text identical to the last accepted value, such as the echo after writing it back, only
        // updates the cursor, which avoids a reformat loop.
        if (input == formattedValue) {
            cursorPosition = selectionStart.coerceAtLeast(0).coerceAtMost(formattedValue.length)
            return formattedValue
        }

        // ============================================================
        // 特定规则：如果输入内容以 "." 开头，视为非法，直接无视这次改变，回弹到上一次合法的显示状态
        // ============================================================
        if (input.startsWith(".")) {
            // Example: with "1.5" shown, deleting the "1" gives ".5"; "1.5" ends with ".5", so
            // everything is cleared. Any other leading dot is rejected.
            if (formattedValue.endsWith(input)) {
                reset()
            } else {
                setCursor(selectionStart - 1)
            }
            return formattedValue
        }

        // 校验是否全是数字或合法的小数点
        if (!NumberUtils2.isNumeric(input.replace(",", ""))) {
            // Rejects input that fails NumberUtils2.isNumeric once commas are removed; the cursor
            // steps back over the one inserted character.
            setCursor(selectionStart - 1)
            return formattedValue
        }

        var actualDeletedInteger = false // 标识：是否连同千分位逗号删除了前一位整数
        var targetInput = input

        // ============================================================
        // 退格删除的是千分位逗号时，连同逗号前的一位数字一起删除
        // ============================================================
        if (input.length + 1 == formattedValue.length && formattedValue[selectionStart] == ',') {
            val oldCommas = input.count { it == ',' }
            val prevCommas = formattedValue.count { it == ',' }
            if (oldCommas < prevCommas) {
                targetInput = input.substring(0, selectionStart - 1) + input.substring(selectionStart)
                actualDeletedInteger = true
            }
        }

        // 清理并切割字符串
        val cleanInput = targetInput.replace(",", "")
        // parts[0] is the integer part; parts[1], when present, holds the decimals.
        val parts = cleanInput.split(".")

        // 校验通过：整数位和小数位都没有超出限制
        if (parts[0].length <= intPart && (parts.size == 1 || parts[1].length <= floatPart)) {
            // 更新原生数值
            rawValue = parts[0]
            // 格式化整数，并加上千分位逗号
            val formattedInt = NumberFormatter.fmtMicrometerIfInt(parts[0])
            formattedValue = formattedInt

            if (parts.size > 1) {
                rawValue += "." + parts[1]
                formattedValue += "." + parts[1]
            }

            // 逗号剥离，算出正确的光标偏移量
            val inputBeforeCursor = input.substring(0, selectionStart)
            // The number of digits and dots left of the cursor gives the cursor position in clean
            // text. In the comma-backspace case it drops by one for the extra digit removed, so
            // "1,234" becomes "234" with the cursor at 0.
            var cursorInRaw = inputBeforeCursor.count { it != ',' }
            if (actualDeletedInteger) cursorInRaw -= 1

            var finalCursor = 0
            var rawCharCount = 0
            // Advances through the formatted text until the same number of non-comma characters
            // has been passed. Example: "12345" with the cursor at 5, formatted as "12,345", gives
            // 6.
            for (i in formattedValue.indices) {
                if (rawCharCount >= cursorInRaw) break
                if (formattedValue[i] != ',') rawCharCount++
                finalCursor++
            }

            cursorPosition = finalCursor.coerceAtLeast(0).coerceAtMost(formattedValue.length)
            return formattedValue
        }

        // ============================================================
        // 校验失败：回弹逻辑（通过比较 formattedValue 与输入的长度来推断用户是新增还是删除）
        // - 旧内容比当前输入长，说明用户动作是删除
        // - 否则说明用户动作是新增（超过了限制字数）
        // ============================================================
        if (formattedValue.length > input.length) {
            setCursor(selectionStart + 1)
        } else {
            setCursor(selectionStart - 1)
        }
        return formattedValue
    }

    /**
     * 重置状态（例如切换标的时清空输入框）
     */
    fun reset() {
        rawValue = ""
        formattedValue = ""
        cursorPosition = 0
    }
}
