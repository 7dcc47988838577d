/*
 * Handles error code 701010 and ignores every other code. It gets the account service through the
 * router and calls checkAccountPermission on the current activity with the argument 1 and two
 * string resources.
 */
package com.melritec.common.utils;

import appcontext.AppContextHolder;
import com.melritec.common.R;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;

public class GuestLimitHandler {

    public static void handleGuestLimitError(int code,String message) {
        if(code==701010){
            AccountService accountService = AppRoutes.instance.openAccountService().getRouteResult().getService();
            accountService.checkAccountPermission(AppContextHolder.getCurrentActivity(),
                    1,
                    AppContextHolder.getAppContext().getString(R.string.common_login_first),
                    AppContextHolder.getAppContext().getString(R.string.common_guest_follow_limit_tip));
        }

    }


}
