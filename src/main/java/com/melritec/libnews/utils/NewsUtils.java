package com.melritec.libnews.utils;

import com.melritec.common.global.entity.Fund;
import com.melritec.common.global.entity.Stock;

import java.util.List;

/** Helpers of the news module's lists. */
public class NewsUtils {
    /** The characters that the names of the stocks and funds take together (a tag row's width). */
    public static int countItems(List<Stock> stocks, List<Fund> funds) {
        int count = 0;
        if (stocks != null) {
            for (Stock stock : stocks) {
                count += stock.getName() == null ? 0 : stock.getName().length();
            }
        }
        if (funds != null) {
            for (Fund fund : funds) {
                count += fund.getName() == null ? 0 : fund.getName().length();
            }
        }
        return count;
    }
}
