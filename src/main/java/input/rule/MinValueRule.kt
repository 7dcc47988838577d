/*
 * Replaces text whose parsed value is below the minimum, read from the provider on each call, with
 * the minimum's Double string.
 */
package input.rule

import com.melritec.core.uitls.NumberUtils2

/**
 * 最小值限制规则
 * @param minValueProvider 提供最小值的函数
 */
class MinValueRule(private val minValueProvider: () -> Double) : TextRule {
    override fun apply(input: String): String {
        val inputValue = NumberUtils2.parseDouble(input)
        val minValue = minValueProvider()
        
        return if (inputValue < minValue) {
            // Double.toString keeps a decimal part, so a minimum of 1.0 yields "1.0", unlike the
            // plain form MaxValueRule produces.
            minValue.toString()
        } else {
            input
        }
    }
}
