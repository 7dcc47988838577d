package settings;

import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.preferences.PreferenceStore;

import prefs.AccountEnv;

/**
 * The trade settings of the signed-in account, kept on the device: the account channel and type,
 * the demo (paper) account, and the modes that narrow the order form (restricted and lite mode,
 * simple deal type, all-day trading) or silence its tips.
 */
public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();
    private final PreferenceStore store = new PreferenceStore("trade_settings");

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    /** The same settings, as the account-level calls reach them. */
    public static SettingsManager getAccountSettings() {
        return INSTANCE;
    }

    public PreferenceStore getStore() {
        return store;
    }

    private boolean flag(String key) {
        return store.getBoolean(AccountEnv.getKeyPrefix() + key, false);
    }

    public void setFlag(String key, boolean value) {
        store.put(AccountEnv.getKeyPrefix() + key, value);
    }

    public String getAccountId() {
        return AccountEnv.getAccountId();
    }

    public String getAccountChannel() {
        return store.getString(AccountEnv.getKeyPrefix() + "account_channel", CommonConst.ACCOUNT_CHANNEL_MAIN);
    }

    public String getCurrentAccountChannel() {
        return getAccountChannel();
    }

    /** The type ("cash", "margin") of the capital account in use, "" without one. */
    public String getAccountType() {
        AccountService service = AppRoutes.INSTANCE.accountService().provider().get();
        CapitalAccountItem account = service == null ? null : service.getCapitalAccount();
        return account == null || account.getAccount_type() == null ? "" : account.getAccount_type();
    }

    public boolean isDemoAccount() {
        return flag("demo_account");
    }

    public boolean isNzAccount() {
        return flag("nz_account");
    }

    public boolean isRestrictedMode() {
        return flag("restricted_mode");
    }

    public boolean isRestricted() {
        return isRestrictedMode();
    }

    public boolean isLiteMode() {
        return flag("lite_mode");
    }

    public boolean isSimpleDealType() {
        return flag("simple_deal_type");
    }

    public boolean isEnabled() {
        return flag("enabled");
    }

    public boolean isAllDayTrading() {
        return flag("all_day_trading");
    }

    public boolean isMarketDataEnabled() {
        return flag("market_data");
    }

    public boolean isTradeWarningSkipped() {
        return flag("trade_warning_skipped");
    }

    public boolean isOrderTipsDisabled() {
        return flag("order_tips_disabled");
    }

    public boolean isRiskTipDisabled() {
        return flag("risk_tip_disabled");
    }

    public boolean isTransformPromptDisabled() {
        return flag("transform_prompt_disabled");
    }
}
