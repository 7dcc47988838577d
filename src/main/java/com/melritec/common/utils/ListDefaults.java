package com.melritec.common.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Default lists used where a member has saved none (e.g. the Asia watch-list market order). */
public class ListDefaults {
    public static final ListDefaults defaults = new ListDefaults();
    public static final ListDefaults instance = defaults;

    /** The Asia markets of the watch list in their default order. */
    public List<String> getDefaultWatchList() {
        return new ArrayList<>(Arrays.asList("HK", "CN", "SG"));
    }

    /** The quote markets in their default order, for a member who has chosen none. */
    public static List<String> getDefaultMarkets() {
        return new ArrayList<>(Arrays.asList("HK", "US", "CN", "SG"));
    }

    /** The default market order. */
    public static List<String> getDefaultMarketOrder() {
        return defaults.getDefaultMarkets();
    }

    /** The markets in the default order: those of it that are given first, then the others as given. */
    public List<String> sortMarkets(List<String> markets) {
        List<String> sorted = new ArrayList<>();
        for (String market : getDefaultMarkets()) {
            if (markets != null && markets.contains(market)) {
                sorted.add(market);
            }
        }
        if (markets != null) {
            for (String market : markets) {
                if (!sorted.contains(market)) {
                    sorted.add(market);
                }
            }
        }
        return sorted;
    }

    public static List<String> alignedLength(List<String> markets) {
        return defaults.sortMarkets(markets);
    }
}
