package com.melritec.common.uiLib

import android.content.Context
import com.melritec.common.global.entity.User
import com.melritec.common.router.AppRoutes

/** Opens a member's profile page. */
object UserHomePageRouter {
    @JvmStatic
    fun open(context: Context?, user: User?) {
        val memberId = user?.member_id
        if (memberId.isNullOrEmpty()) return
        AppRoutes.instance.openProfileIndex(memberId).navigate(context)
    }
}
