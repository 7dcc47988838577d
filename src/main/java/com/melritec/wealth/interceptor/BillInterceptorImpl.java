package com.melritec.wealth.interceptor;

import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.TradeService;

/**
 * The trade check in front of a statement: an account that trades opens its statements only with
 * a valid trade token, otherwise the trade password is asked first.
 */
public final class BillInterceptorImpl {
    private BillInterceptorImpl() {
    }

    public static boolean needTradeVerify() {
        AccountService accountService = AppRoutes.instance.openAccountService().navigation().get();
        TradeService tradeService = AppRoutes.instance.openTradeService().navigation().get();
        return accountService != null && accountService.hasTradeAccount()
                && tradeService != null && !tradeService.isTradeTokenValid();
    }
}
