package com.melritec.libcomment.ui.view

import android.view.View
import android.widget.PopupMenu
import com.melritec.libcomment.R

/**
 * The "more" menu of a feed item: its one entry reports the item through the caller's listener.
 */
object PopupMenuHelper {
    fun showPopup(anchor: View?, source: String?, onClick: View.OnClickListener?, targetId: String?, targetType: String?) {
        anchor ?: return
        val menu = PopupMenu(anchor.context, anchor)
        menu.menu.add(R.string.comment_report)
        menu.setOnMenuItemClickListener {
            onClick?.onClick(anchor)
            true
        }
        menu.show()
    }
}
