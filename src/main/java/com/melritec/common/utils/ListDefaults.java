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
}
