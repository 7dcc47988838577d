/*
 * Leaves text alone unless it has more decimal places than the provided precision; in that case it
 * returns QuoteUtils.formatByPrecision's result, logging before and after.
 */
package input.rule

import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.core.uitls.LogUtils

/**
 * 精度限制规则
 * @param precisionProvider 提供小数点后位数的函数
 */
class PrecisionRule(private val precisionProvider: () -> Int) : TextRule {
    override fun apply(input: String): String {
        val countAfterPoint = precisionProvider()
        LogUtils.log(getRuleName(), "before text : $input, countAfterPoint : $countAfterPoint")
        
        return if (input.contains(".") && 
            input.length - input.indexOf(".") - 1 > countAfterPoint) {
            val truncatedValue = QuoteUtils.formatByPrecision(input, countAfterPoint)
            LogUtils.log(getRuleName(), "apply precision rule after text : $truncatedValue")
            truncatedValue!!
        } else {
            input
        }
    }
}
