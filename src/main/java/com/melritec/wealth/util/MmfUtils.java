/*
 * Derives money market fund figures from an MMFSummary and decides whether the fund can be
 * offered. computeMmfTotals writes converted, truncated totals back into the summary's shown
 * fields, while the other summing helpers return values and leave the summary unchanged. Every
 * status check goes through getStatus, which maps a null summary to -1, so each status test is
 * false for it. canBuyMmf combines account type rules, a per-currency tenant feature flag and
 * isMmfAvailable, which picks a feature flag according to the account service's state.
 */
package com.melritec.wealth.util;

import android.content.Context;
import android.text.TextUtils;

import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.global.entity.MMFHold;
import com.melritec.common.global.entity.MMFSummary;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.CurrencyManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.uitls.DateUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.wealth.R;
import com.melritec.wealth.service.wealthdata.EntryMenuRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MmfUtils {

    /**
     * Three-way choice on account state: while syncing it returns true without reading any flag;
     * otherwise the session-expired case reads one feature flag and the remaining case reads
     * another.
     */
    private static boolean isMmfAvailable() {
        AccountService moduleService = AppRoutes.instance.openAccountService().route().get();
        if (moduleService.isSyncing()) {
            return true;
        } else if (moduleService.isSessionExpired()) {
            return AppConfigManager.getInstance().isFeatureEnabled("fortune.mmf.sg");
        } else {
            return AppConfigManager.getInstance().isFeatureEnabled("fortune.mmf.new");
        }
    }

    /**
     * Converts each holding's balance, history income and seven-day income into targetCurrency and
     * sums them, while tracking the latest last_pl_dt. Null entries are skipped. A null holdings
     * list or a conversion error is caught; the summary then keeps its previous shown values,
     * because they are assigned only after the loop.
     */
    public static void computeMmfTotals(MMFSummary mmfSummary, String targetCurrency) {
        if (mmfSummary == null) return;
        try {
            BigDecimal totalBalance = BigDecimal.ZERO;
            BigDecimal totalIncome = BigDecimal.ZERO;
            BigDecimal totalSevendayIncome = BigDecimal.ZERO;
            BigDecimal todayIncome = BigDecimal.ZERO;
            String lastPlDt = null;
            long lastPlMillis = 0;
            for (MMFHold hold : mmfSummary.holdings) {
                if (hold == null) continue;
                BigDecimal history = NumberUtils2.toBigDecimal(hold.history_pl);
                BigDecimal amount = NumberUtils2.toBigDecimal(hold.total_balance);
                BigDecimal sevendayspl = NumberUtils2.toBigDecimal(hold.seven_days_pl);

                totalBalance = totalBalance.add(
                        CurrencyManager.getInstance().convertAmount(amount, hold.currency, targetCurrency));
                totalIncome = totalIncome.add(
                        CurrencyManager.getInstance().convertAmount(history, hold.currency, targetCurrency));
                totalSevendayIncome = totalSevendayIncome.add(CurrencyManager.getInstance().convertAmount(sevendayspl, hold.currency, targetCurrency));
                //判断最新的回报时间和币种
                long currentLastPlMillis = 0;
                // Dates are parsed with the yyyy.MM.dd pattern. An empty date stays 0, so that
                // holding adds to today's income only while no dated holding has been seen.
                if (!TextUtils.isEmpty(hold.last_pl_dt)) {
                    currentLastPlMillis = DateUtils.parseToMillis(hold.last_pl_dt, "yyyy.MM.dd");

                }
                // A strictly newer date restarts today's income from this holding, and an equal
                // date adds to it. E.g. holdings A and B on the same day with last_pl 5 and 3 give
                // 8; a later holding C dated after them with 4 replaces that total with 4.
                if (currentLastPlMillis > lastPlMillis) {
                    lastPlMillis = currentLastPlMillis;
                    lastPlDt = hold.last_pl_dt;
                    BigDecimal amount1 = NumberUtils2.toBigDecimal(hold.last_pl);
                    todayIncome = CurrencyManager.getInstance().convertAmount(amount1, hold.currency, targetCurrency);
                } else if (currentLastPlMillis == lastPlMillis) {
                    BigDecimal amount1 = NumberUtils2.toBigDecimal(hold.last_pl);
                    BigDecimal addAmount = CurrencyManager.getInstance().convertAmount(amount1, hold.currency, targetCurrency);
                    todayIncome = todayIncome.add(addAmount);
                }
            }
            // 最终输出时截断保留两位小数，累加过程中不做 setScale
            mmfSummary.total_shown = totalBalance.setScale(2, RoundingMode.DOWN);
            mmfSummary.income_shown = totalIncome.setScale(2, RoundingMode.DOWN);
            mmfSummary.sevendayIncome_shown = totalSevendayIncome.setScale(2, RoundingMode.DOWN);
            mmfSummary.last_pl_shown = todayIncome.setScale(2, RoundingMode.DOWN);
            mmfSummary.last_pl_dt = lastPlDt;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 for null. The status helpers compare this value with 2 (isStatusPending), 3
     * (isStatusFinished) and 1 (isStatusActive).
     */
    public static int getStatus(MMFSummary mmfSummary) {
        return mmfSummary != null ? mmfSummary.status : -1;
    }

    public static boolean isStatusPending(MMFSummary mmfSummary) {
        return 2 == getStatus(mmfSummary);
    }

    public static boolean isStatusFinished(MMFSummary mmfSummary) {
        return 3 == getStatus(mmfSummary);
    }


    public static boolean isStatusActive(MMFSummary mmfSummary) {
        return 1 == getStatus(mmfSummary);
    }


    public static String getLastIncomeText(Context context, String dt) {
        return formatLastIncome(context, dt, "");
    }

    public static String formatLastIncome(Context context, String dt, String income) {
        // A date with a dot at index 4 has its dots turned into slashes and its first five
        // characters dropped, so YYYY.MM.DD becomes MM/DD; other formats pass through unchanged.
        // Empty brackets are removed in both ASCII and full-width forms, because income is empty
        // when called through getLastIncomeText.
        if (TextUtils.isEmpty(dt)) {
            dt = "";
        } else if (dt.indexOf(".") == 4 && dt.length() > 4) {
            dt = dt.replace(".", "/").substring(5);
        }
        return context.getResources().getString(R.string.wealth_mmf_last_income_currency, income, dt)
                .replace("()", "")   //去掉币种为空场景
                .replace("（）", "");
    }

    /**
     * Converts and sums only the holdings whose currency differs from targetCurrency; holdings
     * already in targetCurrency are left out entirely. On an exception it returns the running
     * total without truncation.
     */
    public static BigDecimal getTotalBalanceConverted(MMFSummary mmfSummary, String targetCurrency) {
        if (mmfSummary == null) {
            return BigDecimal.ZERO;
        }
        BigDecimal totalBalance = BigDecimal.ZERO;
        try {
            for (MMFHold hold : mmfSummary.holdings) {
                if (hold == null) continue;
                if (targetCurrency.equals(hold.currency)) continue;
                BigDecimal amount = NumberUtils2.toBigDecimal(hold.total_balance);
                totalBalance = totalBalance.add(
                        CurrencyManager.getInstance().convertAmount(amount, hold.currency, targetCurrency));
            }
            return totalBalance.setScale(2, RoundingMode.DOWN);
        } catch (Exception e) {
            e.printStackTrace();
            return totalBalance;
        }
    }

    /**
     * 获取指定币种的流利宝持仓金额。
     */
    public static BigDecimal getHoldingBalance(MMFSummary mmfSummary, String currency) {
        // Adds total_balance for each holding whose currency matches exactly, case-sensitively, so
        // several holdings in one currency are summed. A failure partway returns whatever was
        // summed before it.
        if (mmfSummary == null) {
            return BigDecimal.ZERO;
        }
        BigDecimal balance = BigDecimal.ZERO;
        try {
            for (MMFHold hold : mmfSummary.holdings) {
                if (hold == null) continue;
                if (currency.equals(hold.currency)) {
                    balance = balance.add(NumberUtils2.toBigDecimal(hold.total_balance));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return balance;
    }

    /**
     * Requires a first capital account that is not virtual, is not an OB main account and is not
     * an individual non-main account, plus the currency's tenant flag and isMmfAvailable. A
     * missing account returns false before any flag is read.
     */
    public static boolean canBuyMmf(String currency) {
        CapitalAccountItem first = com.melritec.common.router.AppRoutes.instance.openAccountService().route().get().getFirstCapitalAccount();

        return first != null
                && !first.isVirtualAccount()
                && !(first.isOBAccount() && first.isMainAccount())
                && !(first.isIndividual() && !first.isMainAccount())
                && TenantConfigManager.getInstance().isFeatureEnabled(currency)
                && isMmfAvailable();
    }


    /**
     * True for the statuses tested by isStatusActive and isStatusFinished; false for pending, any
     * other value and a null summary.
     */
    public static boolean hasUsableStatus(MMFSummary mmfSummary) {

        int status = getStatus(mmfSummary);
        return 1 == status || 3 == status;
    }

    /**
     * Exact, case-sensitive match on the two codes; a null argument throws, because a switch on a
     * String dereferences it.
     */
    public static boolean isSupportedRegion(String currencyCode) {
        switch (currencyCode) {
            case "SG":
            case "US":
                return true;
            default:
                return false;
        }
    }

    /** Whether the asset menus configure an entry under that key (a fund line the member can use). */
    public static boolean isMenuEnabled(String key) {
        // Only the presence of an entry is checked; the menu's contents are not examined.
        return EntryMenuRepository.instance.getEntryMenu(key) != null;
    }
}
