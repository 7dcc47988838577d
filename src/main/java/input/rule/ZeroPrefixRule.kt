/*
 * For text that parses to zero, drops one leading zero from text longer than one character that
 * has no dot, so "00" becomes "0" while "0" and "0.0" stay.
 */
package input.rule

import com.melritec.core.uitls.NumberUtils2

/**
 * 零开头处理规则
 * 当值为0且以0开头时，去掉第一个0
 */
class ZeroPrefixRule : TextRule {
    override fun apply(input: String): String {
        var result = input
        val inputValue = NumberUtils2.parseDouble(input)
        
        if (inputValue == 0.0) {
            if (input.startsWith("0")) {
                if (input.length > 1 && !input.contains(".")) {
                    result = result.substring(1)
                }
            }
        }
        return result
    }
}
