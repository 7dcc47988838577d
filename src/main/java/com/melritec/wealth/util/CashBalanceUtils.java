package com.melritec.wealth.util;

import android.text.TextUtils;

import com.melritec.common.global.entity.CashBalance;
import com.melritec.wealth.service.wealthdata.WealthDataManager;

import java.util.List;

/**
 * Lookups in the cash balances of the loaded portfolio.
 */
public final class CashBalanceUtils {
    private CashBalanceUtils() {
    }

    /**
     * The balance of that currency, or null when there is none (or no portfolio yet).
     */
    public static CashBalance findByCurrency(String currency) {
        List<CashBalance> balances = WealthDataManager.getInstance().getCashBalances();
        if (balances == null || TextUtils.isEmpty(currency)) {
            return null;
        }
        for (CashBalance balance : balances) {
            if (balance != null && currency.equals(balance.currency)) {
                return balance;
            }
        }
        return null;
    }
}
