/*
 * Builds the ordered list of main tabs once, when the class is first loaded, and answers lookups
 * on it by position or id. The static block maps five known ids to their title resource and day
 * and night JSON file names. It then reads the tab order from tenant config key "main_tab_array",
 * falling back to a default of all five, and keeps only ids found in the map. Later config changes
 * are not picked up, because the list is never rebuilt.
 */
package global.melritec.android;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.melritec.common.manager.TenantConfigManager;
import com.melritec.core.uitls.CollectionUtils2;

import global.longbridge.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class TabRegistry {

    /**
     * Holds one tab's id, title string resource, and the file names for day and night mode.
     */
    public static class TabItem {
        public String id;
        public String jsonFile;
        public String nightJsonFile;
        @StringRes
        public int titleResId;
        public int index;

        public TabItem(String id, @StringRes int titleResId, String jsonFile, String nightJsonFile) {
            this.id = id;
            this.titleResId = titleResId;
            this.jsonFile = jsonFile;
            this.nightJsonFile = nightJsonFile;
        }
    }

    /**
     * Order follows the config list, and duplicates are kept. For example, ["home","home"] yields
     * two entries, and hasTab and indexOfTab find the first one.
     */
    private static final List<TabItem> tabs = new ArrayList<>();
    private static final HashMap<String, TabItem> tabsById = new HashMap<>();

    static {
        tabsById.clear();
        tabsById.put("home", new TabItem("home", R.string.main_tab_follow,
                "main_follow.json", "main_follow_night.json"));
        tabsById.put("market", new TabItem("market", R.string.main_tab_market,
                "main_market.json", "main_market_night.json"));
        tabsById.put("feed", new TabItem("feed", R.string.main_tab_dynamic,
                "main_dynamic.json", "main_dynamic_night.json"));
        tabsById.put("portfolio", new TabItem("portfolio", R.string.main_tab_wealth,
                "main_wealth.json", "main_wealth_night.json"));
        tabsById.put("mine", new TabItem("mine", R.string.main_tab_mine,
                "main_mine.json", "main_mine_night.json"));

        List<String> tabArray = TenantConfigManager.getInstance().getStringList("main_tab_array");
        // An empty config list falls back to all five tabs in the default order.
        if (CollectionUtils2.isEmpty(tabArray)) {
            // Fall back to the default tabs
            tabArray = new ArrayList<>(Arrays.asList("home", "market", "feed", "portfolio", "mine"));
        }

        // Unknown ids such as "news" get null from the map and are skipped, so the list can end up
        // empty.
        for (String key : tabArray) {
            TabItem item = tabsById.get(key);
            if (item != null) {
                tabs.add(item);
            }
        }
    }

    public static boolean hasTab(String id) {
        for (TabItem item: tabs) {
            if(item.id.equals(id)) return true;
        }
        return false;
    }

    public static String getTabJsonFile(int position, boolean isNightMode) {
        // Valid positions are 0 to size-1. With five tabs, position 5 returns an empty string, and
        // with no tabs every position does.
        if(position < 0 || position > tabs.size() - 1) return "";
        TabItem item = tabs.get(position);
        if(isNightMode) {
            return item.nightJsonFile;
        }

        return item.jsonFile;
    }

    public static String getTabId(int position) {
        if(position < 0 || position > tabs.size() - 1) return "";
        return tabs.get(position).id;
    }

    /**
     * Returns a copy, so callers cannot reorder the registry. The TabItem objects inside are
     * shared, however, and their public fields can still be changed.
     */
    @NonNull
    public static List<TabItem> getAllTabs() {
        return new ArrayList<>(tabs);
    }

    /**
     * Returns the index of the first matching tab, or -1 if the id is absent.
     */
    public static int indexOfTab(String id) {
        for(int i = 0; i<tabs.size(); i++) {
            if(tabs.get(i).id.equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
