package com.melritec.libcomment.ui

import android.app.Activity
import android.app.AlertDialog
import java.io.File

/**
 * Lists the images picked for a post before they are attached.
 */
class NewsStockDialog private constructor(private val imagePaths: List<String>) {
    fun show(activity: Activity?) {
        if (activity == null || activity.isFinishing || imagePaths.isEmpty()) return
        AlertDialog.Builder(activity)
            .setItems(imagePaths.map { File(it).name }.toTypedArray(), null)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    companion object {
        @JvmStatic
        fun newInstance(imagePaths: List<String>?) = NewsStockDialog(imagePaths.orEmpty())
    }
}
