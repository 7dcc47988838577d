package com.melritec.libcomment.ui.activity

/** A card image's laid-out height and the card's JSON, once known. */
interface ShareImageCallback {
    fun onResult(height: Int, jsonString: String?)
}
