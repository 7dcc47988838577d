/*
 * Supplies an AccountService by resolving the account-service route and casting the result; each
 * call resolves it again.
 */
package com.melritec.search.ui.result.all

import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService

internal object AccountServiceGetter : () -> AccountService {
    override fun invoke(): AccountService {
        return AppRoutes.instance.openAccountService().resolve().get() as AccountService
    }
}
