/*
 * Watches an EditText, reports each edit's text and parsed number to a listener, and rewrites the
 * text through an ordered chain of rules. After every change the raw text is reported first. Then
 * the rules run in the order they were added. If they changed the text, it is written back to the
 * field and reported again. Empty text, or text equal to a localized placeholder string, is
 * reported as 0.0 and skips the rules.
 */
package input.rule

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import appcontext.AppContextHolder

import com.melritec.common.utils.PhoneFormatUtils2
import com.melritec.core.uitls.NumberUtils2
import com.melritec.trade.R

class EditTextWatcher(
    var editText: EditText?,
    var listener: ValueListener?
) : TextWatcher {

    interface ValueListener {
        fun onValueChanged(textString: String?, value: Double)
    }

    private val rules = mutableListOf<TextRule>()
    /**
     * Read once when the watcher is built, so a later change of locale does not update it.
     */
    private var placeholderText = AppContextHolder.getContext().getString(R.string.market_market)

    /**
     * 应用所有规则
     */
    private fun applyRules(input: String): String {
        var result = input
        for (rule in rules) {
            result = rule.apply(result)
            // An empty result ends the chain, so later rules never receive empty text.
            if (result.isEmpty()) {
                break
            }
        }
        return result
    }
    

    
    /**
     * 添加自定义规则
     */
    fun addRule(rule: TextRule): EditTextWatcher = apply { rules.add(rule) }

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString().orEmpty()
        
        // 处理空文本情况
        if (text == placeholderText || text.isEmpty()) {
            listener?.onValueChanged(text, 0.0)
            return
        }

        listener?.onValueChanged(text, NumberUtils2.parseDouble(text))

        // Any exception from a rule or from the write-back is printed, and the text already
        // reported stays in the field.
        try {
            val processedText = applyRules(text)
            if (text != processedText) {
                PhoneFormatUtils2.setText(editText, processedText)
                listener?.onValueChanged(processedText, NumberUtils2.parseDouble(processedText))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // 不需要实现
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // 不需要实现
    }
}
