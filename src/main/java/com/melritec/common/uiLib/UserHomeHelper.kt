package com.melritec.common.uiLib

import android.content.Context
import com.melritec.common.router.AppRoutes

/** Opens a member's home page (/profile/index). */
object UserHomeHelper {
    @JvmStatic
    fun openUserHome(context: Context?, memberId: String?) {
        if (memberId.isNullOrEmpty()) return
        AppRoutes.instance.openProfileIndex(memberId).navigate(context)
    }
}
