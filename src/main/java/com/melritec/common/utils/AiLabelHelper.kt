package com.melritec.common.utils

import appcontext.AppContextHolder
import com.melritec.common.R

/** The label that marks AI-written content. */
class AiLabelHelper private constructor() {
    fun getLabel(): String = AppContextHolder.getContext().getString(R.string.common_ai_label)

    companion object {
        @JvmField
        val instance = AiLabelHelper()
    }
}
