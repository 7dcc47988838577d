package com.melritec.common.uiLib

import android.content.Context
import com.melritec.common.global.entity.User
import com.melritec.common.router.AppRoutes

/** Opens a member's profile page (/profile/index) from a list row. */
object ProfileNavigator {
    @JvmStatic
    fun open(context: Context?, user: User?) {
        val memberId = user?.member_id ?: return
        AppRoutes.instance.openProfileIndex(memberId).navigate(context)
    }
}
