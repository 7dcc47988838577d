package com.melritec.common.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.melritec.common.uiLib.listener.ImageLoadListener
import com.melritec.common.uiLib.listener.ShareActionListener
import share.ShareCallback

/**
 * The share sheet: "Share" hands the text and link (or the image) to the system share, "Save"
 * puts the image in the album and gives its address to the share listener.
 */
open class CommonBaseShareDialog : DialogFragment() {
    var shareInfo: ShareCallback? = null
    var shareActionListener: ShareActionListener? = null
    private var shareListener: ImageLoadListener? = null
    var bitmapProvider: (() -> Bitmap?)? = null
    var config: ShareDialogConfig? = null

    fun setShareListener(listener: ImageLoadListener?) {
        shareListener = listener
    }

    fun setBitmap(bitmap: Bitmap?) {
        bitmapProvider = { bitmap }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val actions = mutableListOf(SHARE)
        if (bitmapProvider != null && config?.showSave != false) actions.add(SAVE)
        return AlertDialog.Builder(requireContext()).setTitle(config?.title)
            .setItems(actions.toTypedArray()) { _, which -> onAction(actions[which]) }
            .create()
    }

    private fun onAction(action: String) {
        val context = context ?: return
        val bitmap = bitmapProvider?.invoke()
        val imageUrl = bitmap?.let { MediaStore.Images.Media.insertImage(context.contentResolver, it, "share", null) }
        if (action == SAVE) {
            if (imageUrl != null) shareListener?.share(imageUrl)
        } else {
            val text = listOfNotNull(shareInfo?.title, shareInfo?.text, shareInfo?.webPageUrl).joinToString("\n")
            val send = Intent(Intent.ACTION_SEND).setType(if (imageUrl != null) "image/*" else "text/plain")
                .putExtra(Intent.EXTRA_TEXT, text)
            if (imageUrl != null) send.putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse(imageUrl))
            startActivity(Intent.createChooser(send, null))
        }
        shareActionListener?.onShareAction(action)
    }

    fun show(fm: FragmentManager) = show(fm, javaClass.simpleName)

    companion object {
        const val SHARE = "Share"
        const val SAVE = "Save"
    }
}
