package com.melritec.common.uiLib

import android.content.Context
import com.melritec.common.router.AppRoutes

object UiUtils {
    /** Opens a member's profile page. */
    @JvmStatic
    fun showMember(context: Context?, memberId: String?) {
        AppRoutes.instance.openProfileIndex(memberId).navigate(context)
    }
}
