/*
 * Drops one leading zero when the parsed value is at least 1, so "05" becomes "5" and "005"
 * becomes "05", while "0.5" is kept.
 */
package input.rule

import com.melritec.core.uitls.NumberUtils2

/**
 * 去掉前导零的规则
 * 当值大于等于1且以0开头时，去掉第一个0
 */
class RemoveLeadingZeroRule : TextRule {
    override fun apply(input: String): String {
        var result = input
        val inputValue = NumberUtils2.parseDouble(input)
        
        if (inputValue >= 1) {
            if (input.startsWith("0")) {
                result = result.substring(1)
            }
        }
        return result
    }
}
