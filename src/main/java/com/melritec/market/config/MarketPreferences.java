/*
 * Reads and writes market-module settings through one shared PreferenceStore. Each setting has a
 * getter and a setter built on the same key, taken from PreferenceKeys or written as a literal.
 * Many keys are scoped to the current account: the string returned by
 * AccountEnv.getSimpleAccount() at call time is put in front of the key, so a value saved under
 * one account is not seen under another. The other keys are stored once per device. Getters either
 * pass an explicit default to the underlying preferences or rely on the default of the store's own
 * typed getters. Nothing is cached here.
 */
package com.melritec.market.config;

import com.melritec.core.preferences.PreferenceStore;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.StringUtils;
import com.melritec.market.mvvm.entity.StockScoreAgreementCache;

import prefs.AccountEnv;
import prefs.SharedPrefs;

/**
 * <p>
 * Market模块的偏好设置存储
 */
public class MarketPreferences {
    /**
     * Single store used by every method. Writes go through store.put. Reads go either through
     * store.getPreferences() with an explicit default, or through the store's getInteger,
     * getString and getBoolean. Each method reads this field at call time.
     */
    public static final PreferenceStore store = SharedPrefs.INSTANCE;

    public static boolean liveTradingCommentOpen() {
        // The account string is joined to the key with no separator, e.g. account "u1" reads
        // "u1market_live_trading_comment_switch". Comments count as open (true) until
        // saveLiveTradingComment stores a value for that account.
        return store.getPreferences().getBoolean(AccountEnv.getSimpleAccount() + PreferenceKeys.liveTradingCommentSwitch, true);
    }

    /** Whether the user has signed the US quote upgrade (an NLS counter's full book). */
    public static boolean isUpgradeSigned() {
        // Uses the literal key "upgrade_signed" rather than a PreferenceKeys constant, still
        // prefixed by the current account. Returns false until true is stored under that exact
        // prefixed key.
        return store.getPreferences().getBoolean(AccountEnv.getSimpleAccount() + "upgrade_signed", false);
    }

    public static void saveLiveTradingComment(boolean isSwitch) {
        // Writes the key that liveTradingCommentOpen reads. Saving while one account is active
        // leaves every other account at the default.
        store.put(AccountEnv.getSimpleAccount() + PreferenceKeys.liveTradingCommentSwitch, isSwitch);
    }


    /**
     * 获取用户保存的个股项目筛选条数
     */
    public static int getUserStockFilterProjectSize() {
        // Reads through getInteger without a default argument, so a missing value yields whatever
        // default PreferenceStore applies. This key constant starts with an underscore, which
        // gives e.g. "u1_user_stock_filter_project_size" for account "u1".
        return store.getInteger(AccountEnv.getSimpleAccount() + PreferenceKeys.userStockFilterProjectSize);
    }

    /**
     * 保存用户选择的个股项目筛选条数
     *
     * @param size
     */
    public static void saveUserStockFilterProjectSize(int size) {
        store.put(AccountEnv.getSimpleAccount() + PreferenceKeys.userStockFilterProjectSize, size);
    }

    public static int getMarketFundRate() {
        // Returns 0 for an account that has never saved a rate. saveMarketFundRate writes the same
        // account-prefixed key.
        return store.getPreferences().getInt(AccountEnv.getSimpleAccount() + PreferenceKeys.marketFundRate, 0);
    }

    public static void saveMarketFundRate(int rate) {
        store.put(AccountEnv.getSimpleAccount() + PreferenceKeys.marketFundRate, rate);
    }

    /**
     * 关注组Id
     */
    public static String getFollowGroupId() {
        // A group id that was never saved comes back as the store's getString default, not as a
        // stored id.
        return store.getString(AccountEnv.getSimpleAccount() + PreferenceKeys.followGroupId);
    }

    /**
     * 保存关注组信息
     *
     * @param groupId
     */
    public static void saveFollowGroupId(String groupId) {
        store.put(AccountEnv.getSimpleAccount() + PreferenceKeys.followGroupId, groupId);
    }

    /**
     * 关注组排序
     *
     * @param type 排序类型
     */
    public static void saveFollowSort(int type) {
        store.put(AccountEnv.getSimpleAccount() + PreferenceKeys.followSort, type);
    }

    public static int getFollowSort() {
        // Returns -1 when the current account has never saved a sort type, so -1 stands for
        // "unset" as long as no caller stores -1 itself.
        return store.getPreferences().getInt(AccountEnv.getSimpleAccount() + PreferenceKeys.followSort, -1);
    }

    /**
     * 股票关注排序
     */
    public static void saveFollowMultiSort(String str) {
        // Stores the string exactly as given and leaves its format to callers. The getter returns
        // an empty string until something is saved for the account.
        store.put(AccountEnv.getSimpleAccount() + PreferenceKeys.followMultiSort, str);
    }

    public static String getFollowMultiSort() {
        return store.getPreferences().getString(AccountEnv.getSimpleAccount() + PreferenceKeys.followMultiSort, "");
    }

    /**
     * 基金关注排序
     */
    public static void saveFundFollowMultiSort(String str) {
        // The fund, stock and options sort strings use three distinct keys, so saving one list's
        // order never overwrites another's.
        store.put(AccountEnv.getSimpleAccount() + PreferenceKeys.followFundMultiSort, str);
    }

    public static String getFundFollowMultiSort() {
        return store.getPreferences().getString(AccountEnv.getSimpleAccount() + PreferenceKeys.followFundMultiSort, "");
    }

    /**
     * 期权关注排序
     */
    public static void saveOptionsFollowMultiSort(String str) {
        store.put(AccountEnv.getSimpleAccount() + PreferenceKeys.followOptionsMultiSort, str);
    }

    public static String getOptionsFollowMultiSort() {
        return store.getPreferences().getString(AccountEnv.getSimpleAccount() + PreferenceKeys.followOptionsMultiSort, "");
    }

    /**
     * 存储股票关注组头排序数据
     */
    public static void saveStockHeaderData(String str) {
        // Header sort data for stocks, funds and options each use their own account-prefixed key.
        // Each is read back with an empty-string default.
        store.put(AccountEnv.getSimpleAccount() + PreferenceKeys.watchlistStockHeaderData, str);
    }

    /**
     * 获取股票关注组头排序数据
     */
    public static String getStockHeaderData() {
        return store.getPreferences().getString(AccountEnv.getSimpleAccount() + PreferenceKeys.watchlistStockHeaderData, "");
    }

    /**
     * 存储基金关注组头排序数据
     */
    public static void saveFundHeaderData(String str) {
        store.put(AccountEnv.getSimpleAccount() + PreferenceKeys.watchlistFundHeaderData, str);
    }

    /**
     * 获取基金关注组头排序数据
     */
    public static String getFundHeaderData() {
        return store.getPreferences().getString(AccountEnv.getSimpleAccount() + PreferenceKeys.watchlistFundHeaderData, "");
    }

    /**
     * 存储期权关注组头排序数据
     */
    public static void saveOptionsHeaderData(String str) {
        store.put(AccountEnv.getSimpleAccount() + PreferenceKeys.watchlistOptionsHeaderData, str);
    }

    /**
     * 获取期权关注组头排序数据
     */
    public static String getOptionsHeaderData() {
        return store.getPreferences().getString(AccountEnv.getSimpleAccount() + PreferenceKeys.watchlistOptionsHeaderData, "");
    }

    /**
     * 获取发现页排行
     */
    public static int getFindRank() {
        // Read through getInteger, so an account with no saved entry gets the store's default
        // integer.
        return store.getInteger(AccountEnv.getSimpleAccount() + PreferenceKeys.findRank);
    }

    /**
     * 保存发现页排行
     */
    public static void saveFindRank(int entryId) {
        store.put(AccountEnv.getSimpleAccount() + PreferenceKeys.findRank, entryId);
    }

    /**
     * 获取个股详情overview页面浏览记录
     */
    public static String getOverviewViewRecord() {
        // This key has no account prefix, so every account on the device shares one view record.
        // Returns an empty string when nothing is saved.
        return store.getPreferences().getString(PreferenceKeys.detailOverviewViewRecord, "");
    }

    /**
     * 保存跟新个股详情overview页面浏览记录
     *
     * @param str
     */
    public static void saveOverviewViewRecord(String str) {
        // Replaces the whole record. To keep earlier entries, a caller must include them in str.
        store.put(PreferenceKeys.detailOverviewViewRecord, str);
    }

    /**
     * 保存跟新个股关注展示记录
     *
     * @param str
     */
    public static void setFollowPopupShowRecord(String str) {
        // Appends instead of replacing. The current record is read and str is concatenated with no
        // separator, e.g. stored "AB" plus "C" becomes "ABC". Any delimiter must be part of str.
        // The key is device-wide, so entries from every account share one string.
        store.put(PreferenceKeys.followPopupShowRecord, getFollowPopupShowRecord() + str);
    }

    /**
     * 获取个股关注展示记录
     */
    public static String getFollowPopupShowRecord() {
        return store.getPreferences().getString(PreferenceKeys.followPopupShowRecord, "");
    }

    /**
     * 获取顶部指标信息-公司业务-简介展开收起
     */
    public static boolean getOverviewInvestStyleExpand() {
        // Expanded (true) until a value is saved. The key is shared across accounts.
        return store.getPreferences().getBoolean(PreferenceKeys.overviewInvestStyleExpand, true);
    }

    /**
     * 保存顶部指标信息-公司业务-简介展开收起
     *
     * @param expand
     */
    public static void saveOverviewInvestStyleExpand(boolean expand) {
        store.put(PreferenceKeys.overviewInvestStyleExpand, expand);
    }

    /**
     * 保存个股详情-标签展开收起
     *
     * @param expand
     */
    public static void saveOverviewLabelExpand(boolean expand) {
        store.put(PreferenceKeys.overviewLabelExpand, expand);
    }

    /**
     * 获取个股详情-标签展开收起
     */
    public static boolean getOverviewLabelExpand() {
        // Like the invest-style flag, this defaults to expanded and is device-wide.
        return store.getPreferences().getBoolean(PreferenceKeys.overviewLabelExpand, true);
    }

    /**
     * 保存股票列表排序类型
     *
     * @param descended true 降序 false 升序
     */
    public static void saveDescendedSort(boolean descended) {
        store.put(PreferenceKeys.switchStockDesc, descended);
    }

    /**
     * 获取保存的股票列表排序类型
     *
     * @return true 降序 false 升序
     */
    public static boolean getDescendedSort() {
        // Descending (true) is returned while nothing has been saved.
        return store.getPreferences().getBoolean(PreferenceKeys.switchStockDesc, true);
    }


    /**
     * 行情快捷入口展示数据
     */
    public static String getOpenAccountShortCutDisplay() {
        String simpleCount = AccountEnv.getSimpleAccount();
        // The account string is read once into a local and the key is built from it. A missing
        // value yields the store's getString default.
        return store.getString(simpleCount + PreferenceKeys.shortCutDisplay);
    }

    /**
     * 保存行情快捷入口展示数据
     */
    public static void setOpenAccountShortCutDisplay(String values) {
        String simpleCount = AccountEnv.getSimpleAccount();
        store.put(simpleCount + PreferenceKeys.shortCutDisplay, values);
    }

    /**
     * 个股非开户是否归零
     */
    public static boolean getCloseOpenAccountStatus() {
        String simpleCount = AccountEnv.getSimpleAccount();
        // Single-argument getBoolean, so a flag that was never saved takes the store's default
        // boolean.
        return store.getBoolean(simpleCount + PreferenceKeys.closeOpenAccountStatus);
    }

    /**
     * 个股非开户是否归零
     */
    public static void setCloseOpenAccountStatus(boolean open) {
        String simpleCount = AccountEnv.getSimpleAccount();
        store.put(simpleCount + PreferenceKeys.closeOpenAccountStatus, open);
    }


    /**
     * 当不为登录账户的时候 本地再次升级为登录归零提示的时候 做初次判断的preferences
     */
    public static void setShowHasOpenAccountButSignOut(long time) {
        String simpleCount = AccountEnv.getSimpleAccount();
        // Written as a long, and read back with getLong under the same account-prefixed key.
        store.put(simpleCount + PreferenceKeys.closeDowngradeInfo, time);
    }

    /**
     * 当不为登录账户的时候 本地再次升级为登录归零提示的时候 获取初次判断的preferences
     */
    public static long getShowHasOpenAccountButSignOut() {
        String simpleCount = AccountEnv.getSimpleAccount();
        // Returns 0L for an account that never stored a time, so 0 means no recorded time.
        return store.getPreferences().getLong(simpleCount + PreferenceKeys.closeDowngradeInfo, 0L);
    }


    /**
     * 是否需要展示供应链地图
     */
    public static boolean isSupplyShow() {
        // Shown (true) by default and shared across accounts. The minutes flag below, by contrast,
        // is stored per account.
        return store.getPreferences().getBoolean(PreferenceKeys.supplyShow, true);
    }

    /**
     * 保存是否需要展示供应链地图
     */
    public static void saveSupplyShow(boolean show) {
        store.put(PreferenceKeys.supplyShow, show);
    }

    /**
     * 保存是否需要展示分时
     */
    public static void saveMinutesShow(boolean show) {
        store.put(AccountEnv.getSimpleAccount() + PreferenceKeys.minutesShow, show);
    }

    /**
     * 获取保存的是否需要展示分时
     */
    public static boolean getMinutesShow() {
        // Per-account flag that stays true until the current account saves false.
        return store.getPreferences().getBoolean(AccountEnv.getSimpleAccount() + PreferenceKeys.minutesShow, true);
    }

    /**
     * 画线连续绘制
     */
    public static boolean getDrawContinue() {
        // The continuous-drawing, hide, magnet-mode and magnet-open settings all use device-wide
        // keys. Their unsaved defaults are false, false, 0 and false.
        return store.getPreferences().getBoolean(PreferenceKeys.drawContinue, false);
    }

    public static void saveDrawContinue(boolean continueFlag) {
        store.put(PreferenceKeys.drawContinue, continueFlag);
    }

    //手绘
    public static boolean getDrawHide() {
        return store.getPreferences().getBoolean(PreferenceKeys.drawHide, false);
    }

    public static void saveDrawHide(boolean continueFlag) {
        store.put(PreferenceKeys.drawHide, continueFlag);
    }

    /**
     * 获取成交信息更多的展开状态
     */
    public static boolean getDMoreShowHide() {
        return store.getPreferences().getBoolean(PreferenceKeys.dealInfoMoreShowHide, false);
    }

    public static void saveDMoreShowHide(boolean showHide) {
        store.put(PreferenceKeys.dealInfoMoreShowHide, showHide);
    }

    //画线界面吸附模式标记
    public static int getDrawMagnetMode() {
        // Magnet mode is stored as an int, 0 when unsaved. It is kept apart from the boolean
        // magnet-open switch.
        return store.getPreferences().getInt(PreferenceKeys.drawMagnetMode, 0);
    }

    public static void saveDrawMagnetMode(int magnetFlag) {
        store.put(PreferenceKeys.drawMagnetMode, magnetFlag);
    }

    //画线界面吸附模式是否开启
    public static boolean getDrawMagnetOpen() {
        return store.getPreferences().getBoolean(PreferenceKeys.drawMagnetOpen, false);
    }

    public static void saveDrawMagnetOpen(boolean magnetOpen) {
        store.put(PreferenceKeys.drawMagnetOpen, magnetOpen);
    }

    /**
     * 是否不在进入m市场看见引导
     */
    public static boolean getRevenueClickMarket() {
        // Reads the same key that setRevenueVisible writes. Returns true until a value is saved.
        return store.getPreferences().getBoolean(PreferenceKeys.revenueClick, true);
    }

    /**
     * 是否不在进入m市场看见引导
     *
     * @param visible
     */
    public static void setRevenueVisible(boolean visible) {
        store.put(PreferenceKeys.revenueClick, visible);
    }

    /**
     * 获得是否指纹启动锁屏的信息
     */
    public static int getFingerprintBoot(){
        // Stored as an int rather than a boolean, 0 when unsaved. setFingerprintBoot writes any
        // int it receives without a range check.
        return store.getPreferences().getInt(PreferenceKeys.fingerprintBoot, 0);
    }

    /**
     * 保存是否指纹启动锁屏的信息
     */
    public static void setFingerprintBoot(int flag){
        store.put(PreferenceKeys.fingerprintBoot, flag);
    }

    /**
     * 市场美股汇率
     */
    public static int getStockRate() {
        // Per-account int with 0 as the unsaved default. Its key differs from the fund rate key,
        // so the two rates are saved independently.
        return store.getPreferences().getInt(AccountEnv.getSimpleAccount() + PreferenceKeys.stockRate, 0);
    }

    /**
     * 保存市场美股汇率
     */
    public static void saveStockRate(int rate) {
        store.put(AccountEnv.getSimpleAccount() + PreferenceKeys.stockRate, rate);
    }

    /**
     * 基础报价开关
     */
    public static boolean getSwitchRankQuote() {
        // Device-wide switch that defaults to true.
        return store.getPreferences().getBoolean(PreferenceKeys.switchRankQuote, true);
    }

    public static void saveSwitchRankQuote(boolean isBasicRank) {
        store.put(PreferenceKeys.switchRankQuote, isBasicRank);
    }

    /**
     * 保存相应终端账户下的financialScoreCheck
     *
     * @param comment
     */
    public static void setFinancialScoreCommentCheckValue(StockScoreAgreementCache comment) {
        String simpleCount = AccountEnv.getSimpleAccount();
        // Serialises the object with JsonUtils.toJson and stores the JSON text under an
        // account-prefixed key. The getter rebuilds it with fromJson, so the fields of
        // StockScoreAgreementCache must survive that round trip.
        store.put(simpleCount + PreferenceKeys.financialScoreCheck, JsonUtils.toJson(comment));
    }

    /**
     * 获得相应终端账户下的financialScoreCheck
     */
    public static StockScoreAgreementCache getFinancialScoreCommentCheckValue() {
        String simpleCount = AccountEnv.getSimpleAccount();
        String cache = store.getPreferences().getString(simpleCount + PreferenceKeys.financialScoreCheck, "");
        // Missing or empty text returns null, so callers must check for null before using the
        // result.
        if (StringUtils.isEmpty(cache)) {
            return null;
        }
        //解析成json
        return JsonUtils.fromJson(cache, StockScoreAgreementCache.class);
    }


    /**
     * 存储k线指标数据
     */
    public static void saveChartIndicatorData(String jpString) {
        // The indicator data string gets its own account-prefixed key. The user configuration
        // below is stored under a different key.
        store.put(AccountEnv.getSimpleAccount() + PreferenceKeys.chartIndicatorInfoNew, jpString);
    }

    /**
     * 存储用户设置的指标信息
     *
     * @param str
     */
    public static void saveChartUserConfig(String str) {
        store.put(AccountEnv.getSimpleAccount() + PreferenceKeys.chartIndicatorUserConfig, str);
    }

    /**
     * 获取用户设置的指标信息
     */
    public static String getChartUserConfig() {
        // A missing configuration yields the store's getString default for the current account.
        return store.getString(AccountEnv.getSimpleAccount() + PreferenceKeys.chartIndicatorUserConfig);
    }

    /**
     * 存储市场引导的最后弹窗时间
     *
     * @param value
     */
    public static void saveInterestLastShowTime(long value) {
        store.put(PreferenceKeys.interestLastShowTime, value);
    }

    /**
     * 获取市场引导的最后弹窗时间
     */
    public static long getInterestLastShowTime() {
        // Device-wide timestamp that reads as 0L before the first save.
        return store.getPreferences().getLong(PreferenceKeys.interestLastShowTime, 0L);
    }

    /**
     * 获取市场引导展示次数
     */
    public static int getInterestShowTimes() {
        return store.getPreferences().getInt(PreferenceKeys.interestShowTimes, 0);
    }


    /**
     * 市场创建时间 the time of creating a watch list
     *
     * @param times
     */
    public static void saveMarketLastCreateTimes(int times) {
        // Device-wide int under the create-times key, read back with a default of 0.
        store.put(PreferenceKeys.interestLastCreateTimes, times);
    }


    /**
     * 市场关注创建时间 the time of creating a watch list
     */
    public static int getMarketLastCreateTimes() {
        return store.getPreferences().getInt(PreferenceKeys.interestLastCreateTimes, 0);
    }

    /**
     * 累加市场引导展示次数
     */
    public static void growInterestShowTimes() {
        // Read then write: takes the current count (0 when nothing is stored) and saves it plus
        // one, e.g. 2 becomes 3. resetInterestShowTimes returns it to 0, the same value an unsaved
        // count reads as.
        store.put(PreferenceKeys.interestShowTimes, getInterestShowTimes() + 1);
    }


    /**
     * 重置引导展示次数
     */
    public static void resetInterestShowTimes() {
        store.put(PreferenceKeys.interestShowTimes, 0);
    }

    public static boolean getOverviewValueTrap() {
        // The value-trap setting is device-wide and returns true until a value is saved.
        return store.getPreferences().getBoolean(PreferenceKeys.overviewValueTrap, true);
    }

    public static void saveOverviewValueTrap(boolean expand) {
        store.put(PreferenceKeys.overviewValueTrap, expand);
    }

    public static void saveOverviewDCAGuidePopupShow(boolean tag) {
        store.put(PreferenceKeys.dcaCreateGuidePopupShow, tag);
    }

    public static boolean isDCAGuidePopupShow() {
        // Uses the store's two-argument getBoolean with an explicit default of false, not the
        // single-argument form used for the account flags.
        return store.getBoolean(PreferenceKeys.dcaCreateGuidePopupShow, false);
    }

    /**
     * 获取是否在盘总页面展示深度
     */
    public static boolean getDepthGuideShowStatus() {
        String simpleCount = AccountEnv.getSimpleAccount();
        // Single-argument getBoolean, so a depth flag the account never saved takes the store's
        // default.
        return store.getBoolean(simpleCount + PreferenceKeys.depthGuideShowStatus);
    }

    /**
     * 设置是否在盘总页面展示深度
     */
    public static void setDepthGuideShowStatus(boolean open) {
        String simpleCount = AccountEnv.getSimpleAccount();
        store.put(simpleCount + PreferenceKeys.depthGuideShowStatus, open);
    }

    public static int getStockParamsLineCount() {
        String simpleAccount = AccountEnv.getSimpleAccount();
        // Account-prefixed line count read through getInteger. Its key constant is public in
        // PreferenceKeys.
        return store.getInteger(simpleAccount + PreferenceKeys.stockParamsLineCount);
    }

    public static void saveStockParamsLineCount(int lineCount) {
        String simpleAccount = AccountEnv.getSimpleAccount();
        store.put(simpleAccount + PreferenceKeys.stockParamsLineCount, lineCount);
    }

    /**
     * 用户股票列表是否有折叠
     */
    public static boolean getFollowNotOpenAccountCollapse(String userCount) {
        // The prefix comes from the caller's userCount instead of AccountEnv, so the setter and
        // getter must receive the same string to reach the same entry. Returns false when unsaved.
        return store.getPreferences().getBoolean(userCount + PreferenceKeys.followNotOpenAccountCollapse, false);
    }

    /**
     * 用户股票列表是否有折叠
     */
    public static void setFollowNotOpenAccountCollapse(String userCount, boolean expand) {
        store.put(userCount + PreferenceKeys.followNotOpenAccountCollapse, expand);
    }

    public static boolean getFirstOrderCheck() {
        // The first-order check is device-wide and returns true until saveFirstOrderCheck stores
        // false.
        return store.getPreferences().getBoolean(PreferenceKeys.firstOrderCheck, true);
    }

    /**
     * 首次下单确认
     */
    public static void saveFirstOrderCheck(boolean rate) {
        store.put(PreferenceKeys.firstOrderCheck, rate);
    }


    public static boolean getSwitchRankFilterPenny() {
        // The penny filter defaults to false and rank descending to true. Both are device-wide.
        return store.getPreferences().getBoolean(PreferenceKeys.switchRankFilterPenny, false);
    }

    public static void saveSwitchRankFilterPenny(boolean rankFilterPenny) {
        store.put(PreferenceKeys.switchRankFilterPenny, rankFilterPenny);
    }

    public static boolean getSwitchRankDesc() {
        // Uses the literal key "key_switch_rank_desc", so saveSwitchRankDesc must keep exactly the
        // same text to write the value read here.
        return store.getPreferences().getBoolean("key_switch_rank_desc", true);
    }

    public static void saveSwitchRankDesc(boolean rankDesc) {
        store.put("key_switch_rank_desc", rankDesc);
    }

    public static String getShortcuts(String index) {
        // The key is the account, the shortcut prefix and the caller's index joined together, e.g.
        // account "u1" with index "2" gives "u1key_market_shortcuts_2". Each index holds its own
        // model-id string.
        return store.getString(AccountEnv.getSimpleAccount() + PreferenceKeys.ShortcutKeys.shortcutPrefix + index);
    }

    public static void saveShortcuts(String index, String modelIds) {
        store.put(AccountEnv.getSimpleAccount() + PreferenceKeys.ShortcutKeys.shortcutPrefix + index, modelIds);
    }

    public static boolean isStockFilterRiskShow() {
        // The risk notice shows (true) until false is saved. The key is shared across accounts.
        return store.getPreferences().getBoolean(PreferenceKeys.stockFilterRiskShow, true);
    }

    public static void saveStockFilterRiskShow(boolean show) {
        store.put(PreferenceKeys.stockFilterRiskShow, show);
    }

    /** Whether the DCA (regular investment) tip of the stock page has been shown. */
    public static boolean isDcaTipShown() {
        // Returns false until setDcaTipShown runs. That method only ever writes true, so within
        // this class the flag never goes back to false.
        return store.getPreferences().getBoolean(PreferenceKeys.dcaTipShown, false);
    }

    public static void setDcaTipShown() {
        store.put(PreferenceKeys.dcaTipShown, true);
    }
}
