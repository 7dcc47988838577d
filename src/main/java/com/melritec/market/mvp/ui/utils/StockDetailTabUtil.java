/*
 * Decides which tabs a stock detail page shows, what each tab is called and which fragment renders
 * it. Three asset JSON files are parsed into shared static state when the class loads:
 * per-template primary tabs, per-template drawer tabs and per-tab display settings. getVisibleTabs
 * combines a template's primary tabs with its drawer tabs after tenant feature flags remove some.
 * buildTabItems turns the resulting keys into labelled items, and createTabFragment turns a key
 * into a fragment. The quote tab order is cached here and mirrored in shared preferences.
 */
package com.melritec.market.mvp.ui.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melritec.common.base.FBaseFragment;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.core.uitls.FileUtils;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.market.mvp.model.entity.BaseStockTab;
import com.melritec.market.mvp.model.entity.StockTabConfigure;
import com.melritec.market.mvp.ui.fragment.ConstituentStockFragment;
import com.melritec.market.mvp.ui.fragment.RelateETFFragment;
import com.melritec.market.mvp.ui.fragment.RelatedStockFragment;
import com.melritec.market.mvp.ui.fragment.RelatedStockNotIPOFragment;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailEncyclopediasFragment;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailFinanceFragment;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailIPOFragment;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailOverviewFragment;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailQuoteFragment;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailSameIndustryFragment;
import com.melritec.market.mvp.ui.widget.tab.StockDetailTabLayout;

import appcontext.AppContextHolder;
import prefs.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockDetailTabUtil {
    public static final String TAB_QUOTE = "quote";
    public static final String TAB_IPO = "ipo";
    public static final String TAB_NEWS = "news";
    public static final String TAB_COMMENT = "comment";
    public static final String TAB_OVERVIEW = "overview";
    public static final String TAB_RELATE_STOCK = "relate_stock";
    public static final String TAB_CONSTITUENT_STOCK = "constituent_stock";//成分股
    public static final String TAB_ETFS = "etfs";//etfs
    public static final String TAB_CONCEPT_STOCK = "concept_stock";//概念股
    public static final String TAB_UNLISTED_RELATE_STOCK = "unlisted_relate_stock";//非上市相关股票
    public static final String TAB_WIKI = "wiki";
    public static final String TAB_FINANCE = "finance";
    public static final String TAB_PEER_GROUP = "peer_group";
    public static final String TAB_OPINION = "opinion";
    public static final String TAB_ANNOUNCE = "announce";
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
    public static final int TYPE_FOURTH = 4;
    private static final String TPL_FILE_NAME = "DynamicStockDetailTpl.json";
    private static final String TABS_FILE_NAME = "DynamicStockDetailTabs.json";
    private static final HashMap<String, String> TAB_LAYOUT_IDS;
    private static StockTabConfigure tabConfigure;
    /**
     * Raw template entries as parsed from the template file; getTabsForTpl re-parses each value
     * into StockTabConfigure.Tabs on every lookup.
     */
    private static Map<String, JSONObject> tplTabsMap;
    /**
     * Per-tab settings keyed by tab name; getTabName reads the string resource name from it.
     */
    private static BaseStockTab baseStockTab;
    /**
     * Cached copy of the quote_tab_order preference, refreshed by loadConfigs and
     * loadQuoteTabOrder and written through by setQuoteTabOrder.
     */
    private static int quoteTabOrder;

    static {
        // The configuration is loaded before the layout map is filled, so both are ready before
        // any static method of the class runs.
        loadConfigs();
        TAB_LAYOUT_IDS = new HashMap<>();
        TAB_LAYOUT_IDS.put(TAB_QUOTE, "lb_stock_quote_hqtab");
        TAB_LAYOUT_IDS.put(TAB_OVERVIEW, "lb_stock_quote_qjtab");
        TAB_LAYOUT_IDS.put(TAB_FINANCE, "lb_stock_quote_cwtab");
        TAB_LAYOUT_IDS.put(TAB_WIKI, "lb_stock_quote_jktab");
        // All four related-stock style tabs share one layout id.
        TAB_LAYOUT_IDS.put(TAB_RELATE_STOCK, "lb_stock_quote_cfgtab");
        TAB_LAYOUT_IDS.put(TAB_CONCEPT_STOCK, "lb_stock_quote_cfgtab");
        TAB_LAYOUT_IDS.put(TAB_CONSTITUENT_STOCK, "lb_stock_quote_cfgtab");
        TAB_LAYOUT_IDS.put(TAB_UNLISTED_RELATE_STOCK, "lb_stock_quote_cfgtab");
    }

    private static final String DRAWER_TPL_FILE_NAME = "DynamicStockDetailDrawerTpl.json";

    /**
     * The tpl argument is used only by the overview fragment. A null tabName throws a
     * NullPointerException from the String switch. Any name without a case, including the drawer
     * tabs news, comment, announce and opinion, falls back to the quote fragment.
     */
    public static FBaseFragment createTabFragment(String tabName, String counterId, int tpl) {
        FBaseFragment fBaseFragment;
        switch (tabName) {
            case StockDetailTabUtil.TAB_QUOTE:
                fBaseFragment = DynamicStockDetailQuoteFragment.newInstance(counterId);
                break;
            case StockDetailTabUtil.TAB_IPO:
                fBaseFragment = DynamicStockDetailIPOFragment.newInstance(counterId);
                break;
            case StockDetailTabUtil.TAB_PEER_GROUP:
                fBaseFragment = DynamicStockDetailSameIndustryFragment.SameIndustryFragmentFactory.newInstance(counterId);
                break;
            case StockDetailTabUtil.TAB_OVERVIEW:
                fBaseFragment = DynamicStockDetailOverviewFragment.newInstance(counterId, tpl);
                break;
            case StockDetailTabUtil.TAB_FINANCE:
                fBaseFragment = DynamicStockDetailFinanceFragment.newInstance(counterId);
                break;
            case StockDetailTabUtil.TAB_WIKI:
                fBaseFragment = DynamicStockDetailEncyclopediasFragment.newInstance(counterId);
                break;
            case StockDetailTabUtil.TAB_CONCEPT_STOCK:
            case StockDetailTabUtil.TAB_CONSTITUENT_STOCK:
                // Indexes and sectors get the plain constituent list; any other counter gets the
                // stock variant with its extra flag set to true.
                if (QuoteUtils.isIndex(counterId) || QuoteUtils.isSector(counterId)) {
                    fBaseFragment = ConstituentStockFragment.newInstance(counterId, 1, "0");
                } else {
                    fBaseFragment = ConstituentStockFragment.newStockInstance(counterId, 1, "0", true);
                }
                break;
            case StockDetailTabUtil.TAB_ETFS:
                fBaseFragment = RelateETFFragment.Companion.newInstance(counterId);
                break;
            case StockDetailTabUtil.TAB_RELATE_STOCK:
                // Stock counters split three ways: an index gets the constituent list, an unlisted
                // counter gets the not-IPO related list, and anything else gets the related-stock
                // list. Non-stock counters always get the constituent list.
                if (QuoteUtils.isStockCounter(counterId)) {
                    if (QuoteUtils.isIndex(counterId)) {
                        fBaseFragment = ConstituentStockFragment.newInstance(counterId, 1, "0");
                    } else if (QuoteUtils.isNotListed(counterId)) {
                        fBaseFragment = RelatedStockNotIPOFragment.newInstance("", counterId);
                    } else {
                        fBaseFragment = RelatedStockFragment.Companion.newInstance(counterId);
                    }
                } else {
                    fBaseFragment = ConstituentStockFragment.newInstance(counterId, 1, "0");
                }
                break;
            case StockDetailTabUtil.TAB_UNLISTED_RELATE_STOCK:
                fBaseFragment = RelatedStockNotIPOFragment.newInstance("", counterId);
                break;
            default:
                fBaseFragment = DynamicStockDetailQuoteFragment.newInstance(counterId);
                break;
        }
        return fBaseFragment;
    }

    /**
     * Re-reads the preference and refreshes the cache before returning it.
     */
    public static int loadQuoteTabOrder() {
        quoteTabOrder = SharedPrefs.getInt("quote_tab_order");
        return quoteTabOrder;
    }

    public static void setQuoteTabOrder(int quoteTabOrder) {
        StockDetailTabUtil.quoteTabOrder = quoteTabOrder;
        SharedPrefs.putInt("quote_tab_order", quoteTabOrder);
    }

    /**
     * Returns the configured list itself rather than a copy, so callers that edit it must copy it
     * first, as getVisibleTabs does. An unknown template gives an empty list.
     */
    public static List<String> getDrawerTags(int tpl) {
        LogUtils.i("getDrawerTagsByCounterId--->" + tpl);
        if (tabConfigure.getTabsByTpl(tpl) != null) {
            return tabConfigure.getTabsByTpl(tpl).tabs;
        }
        return new ArrayList<>();
    }

    /**
     * Primary tabs come first, followed by the drawer tabs that survive. Opinion is always
     * dropped; announce, news and comment are dropped when their tenant flags are off.
     */
    public static List<String> getVisibleTabs(int tpl, boolean isPrivilege, boolean hasETF, String counterId) {
        List<String> collectedTabs = new ArrayList<>(getTabsForTpl(tpl, isPrivilege, hasETF));
        List<String> drawerTabs = new ArrayList<>(getDrawerTags(tpl));
        drawerTabs.remove(TAB_OPINION);
        if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_announce")) {
            drawerTabs.remove(TAB_ANNOUNCE);
        }

        if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_drawer_news")) {
            drawerTabs.remove(TAB_NEWS);
        }

        // When non-empty, the stock posts list acts as an allow list: with ["A"], counter "B"
        // loses the comment tab and "A" keeps it. An empty list removes nothing on its own.
        List<String> hideConfig = TenantConfigManager.getInstance().getStringList("community_stock_posts");
        if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_drawer_posts") ||
                (!hideConfig.isEmpty() && !hideConfig.contains(counterId))) {
            drawerTabs.remove(TAB_COMMENT);
        }

        collectedTabs.addAll(drawerTabs);
        return collectedTabs;
    }

    public static String getTplName(StockDetail stockDetail) {
        // A null detail is treated as template 1.
        return stockDetail == null ? CommonConst.getTplString(1) : CommonConst.getTplString(stockDetail.getTpl());
    }

    public static String getTabLayoutId(String tabName) {
        // Null, empty or unmapped names give an empty string rather than null.
        if (!TextUtils.isEmpty(tabName) && TAB_LAYOUT_IDS.containsKey(tabName)) {
            return TAB_LAYOUT_IDS.get(tabName);
        }
        return "";
    }

    /**
     * The name resource is looked up by its string name at run time. A name with no matching
     * resource makes getIdentifier return 0, and getString then throws. A tab without settings, or
     * with an empty resource name, gets an empty label.
     */
    private static String getTabName(String tab) {
        if (baseStockTab.config.get(tab) != null && !TextUtils.isEmpty(baseStockTab.config.get(tab).nameRes)) {
            int id = AppContextHolder.getContext().getResources().getIdentifier(baseStockTab.config.get(tab).nameRes,
                    "string", AppContextHolder.getContext().getPackageName());
            return AppContextHolder.getContext().getResources().getString(id);
        } else {
            return "";
        }
    }

    /**
     * Keeps the input order and pairs each tab key with its resolved label, which may be empty.
     */
    public static List<StockDetailTabLayout.TabItem> buildTabItems(List<String> tabNames) {
        List<StockDetailTabLayout.TabItem> tabItems = new ArrayList<>(tabNames.size());
        for (int i = 0; i < tabNames.size(); i++) {
            StockDetailTabLayout.TabItem tab = new StockDetailTabLayout.TabItem(
                    tabNames.get(i), StockDetailTabUtil.getTabName(tabNames.get(i)));
            tabItems.add(tab);
        }
        return tabItems;
    }

    /**
     * Picks the first template entry whose id equals tpl, then removes the tabs that the flags and
     * tenant settings turn off. isPrivilege keeps the constituent tab and realEtf keeps the ETF
     * tab.
     */
    public static List<String> getTabsForTpl(int tpl, boolean isPrivilege, boolean realEtf) {
        List<String> tabs = new ArrayList<>();
        for (Map.Entry<String, JSONObject> tabEntry : tplTabsMap.entrySet()) {
            StockTabConfigure.Tabs tabs1 =
                    JsonUtils.fromJson(String.valueOf(tabEntry.getValue()), StockTabConfigure.Tabs.class);
            if (tabs1.id == tpl) {
                tabs.addAll(tabs1.tabs);
                break;
            }
        }
        // fall back to the tabs of the first template
        if (tabs.size() == 0) {
            // The fallback list has already been filtered with template 1's tenant settings and is
            // filtered again below with those of the requested template. For example, tpl 99,
            // absent from the file, gets template 1's tabs minus anything either template
            // disables.
            tabs.addAll(getTabsForTpl(TYPE_FIRST, isPrivilege, realEtf));
        }
        if (!realEtf && tabs.contains(TAB_ETFS)) {
            tabs.remove(TAB_ETFS);
        }
        if (!isPrivilege && tabs.contains(TAB_CONSTITUENT_STOCK)) {
            tabs.remove(TAB_CONSTITUENT_STOCK);
        }

        if (!TenantConfigManager.getInstance().isStockStEnabled(tpl)) {
            tabs.remove(TAB_FINANCE);
        }

        if (!TenantConfigManager.getInstance().isOverviewEnabled(tpl)) {
            tabs.remove(TAB_OVERVIEW);
        }

        if(!TenantConfigManager.getInstance().isVaHkSummaryEnabled(tpl)){
            tabs.remove(TAB_WIKI);
        }

        // Turning off related stocks removes all four related-stock tabs, including the
        // constituent tab that isPrivilege would otherwise keep.
        if(!TenantConfigManager.getInstance().isRelativeStockEnabled(tpl)){
            tabs.remove(TAB_CONCEPT_STOCK);
            tabs.remove(TAB_CONSTITUENT_STOCK);
            tabs.remove(TAB_RELATE_STOCK);
            tabs.remove(TAB_UNLISTED_RELATE_STOCK);
        }

        return tabs;
    }

    /**
     * Case-insensitive, and null gives false. Drawer tabs count as primary, while the ETF, peer
     * group and related-stock tabs do not.
     */
    public static boolean isPrimaryTab(String tab) {
        return StockDetailTabUtil.TAB_QUOTE.equalsIgnoreCase(tab)
                || StockDetailTabUtil.TAB_IPO.equalsIgnoreCase(tab)
                || StockDetailTabUtil.TAB_OVERVIEW.equalsIgnoreCase(tab)
                || StockDetailTabUtil.TAB_FINANCE.equalsIgnoreCase(tab)
                || StockDetailTabUtil.TAB_WIKI.equalsIgnoreCase(tab)
                || isDrawerTab(tab);
    }

    public static boolean isDrawerTab(String tab) {
        return StockDetailTabUtil.TAB_NEWS.equalsIgnoreCase(tab)
                || StockDetailTabUtil.TAB_COMMENT.equalsIgnoreCase(tab)
                || StockDetailTabUtil.TAB_ANNOUNCE.equalsIgnoreCase(tab)
                || StockDetailTabUtil.TAB_OPINION.equalsIgnoreCase(tab);
    }

    /**
     * Replaces all shared configuration at once and runs from the static initializer; being
     * public, a later call re-reads the assets and replaces the cached values. The template file
     * is parsed into a generic map whose values getTabsForTpl re-reads on each lookup.
     */
    public static void loadConfigs() {
        String tpls = FileUtils.readAssetText(TPL_FILE_NAME);
        tplTabsMap = JSON.parseObject(tpls, Map.class);

        String drawerTpls = FileUtils.readAssetText(DRAWER_TPL_FILE_NAME);
        tabConfigure = JsonUtils.parseObject(drawerTpls, StockTabConfigure.class);

        baseStockTab = JsonUtils.parseObject(FileUtils.readAssetText(TABS_FILE_NAME), BaseStockTab.class);
        quoteTabOrder = SharedPrefs.getInt("quote_tab_order");
    }

    /**
     * Whether the given template id belongs to one of the supported template ranges.
     */
    public static boolean isTplSupported(int tpl) {
        // && binds tighter than ||, so this accepts 1 to 6, 11 to 17, 20 and 31 to 33: 12 and 20
        // pass, while 7, 18 and 30 fail.
        if (tpl >= TYPE_FIRST && tpl <= 6 || tpl >= 11 && tpl <= 17 || tpl == 20 || tpl >= 31 && tpl <= 33) {
            return true;
        }
        return false;
    }
}
