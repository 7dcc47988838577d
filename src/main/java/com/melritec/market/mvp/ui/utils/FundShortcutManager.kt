/*
 * Builds the fund tab's default shortcut list once, when the object is first used, adding an entry
 * only when its tenant switch, tenant URL or wealth-service menu check allows it, with names
 * resolved in three locales. getSortedShortcuts reorders that list by a tenant-configured id list.
 * onShortcutClick tracks the tap, expands URL placeholders and routes by item id, with some
 * entries behind a login check. The object also holds display state set by callers: a shortcut
 * list that drops "mmf" when that menu is off, a span count and a max show count. Since
 * defaultItems is filled only in init, later config changes do not alter it.
 */
package com.melritec.market.mvp.ui.utils

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.melritec.android.mdmarket.export.entity.MarketShortCutItem
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.FundNavigator
import com.melritec.common.router.Router
import com.melritec.common.router.RouterPaths
import com.melritec.common.router.service.WealthService
import com.melritec.common.utils.LoginChecker
import com.melritec.common.utils.UrlBuilder
import com.melritec.common.utils.VendorFeatureConfig
import com.melritec.common.utils.track.TrackUtils2
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.market.R
import appcontext.AppContextHolder
import java.util.Locale

/**
 * 基金Tab快捷入口管理器
 */
object FundShortcutManager {

    /**
     * Public constant that is used here only as the starting value of maxShowCount.
     */
    const val MAX_VISIBLE_ITEMS = 4
    
    /**
     * Starts at 4 and changes only through setSpanCount, which accepts any value without checks.
     */
    private var spanCount = 4

    /** How many shortcuts the fund home shows before its "More" entry. */
    private var maxShowCount = MAX_VISIBLE_ITEMS
    
    /**
     * Starts as an empty list rather than null, but becomes null if setShortcutItems receives
     * null.
     */
    private var shortcutItems: List<MarketShortCutItem>? = ArrayList()
    /**
     * Filled only by init, so the order of the adds below is the default order. getSortedShortcuts
     * hands back this same mutable instance when no sort list is configured.
     */
    private val defaultItems: ArrayList<MarketShortCutItem> = ArrayList()

    /**
     * Runs on first access and synchronously reads string resources, tenant config and the wealth
     * service, so all three must be ready by then. An entry whose condition fails is simply left
     * out, which means the list can end up empty.
     */
    init {
        // 盈和宝
        val chyhbLocalizedNames = getLocalizedNames(R.string.market_fund_shortcut_funds_home)
        val vendor = VendorFeatureConfig
        // Needs both a non-blank funds-home URL and a non-empty third (English) name. Placeholders
        // are replaced here and again in onShortcutClick.
        if (vendor.getFundsHomeUrl().isNotBlank() && !TextUtils.isEmpty(chyhbLocalizedNames.third)) {
                defaultItems.add(MarketShortCutItem.newDefaultItem(
                    "yinghebao", 
                    chyhbLocalizedNames.first, 
                    chyhbLocalizedNames.second,
                    chyhbLocalizedNames.third, 
                    CommonConst.LinkUrlBuilder.replaceUrlPlaceHolder(vendor.getFundsHomeUrl()), 
                    R.mipmap.market_ic_shortcut_fund_home
                ))
            }

        // 基金订单
        if (isFeatureEnabled("fund_order_icon")) {
            val localizedNames = getLocalizedNames(R.string.market_fund_shortcut_fund_order)
            // Clicking this entry is the only case that asks LoginChecker to also check the trade
            // token.
            defaultItems.add(MarketShortCutItem.newDefaultItem(
                "fund_order", 
                localizedNames.first, 
                localizedNames.second, 
                localizedNames.third,
                RouterPaths.toPageUri("/fortune/fund"), 
                R.mipmap.market_ic_shortcut_fund_order
            ))
        }

        // 基金榜单
        if (isFeatureEnabled("market_fund_menu_ranking")) {
            val localizedNames = getLocalizedNames(R.string.market_fund_shortcut_fund_ranking)
            defaultItems.add(MarketShortCutItem.newDefaultItem(
                "ranking", 
                localizedNames.first, 
                localizedNames.second, 
                localizedNames.third,
                RouterPaths.toPageUri("/fund/rank"), 
                R.mipmap.market_ic_shortcut_fund_ranking
            ))
        }
        
        // 债券基金
        if (isFeatureEnabled("bond_fund_icon")) {
            val localizedNames = getLocalizedNames(R.string.market_fund_shortcut_bond_fund)
            // The bond, money-market-fund and equity entries reuse the ranking page URI and differ
            // only in the asset_class query value: 2, 1 and 4.
            defaultItems.add(MarketShortCutItem.newDefaultItem(
                "bond_fund",
                localizedNames.first,
                localizedNames.second,
                localizedNames.third,
                "${RouterPaths.toPageUri("/fund/rank")}?asset_class=2",
                R.mipmap.market_ic_shortcut_fund_bond
            ))
        }
        
        // 货币基金
        if (isFeatureEnabled("money_market_fund_icon")) {
            val localizedNames = getLocalizedNames(R.string.market_fund_shortcut_mmf_fund)
            defaultItems.add(MarketShortCutItem.newDefaultItem(
                "mmf_fund",
                localizedNames.first,
                localizedNames.second,
                localizedNames.third,
                "${RouterPaths.toPageUri("/fund/rank")}?asset_class=1",
                R.mipmap.market_ic_shortcut_fund_mmf
            ))
        }
        
        // 股票基金
        if (isFeatureEnabled("equity_fund_icon")) {
            val localizedNames = getLocalizedNames(R.string.market_fund_shortcut_equity_fund)
            defaultItems.add(MarketShortCutItem.newDefaultItem(
                "equity_fund",
                localizedNames.first,
                localizedNames.second,
                localizedNames.third,
                "${RouterPaths.toPageUri("/fund/rank")}?asset_class=4",
                R.mipmap.market_ic_shortcut_fund_stock
            ))
        }
        
        // 定投计划
        if (isFeatureEnabled("market_fund_menu_auto_invest")) {
            val localizedNames = getLocalizedNames(R.string.market_fund_shortcut_aip)
            defaultItems.add(MarketShortCutItem.newDefaultItem(
                "aip", 
                localizedNames.first, 
                localizedNames.second, 
                localizedNames.third,
                CommonConst.LinkUrlBuilder.FUNDS_AIP, 
                R.mipmap.market_ic_shortcut_aip
            ))
        }
        
        // 货币基金
        if (isMmfEnabled()) {
            // This entry is gated by the wealth service rather than a tenant switch. Its empty
            // link makes onShortcutClick show the wealth service's dialog instead of routing.
            val localizedNames = getLocalizedNames(R.string.market_fund_shortcut_mmf)
            defaultItems.add(MarketShortCutItem.newDefaultItem(
                "mmf", 
                localizedNames.first, 
                localizedNames.second, 
                localizedNames.third,
                "", 
                R.mipmap.market_ic_shortcut_mmf
            ))
        }
        
        // 私募自荐
        if (isFeatureEnabled("market_fund_menu_private")) {
            val localizedNames = getLocalizedNames(R.string.market_fund_shortcut_private_fund)
            defaultItems.add(MarketShortCutItem.newDefaultItem(
                "private_fund", 
                localizedNames.first, 
                localizedNames.second, 
                localizedNames.third,
                CommonConst.LinkUrlBuilder.funds_privately_fund, 
                R.mipmap.market_ic_shortcut_private_offering_fund
            ))
        }
        
        // 结构性产品
        val structuredProductUrl = TenantConfigManager.getInstance().getUrlValue("market_wealth_structured_product_entrance_link")
        // The tenant URL is stored as given, and its placeholders are expanded only at click time.
        // The bonds entry below follows the same rule.
        if (!structuredProductUrl.isNullOrBlank()) {
            val localizedNames = getLocalizedNames(R.string.market_fund_structured_product)
            defaultItems.add(MarketShortCutItem.newDefaultItem(
                "structured_product",
                localizedNames.first,
                localizedNames.second,
                localizedNames.third,
                structuredProductUrl,
                R.mipmap.market_ic_fund_structured_product
            ))
        }
        
        // 债券
        val bondsUrl = TenantConfigManager.getInstance().getUrlValue("market_wealth_bonds_entrance_link")
        if (!bondsUrl.isNullOrBlank()) {
            val localizedNames = getLocalizedNames(R.string.market_fund_feature_bonds)
            defaultItems.add(MarketShortCutItem.newDefaultItem(
                "bonds",
                localizedNames.first,
                localizedNames.second,
                localizedNames.third,
                bondsUrl,
                R.mipmap.market_ic_fund_bonds
            ))
        }
        
        // 课程
        if (isFeatureEnabled("market_fund_menu_course")) {
            val localizedNames = getLocalizedNames(R.string.market_fund_shortcut_course)
            // The empty link is never used, because clicking "course" calls
            // FundNavigator.openCourse.
            defaultItems.add(MarketShortCutItem.newDefaultItem(
                "course",
                localizedNames.first,
                localizedNames.second,
                localizedNames.third,
                "", 
                R.mipmap.market_ic_shortcut_course
            ))
        }
        
        // PI
        if (isFeatureEnabled("market_fund_menu_pi")) {
            val localizedNames = getLocalizedNames(R.string.market_fund_shortcut_pi)
            val piLink = TenantConfigManager.getInstance().getUrlValue("pi_url")
            // A blank or missing pi_url falls back to FUNDS_PI with from=funds added through
            // UrlBuilder.
            val finalPiLink = if (piLink.isNullOrBlank()) {
                UrlBuilder.build(
                    CommonConst.LinkUrlBuilder.FUNDS_PI, 
                    hashMapOf("from" to "funds")
                )
            } else {
                piLink
            }
            defaultItems.add(MarketShortCutItem.newDefaultItem(
                "pi", 
                localizedNames.first, 
                localizedNames.second, 
                localizedNames.third, 
                finalPiLink, 
                R.mipmap.market_ic_shortcut_pi
            ))
        }
    }

    /**
     * 检查登录并执行操作
     */
    private fun checkLoginThen(context: Context, checkTradeToken: Boolean = false, callback: () -> Unit) {
        // The callback and flags go straight to LoginChecker. Callers pass checkTradeToken=true
        // only for fund_order.
        LoginChecker.checkLogin(context, checkTradeToken, true, callback)
    }
    
    /**
     * 检查功能开关是否启用
     */
    private fun isFeatureEnabled(feature: String): Boolean {
        return TenantConfigManager.getInstance().isFeatureEnabled(feature)
    }
    
    /**
     * 获取多语言名称
     * @return Triple(cn, hk, en)
     */
    private fun getLocalizedNames(resId: Int): Triple<String, String, String> {
        // The triple order (simplified Chinese, Hong Kong Chinese, English) matches the name
        // parameters of newDefaultItem.
        return Triple(
            getLocalizedString(resId, Locale.SIMPLIFIED_CHINESE),
            getLocalizedString(resId, Locale("zh", "HK")),
            getLocalizedString(resId, Locale.ENGLISH)
        )
    }
    
    /**
     * 获取指定locale的字符串
     */
    private fun getLocalizedString(resId: Int, locale: Locale): String {
        // The application's configuration is copied first so that setLocale does not change the
        // shared one. Each call builds a new configuration context, which means three per entry.
        val config = Configuration(AppContextHolder.application().resources.configuration)
        config.setLocale(locale)
        val localizedContext = AppContextHolder.application().createConfigurationContext(config)
        return localizedContext.getString(resId)
    }
    
    /**
     * 检查货币基金是否启用
     */
    private fun isMmfEnabled(): Boolean {
        // Called from init and from setShortcutItems, so the result reflects the wealth service's
        // state at each of those moments.
        val service: WealthService = AppRoutes.instance.openWealthService().execute().service
        return service.isMenuEnabled("market_fund_menu_mmf")
    }
    
    /**
     * 获取排序后的快捷入口列表
     */
    fun getSortedShortcuts(): List<MarketShortCutItem> {
        val sortedList = TenantConfigManager
            .getInstance()
            .getStringList("fund_shortcut_list")
        
        // When no order is configured, the default order is returned as the very list object held
        // in defaultItems.
        if (CollectionUtils2.isEmpty(sortedList)) {
            return defaultItems
        }
        
        // Configured ids sort by their position in the list, and ids not in the list go last. Two
        // unlisted ids compare equal, so the stable sortedWith keeps their default order. For
        // example, config [pi, aip] with defaults [yinghebao, aip, pi] gives indexes -1, 1, 0 and
        // the result [pi, aip, yinghebao].
        return defaultItems.sortedWith { item1, item2 ->
            val index1 = sortedList.indexOf(item1.id)
            val index2 = sortedList.indexOf(item2.id)
            when {
                index1 == index2 -> 0
                index1 < 0 -> 1
                index2 < 0 -> -1
                else -> index1 - index2
            }
        }
    }
    
    /**
     * 处理快捷入口点击
     */
    fun onShortcutClick(context: Context, menuItem: MarketShortCutItem) {
        // Tracking happens for every tap, before routing and before any login check.
        TrackUtils2.trackEvent("home_function_icon", menuItem.id)
        
        // Placeholders are expanded for every id, but the mmf branch tests the raw linkUrl for
        // emptiness.
        val linkUrl = CommonConst.LinkUrlBuilder.replaceUrlPlaceHolder(menuItem.linkUrl)

        when (menuItem.id) {
            "mmf" -> {
                if (menuItem.linkUrl.isNotEmpty()) {
                    Router.open(linkUrl)
                } else if (context is FragmentActivity) {
                    // This branch is reached only when the link is empty and the context is a
                    // FragmentActivity. Any other context does nothing.
                    val wealthService = AppRoutes.instance.openWealthService()?.execute()?.service
                    wealthService?.showCurrencyFundDialog(context)
                }
            }
            "pi" -> {
                checkLoginThen(context) {
                    Router.open(linkUrl)
                }
            }
            "course" -> {
                FundNavigator.openCourse()
            }
            "aip" -> {
                checkLoginThen(context) {
                    Router.open(linkUrl)
                }
            }
            "fund_order" -> {
                // The second argument is true, so the trade token is checked as well as the login.
                checkLoginThen(context, true) {
                    Router.open(linkUrl)
                }
            }
            "yinghebao" -> {
                checkLoginThen(context) {
                    Router.open(linkUrl)
                }
            }
            else -> {
                // Ranking, fund-type, private fund, structured product and bonds entries open
                // directly, with no login check.
                Router.open(linkUrl)
            }
        }
    }
    
    fun getShortcutItems(): List<MarketShortCutItem>? {
        return shortcutItems
    }
    
    fun setShortcutItems(items: List<MarketShortCutItem>?) {
        // Copies the items into a new ArrayList and keeps "mmf" only while the wealth service
        // enables that menu. A null input stores null.
        shortcutItems = items?.filterTo(ArrayList()) {
            if (it.id == "mmf") {
                isMmfEnabled()
            } else {
                true
            }
        }
    }
    
    /**
     * 获取 Span Count
     */
    fun getSpanCount(): Int {
        return spanCount
    }
    
    /**
     * 设置 Span Count
     */
    fun setSpanCount(count: Int) {
        spanCount = count
    }
    
    /**
     * Starts at MAX_VISIBLE_ITEMS, and setMaxShowCount stores any value without checks.
     */
    fun getMaxShowCount(): Int = maxShowCount

    fun setMaxShowCount(count: Int) {
        maxShowCount = count
    }

    /**
     * 获取模块列表
     */
    fun getModuleList(): List<String> {
        // Reads the tenant config on every call; nothing is cached here.
        return TenantConfigManager.getInstance().getStringList("market_wealth_module_list")
    }
}
