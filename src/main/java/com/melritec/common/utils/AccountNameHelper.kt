package com.melritec.common.utils

import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService

/** The signed-in member's display name, as the account service gives it. */
object AccountNameHelper {
    @JvmStatic
    fun getDisplayName(): String =
        (AppRoutes.instance.openAccountService().resolve().get() as? AccountService)?.getAccountDisplayName() ?: ""
}
