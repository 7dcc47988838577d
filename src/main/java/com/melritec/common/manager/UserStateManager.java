package com.melritec.common.manager;

import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;

/** Refreshes the signed-in user's state after the account or its features change. */
public final class UserStateManager {
    private UserStateManager() {
    }

    public static void refresh() {
        Object service = AppRoutes.instance.openAccountService().getProvider().get();
        if (service instanceof AccountService && ((AccountService) service).isLogin()) {
            ((AccountService) service).refreshAccountState();
        }
    }
}
