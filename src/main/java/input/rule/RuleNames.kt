@file:JvmName("RuleNames")

package input.rule

/**
 * 规则名称常量
 */
private val RULE_NAME = "InputRule"

/**
 * 获取规则名称
 */
fun getRuleName() = RULE_NAME
