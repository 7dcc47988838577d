package com.melritec.libcomment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The rich editor's key states as the page reports them: the mention keys and the format keys
 * active at the caret ([activeKeys] is both, what the tool bar and the format keyboard mark).
 */
class KeyBoardViewModel : ViewModel() {
    private val atKeyBoard = MutableLiveData<MutableList<String>>(mutableListOf())
    private val formatKeyBoard = MutableLiveData<MutableList<String>>(mutableListOf())
    val activeKeys = MutableLiveData<Set<String>>(emptySet())

    fun getAtKeyBoard(): MutableLiveData<MutableList<String>> = atKeyBoard

    fun getFormatKeyBoard(): MutableLiveData<MutableList<String>> = formatKeyBoard

    fun updateKeyBoard() {
        activeKeys.value = (atKeyBoard.value.orEmpty() + formatKeyBoard.value.orEmpty()).toSet()
    }
}
