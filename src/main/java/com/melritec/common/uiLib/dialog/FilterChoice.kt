package com.melritec.common.uiLib.dialog

/** A group of options in a [ChoiceDialog], under its key (the request parameter) and title, laid out spanCount a row. */
class FilterChoice(
    private val key: String,
    private val title: String,
    private val options: List<FilterOption>,
    val spanCount: Int = 3
) {
    fun key(): String = key

    fun title(): String = title

    fun options(): List<FilterOption> = options
}
