/*
 * Replaces text whose parsed value is above the maximum with that maximum, written in plain
 * notation; the provider is read on each call.
 */
package input.rule

import com.melritec.core.uitls.NumberUtils2

import java.math.BigDecimal

/**
 * 最大值限制规则
 * @param maxValueProvider 提供最大值的函数
 */
class MaxValueRule(private val maxValueProvider: () -> Double) : TextRule {
    override fun apply(input: String): String {
        var processedText = input
        val inputValue = NumberUtils2.parseDouble(input)
        val maxValue = maxValueProvider()
        
        if (inputValue > maxValue) {
            // Building from the Double's string and using toPlainString avoids exponent form, so
            // 1.0E7 becomes "10000000".
            processedText = BigDecimal(maxValue.toString()).toPlainString()
        }
        return processedText
    }
}
