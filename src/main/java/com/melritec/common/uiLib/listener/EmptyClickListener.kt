package com.melritec.common.uiLib.listener

/** Told of a click on a view's empty area (outside its content). */
fun interface EmptyClickListener {
    fun onClick()
}
