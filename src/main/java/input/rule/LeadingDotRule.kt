/*
 * Prefixes a zero to text that starts with a dot, so ".5" becomes "0.5".
 */
package input.rule

/**
 * 以点开头的输入规则
 */
class LeadingDotRule : TextRule {
    override fun apply(input: String): String {
        return if (input.startsWith(".")) "0$input" else input
    }
}
