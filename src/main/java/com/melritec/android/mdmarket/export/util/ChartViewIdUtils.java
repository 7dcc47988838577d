/*
 * Hands out one integer id per market code for chart views and keeps it until the code is
 * released.
 */
package com.melritec.android.mdmarket.export.util;

import com.melritec.common.router.ServiceRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 行情图表 id 的生成类
 */
public class ChartViewIdUtils {
    private static int lastId = 0;
    private static Map<String, Integer> idMap = new HashMap<>();
    private static final String TAG="LbChartViewIdUtils";

    public static int getChartViewId(String market_code) {
        if (idMap.containsKey(market_code)) {
            return idMap.get(market_code);
        } else {
            // The counter only grows, so ids are not reused: "a" gets 1, "b" gets 2, and "a" after
            // release gets 3. Only new ids reach the log below.
            idMap.put(market_code, ++lastId);
        }
        ServiceRouter.getInstance().log(TAG, "chartsLib showTimeline requestRender lbChartViewId is " + lastId);
        return lastId;
    }

    public static void releaseChartViewId(String market_code) {
        if (idMap.containsKey(market_code)) {
            idMap.remove(market_code);
        }
    }

}
