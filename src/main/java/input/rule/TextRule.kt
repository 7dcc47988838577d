package input.rule

/**
 * 文本处理规则接口
 */
interface TextRule {
    /**
     * 应用规则到输入文本
     * @param input 输入文本
     * @return 处理后的文本
     */
    fun apply(input: String): String
}
