package com.melritec.common.uiLib.dialog

/** What a [ChoiceDialog] reports: each change of the picked options, and the confirmed choices. */
interface ChoiceListener {
    fun onChoiceChange(choices: MutableList<FilterChoice>)

    fun onChoiceSubmit(choices: MutableList<FilterChoice>)
}
