package com.melritec.common.uiLib.epoxy

/** A list item's width and height in px. */
class ItemSize(width: Int, height: Int) : EpoxyLayoutParams(width, height)
