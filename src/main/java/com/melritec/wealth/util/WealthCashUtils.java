/*
 * Reads cash balances and fund holdings from the wealth data manager and turns them into exchange
 * panel rows, totals and availability checks. getCashBalances is the entry point for cash data and
 * never yields null, and the finders, sums and checks build on it. In the helpers that apply the
 * syncing test, withdrawable cash means withdraw_cash while the account service is syncing and
 * withdraw_cash_ex_mmf otherwise. collectExchangeItems combines a whitelist built from the support
 * list, the cash balances and at most one fund holding, and reports all of it through a single
 * callback call.
 */
package com.melritec.wealth.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melritec.common.dataCenter.utils.AmountFormatUtils;
import com.melritec.common.global.entity.Account;
import com.melritec.common.global.entity.CashBalance;
import com.melritec.common.global.entity.Currency;
import com.melritec.common.global.entity.CurrencyExchangeBean;
import com.melritec.common.global.entity.MMFHold;
import com.melritec.common.global.entity.MMFSummary;
import com.melritec.common.global.entity.WealthSummary;
import com.melritec.common.manager.CurrencyManager;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.wealth.R;
import com.melritec.wealth.mvp.model.entity.ATMAsset;
import com.melritec.wealth.mvp.model.entity.CurrencySupportInfo;
import com.melritec.wealth.service.wealthdata.WealthDataManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import appcontext.AppContextHolder;
import currencies.CurrencyCodeMapper;

/**
 * 从钱包数据源读取 Cash Balance/ATM 的共享工具。
 */
public class WealthCashUtils {

    /**
     * 校验结果回调
     */
    public interface ExchangeCollectCallback {
        /**
         * Called once per collectExchangeItems call, synchronously, with non-null lists; both
         * lists are empty when permission is missing.
         */
        void onExchangeCollected(boolean hasExchangePermission,
                                 @NonNull List<CurrencyExchangeBean> cashItems,
                                 @NonNull List<CurrencyExchangeBean> mmfItems,
                                 boolean hasMultipleMmfSource);
    }
    /**
     * 构建货币换汇的面板数据。
     *
     * @param currentCurrency   目标货币
     * @param currentCurrencyText 目标货币对应的展示文本
     * @param supportInfoList   支持的兑换关系
     */
    public static void collectExchangeItems(
            String currentCurrency,
            String currentCurrencyText,
            @Nullable List<CurrencySupportInfo> supportInfoList,
            @NonNull ExchangeCollectCallback callback) {

        boolean hasExchangePermission =
                com.melritec.common.router.AppRoutes.instance.openWealthService().route().get().hasMmfHold("exchange");

        List<CurrencyExchangeBean> cashItems = new ArrayList<>();
        List<CurrencyExchangeBean> mmfItems = new ArrayList<>();
        boolean hasMultipleMmfSource = false;

        // An empty or null support list means no whitelist, so every cash currency passes. A
        // non-empty list with no entry targeting currentCurrency leaves the set empty, which then
        // rejects every cash currency.
        boolean allowedListEmpty = CollectionUtils2.isEmpty(supportInfoList);
        // 白名单：所有可以兑换成 currentCurrency 的货币 Set
        // 即 supportInfoList 中 to_currency == currentCurrency 的所有 from_currency
        HashSet<String> allowedCurrencySet = new HashSet<>();
        if (!allowedListEmpty) {
            for (CurrencySupportInfo info : supportInfoList) {
                if (currentCurrency.equals(info.getTo_currency())) {
                    allowedCurrencySet.add(info.getFrom_currency());
                }
            }
        }

        // The whitelist is built before this check, but without permission nothing after it runs.
        if (!hasExchangePermission) {
            // 没权限：cashItems / mmfItems 都为空
            callback.onExchangeCollected(false, cashItems, mmfItems, false);
            return;
        }

        // ---- Cash 分支 ----
        for (CashBalance balance : getCashBalances()) {
            String code = balance.currency;
            if (currentCurrency.equals(code)) continue;

            // 白名单判断：有白名单时，只接受白名单内的币种
            if (!allowedListEmpty && !allowedCurrencySet.contains(code)) continue;

            Currency currency = CurrencyManager.getInstance().findCurrencyByCode(code);
            if (currency == null) continue;

            // 按账户类型取可兑金额
            String withdrawCash = getWithdrawCashForAccount(balance);
            BigDecimal withdrawCashValue = NumberUtils2.toBigDecimal(withdrawCash);
            // A compareTo result below 1 means not greater than zero, so zero and negative amounts
            // are skipped.
            if (withdrawCashValue.compareTo(BigDecimal.ZERO) < 1
                    || withdrawCashValue.compareTo(NumberUtils2.toBigDecimal(currency.getMin_exchange_amount())) < 0) {
                continue;
            }
            cashItems.add(new CurrencyExchangeBean("from_" + code, code, currentCurrency, withdrawCash, "", ""));
            cashItems.add(new CurrencyExchangeBean("min_" + code, code, currentCurrency, currency.getMin_exchange_amount(), "", ""));
            cashItems.add(new CurrencyExchangeBean("to_" + code, code, currentCurrency, "",
                    "" + currentCurrencyText, ""));
        }

        // ---- MMF 分支 ----
        boolean favoriteLoading = com.melritec.common.router.AppRoutes.instance.openAccountService().route().get().isSyncing();
        MMFSummary mmfSummary = WealthDataManager.getInstance().getMmfSummary();
        boolean hasValidMmf = MmfUtils.hasUsableStatus(mmfSummary);

        if (!favoriteLoading && hasValidMmf && mmfSummary != null && mmfSummary.holdings != null) {
            // 找到第一个符合条件的 MMF 持仓
            // 注意：白名单当前只对 Cash 分支生效，对 MMF 分支不做过滤
            // 用于判断多源。
            int mmfCount = 0;
            for (MMFHold h : mmfSummary.holdings) {
                if (h == null) continue;
                if (currentCurrency.equals(h.currency)) continue;
                mmfCount++;
            }
            // Counts non-target holdings without checking balance or minimum. With more than one,
            // the loop below breaks at once and mmfItems stays empty. E.g. USD and HKD holdings
            // with target CNY count 2 and produce no fund rows; a single holding yields three rows
            // if its balance is positive and reaches its minimum.
            hasMultipleMmfSource = mmfCount > 1;

            for (MMFHold hold : mmfSummary.holdings) {
                if (hasMultipleMmfSource) break;
                if (hold == null) continue;
                if (currentCurrency.equals(hold.currency)) continue;

                BigDecimal totalAmount = NumberUtils2.toBigDecimal(hold.total_balance);
                if (totalAmount.compareTo(BigDecimal.ZERO) < 1) continue;

                String mmfCode = hold.currency;
                Currency mmfCurrency = CurrencyManager.getInstance().findCurrencyByCode(mmfCode);
                if (mmfCurrency == null) continue;
                if (totalAmount.compareTo(NumberUtils2.toBigDecimal(mmfCurrency.getMin_exchange_amount())) < 0) continue;

                mmfItems.add(new CurrencyExchangeBean("mmf_from_" + mmfCode, mmfCode, currentCurrency, hold.total_balance, "", ""));
                mmfItems.add(new CurrencyExchangeBean("mmf_min_" + mmfCode, mmfCode, currentCurrency, mmfCurrency.getMin_exchange_amount(), "", ""));
                mmfItems.add(new CurrencyExchangeBean("mmf_to_" + mmfCode, mmfCode, currentCurrency, "",
                        "" + currentCurrencyText, ""));
                break; // 只取第一个
            }
        }

        callback.onExchangeCollected(true, cashItems, mmfItems, hasMultipleMmfSource);
    }
    /**
     * 获取余额非零的现金余额列表
     */
    public static List<CashBalance> getNonZeroBalances() {
        List<CashBalance> raw = getCashBalances();
        if (CollectionUtils2.isEmpty(raw)) {
            return new ArrayList<>();
        }
        List<CashBalance> result = new ArrayList<>();
        for (CashBalance b : raw) {
            // Keeps balances that parse to any non-zero value, positive or negative; the test goes
            // through double.
            if (Math.abs(NumberUtils2.toDouble(b.balance)) > 0) {
                result.add(b);
            }
        }
        return result;
    }

    /**
     * Makes the same syncing choice as getWithdrawableAmount, but returns the raw string because
     * it goes into the exchange rows unchanged.
     */
    private static String getWithdrawCashForAccount(@NonNull CashBalance cb) {
        return com.melritec.common.router.AppRoutes.instance.openAccountService().route().get().isSyncing()
                ? cb.withdraw_cash
                : cb.withdraw_cash_ex_mmf;
    }

    /**
     * 取钱包数据源里的现金余额列表；未就绪返回空列表（绝不返回 null）。
     */
    public static List<CashBalance> getCashBalances() {
        List<CashBalance> list = WealthDataManager.getInstance().getCashBalances();
        return list != null ? list : new ArrayList<>();
    }

    /**
     * 取与指定币种匹配的余额条。
     */
    public static List<CashBalance> getBalancesMatching(String currency) {
        List<CashBalance> all = getCashBalances();
        // An empty list is returned as is; matching uses AmountFormatUtils.isSameCurrency rather
        // than plain string equality.
        if (CollectionUtils2.isEmpty(all)) return all;
        List<CashBalance> result = new ArrayList<>();
        for (CashBalance b : all) {
            if (AmountFormatUtils.isSameCurrency(currency, b.currency)) {
                result.add(b);
            }
        }
        return result;
    }

    /**
     * 按币种（忽略大小写）查找某个现金余额条；找不到返回 null。
     */
    @Nullable
    public static CashBalance findBalance(@Nullable String currency) {
        return findBalanceIn(currency, getCashBalances());
    }

    /**
     * 在调用方已获取的列表中按币种（忽略大小写）查找余额条；避免重复调用 getCashBalances()。
     */
    @Nullable
    public static CashBalance findBalanceIn(String currency, List<CashBalance> balances) {
        // An empty currency returns null before the list is examined; otherwise the first match in
        // list order wins.
        if (TextUtils.isEmpty(currency)) return null;
        if (CollectionUtils2.isEmpty(balances)) return null;
        for (CashBalance cb : balances) {
            if (currency.equalsIgnoreCase(cb.currency)) {
                return cb;
            }
        }
        return null;
    }

    /**
     * 单个余额条的负债 = min(balance + frozen_buy_cash, 0)。
     */
    public static BigDecimal getNegativeBalance(CashBalance balance) {
        // E.g. balance -120 with frozen_buy_cash 20 gives -100; balance -10 with frozen 30 gives
        // 20, which is not negative, so the result is zero.
        BigDecimal amount = NumberUtils2.toBigDecimal(balance.balance)
                .add(NumberUtils2.toBigDecimal(balance.frozen_buy_cash));
        return amount.doubleValue() < 0 ? amount : BigDecimal.ZERO;
    }

    /**
     * 构建各币种可用现金文本，每个币种一行
     */
    public static String buildAvailableCashText() {
        // Lists only non-zero balances, and among those skips any whose withdrawable amount is
        // zero or whose currency has no display name. Each line is the formatted label, the amount
        // and the currency code.
        List<CashBalance> balances = getNonZeroBalances();
        if (CollectionUtils2.isEmpty(balances)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < balances.size(); i++) {
            CashBalance cashBalance = balances.get(i);
            BigDecimal availableCash = getWithdrawableAmount(cashBalance);
            String displayName = CurrencyManager.getInstance().getDisplayName(cashBalance.currency);
            if (availableCash.compareTo(BigDecimal.ZERO) == 0 || TextUtils.isEmpty(displayName)) {
                continue;
            }
            sb.append(String.format(AppContextHolder.getContext().getString(R.string.wealth_exchange_available_title), displayName))
                    .append(" ")
                    .append(AmountFormatUtils.formatAmount(availableCash))
                    .append(" ")
                    .append(cashBalance.currency);
            // The newline depends on list position, so skipping the last entries can leave the
            // text ending in a newline, which the trim below removes.
            if (i != balances.size() - 1) {
                sb.append("\n");
            }
        }
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n') {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 计算单个币种的总余额（原币种）。
     * 总余额 = balance + frozen_buy_cash + external_amount
     */
    public static BigDecimal getTotalBalance(CashBalance cb) {
        // E.g. balance 100, frozen_buy_cash 20 and external_amount 5 give 125, with no conversion.
        if (cb == null) return BigDecimal.ZERO;
        BigDecimal balance = NumberUtils2.toBigDecimal(cb.balance);
        BigDecimal frozenBuyCash = NumberUtils2.toBigDecimal(cb.frozen_buy_cash);
        BigDecimal externalAmount = NumberUtils2.toBigDecimal(cb.external_amount);
        return balance.add(frozenBuyCash).add(externalAmount);
    }

    /**
     * 计算可转账总计：遍历 summary.getAccount().cash_balance 并汇总 withdraw_cash，
     * 统一折算到 targetCurrency，结果截断保留两位小数。
     */
    public static BigDecimal getWithdrawableTotal(WealthSummary summary, String targetCurrency) {
        // Unlike the syncing-aware helpers, this always reads withdraw_cash. A null summary or
        // account returns zero, and a null cash_balance list or a conversion failure reaches the
        // catch, which also returns zero.
        if (summary == null) {
            return BigDecimal.ZERO;
        }
        Account account = summary.getAccount();
        if (account == null) {
            return BigDecimal.ZERO;
        }
        try {
            BigDecimal total = BigDecimal.ZERO;
            for (CashBalance cb : account.cash_balance) {
                if (cb == null) continue;
                BigDecimal withdrawCash = NumberUtils2.toBigDecimal(cb.withdraw_cash);
                total = total.add(CurrencyManager.getInstance().convertAmount(withdrawCash, cb.currency, targetCurrency));
            }
            return total.setScale(2, RoundingMode.DOWN);
        } catch (Exception e) {
            e.printStackTrace();
            return BigDecimal.ZERO;
        }
    }


    /**
     * 汇总与指定币种匹配的余额条的负债，并折算后求和。
     */
    public static BigDecimal getNegativeTotal(String targetCurrency) {
        // Each entry is matched against the unmapped target code with isSameCurrency, while
        // conversion uses the code mapped by CurrencyCodeMapper; each match's debt from
        // getNegativeBalance is converted and added. The sum is not truncated.
        List<CashBalance> list = getCashBalances();
        if (CollectionUtils2.isEmpty(list)) {
            return BigDecimal.ZERO;
        }
        BigDecimal total = BigDecimal.ZERO;
        for (CashBalance cb : list) {
            if (cb == null) continue;
            String convertCurrency = CurrencyCodeMapper.INSTANCE.map(targetCurrency);
            if (AmountFormatUtils.isSameCurrency(targetCurrency, cb.currency)) {
                total = total.add(CurrencyManager.getInstance().convertAmount(getNegativeBalance(cb), cb.currency, convertCurrency));
            }

        }
        return total;
    }

    /**
     * 将 ATM 资产列表按指定币种折算后求和（各实体折算到 targetCurrency 后累加）。
     */
    public static BigDecimal sumAtmAssets(List<ATMAsset> assets, String targetCurrency) {
        // Uses convertAmountPrecise rather than convertAmount and truncates to two decimals only
        // after summing; any failure returns zero rather than a partial sum.
        if (CollectionUtils2.isEmpty(assets)) {
            return BigDecimal.ZERO;
        }
        try {
            BigDecimal total = BigDecimal.ZERO;
            for (ATMAsset asset : assets) {
                if (asset == null) continue;
                BigDecimal amount = NumberUtils2.toBigDecimal(asset.amount);
                BigDecimal converted = CurrencyManager.getInstance().convertAmountPrecise(amount, asset.currency, targetCurrency);
                total = total.add(converted);
            }
            return total.setScale(2, RoundingMode.DOWN);
        } catch (Exception e) {
            e.printStackTrace();
            return BigDecimal.ZERO;
        }
    }

    private static BigDecimal getWithdrawableAmount(@NonNull CashBalance cashBalance) {
        return NumberUtils2.toBigDecimal(
                com.melritec.common.router.AppRoutes.instance.openAccountService().route().get().isSyncing()
                        ? cashBalance.withdraw_cash
                        : cashBalance.withdraw_cash_ex_mmf
        );
    }

    /**
     * 判断是否存在可兑的现金余额。
     */
    public static boolean hasConvertibleBalance(String currentCurrency) {
        // Returns true at the first entry whose currency is known and whose withdrawable cash is
        // positive, at least its minimum, and still positive once converted to currentCurrency.
        // Unlike collectExchangeItems, it does not exclude the target currency itself and applies
        // no whitelist.
        List<CashBalance> cashBalances = getCashBalances();
        if (CollectionUtils2.isEmpty(cashBalances)) {
            return false;
        }

        for (CashBalance cashBalance : cashBalances) {
            if (cashBalance == null) {
                continue;
            }

            BigDecimal withdrawCash = getWithdrawableAmount(cashBalance);
            Currency currency = CurrencyManager.getInstance().findCurrencyByCode(cashBalance.currency);

            if (currency != null && withdrawCash.compareTo(NumberUtils2.toBigDecimal(currency.getMin_exchange_amount())) >= 0
                    && withdrawCash.doubleValue() > 0
                    && CurrencyManager.getInstance().convertAmount(withdrawCash, cashBalance.currency, currentCurrency).doubleValue() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否有有效的流利宝（active 或 finished 状态）。
     */
    public static boolean hasValidMmf(MMFSummary summary) {
        // Same test as MmfUtils.hasUsableStatus, so a null summary gives false.
        return MmfUtils.hasUsableStatus(summary);
    }

    /**
     * 获取换汇源币种列表（非目标币种且有可兑金额）。
     * 返回 null 表示条件不满足（负债≥0 / 目标币种不存在）。
     */
    public static List<CashBalance> getConvertibleSources(String targetCurrency) {
        // null means there is nothing to convert: no balances, no entry for the target (matched
        // ignoring case), or target debt not below zero. Otherwise the list holds each other
        // currency with positive withdrawable cash, and it is empty when CurrencyManager does not
        // know the target currency.
        List<CashBalance> all = getCashBalances();
        if (CollectionUtils2.isEmpty(all)) return null;

        CashBalance targetBalance = findBalanceIn(targetCurrency, all);
        if (targetBalance == null) return null;

        // 负债 ≥ 0 → 无需换汇
        BigDecimal negativeBalance = getNegativeBalance(targetBalance);
        // E.g. a target balance of -50 with frozen 0 gives debt -50, so sources are searched; a
        // balance of 10 gives zero and returns null.
        if (negativeBalance.compareTo(BigDecimal.ZERO) >= 0) return null;

        Currency targetCurrencyInfo = CurrencyManager.getInstance().findCurrencyByCode(targetCurrency);
        List<CashBalance> sources = new ArrayList<>();
        if (targetCurrencyInfo != null) {
            // 目标币种最小换汇金额，结果不参与过滤
            NumberUtils2.toBigDecimal(targetCurrencyInfo.getMin_exchange_amount());
            for (CashBalance balance : all) {
                if (targetCurrency.equalsIgnoreCase(balance.currency)) continue;
                BigDecimal withdrawCash = getWithdrawableAmount(balance);
                // 折算结果不参与过滤，按原币可兑金额判断
                CurrencyManager.getInstance().convertAmount(withdrawCash, balance.currency, targetBalance.currency);
                if (withdrawCash.doubleValue() > 0) {
                    sources.add(balance);
                }
            }
        }
        return sources;
    }


}
