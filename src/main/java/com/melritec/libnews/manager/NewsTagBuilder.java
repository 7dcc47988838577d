/*
 * Builds at most two quote tags, each holding a name, a change text and colour keys, for a news
 * item's related stocks and funds. buildTags sorts the stocks by market and picks a name-length
 * limit. It then takes the first two stocks, or all stocks topped up with funds to two, and gives
 * each tag a deep link. buildStockTag and buildFundTag fill in the text and colours, and isRedRise
 * picks which colour marks a rise. formatChangeRate is a separate percent formatter.
 */
package com.melritec.libnews.manager;

import android.text.TextUtils;

import com.melritec.common.global.entity.Derivatives;
import com.melritec.common.global.entity.Fund;
import com.melritec.common.global.entity.Stock;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.webview.FundNavigator;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.SortUtils;
import com.melritec.libnews.R;
import com.melritec.libnews.entity.Tags;
import com.melritec.libnews.utils.NewsUtils;

import appcontext.AppContextHolder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class NewsTagBuilder {

    /**
     * Read once when the class loads. It decides which colour key marks a rise and which marks a
     * fall.
     */
    private static final boolean isRedRise = AppRoutes.INSTANCE.openAccountService().getTarget().get().isRemoteAccount();

    public static List<Tags> buildTags(Derivatives derivatives) {
        List<Tags> list = new ArrayList<>();
        List<Stock> stockList = derivatives.getStocks();
        List<Fund> fundList = derivatives.getFunds();
        // Returns an empty list when neither stocks nor funds are present.
        if (CollectionUtils2.sizeOf(stockList) + CollectionUtils2.sizeOf(fundList) <= 0) {
            return list;
        }

        // US stocks are moved ahead of others, HK stocks ahead of non-HK ones
        SortUtils.safeSortWith(stockList, new Comparator<Stock>() {
            @Override
            public int compare(Stock t, Stock t1) {
                String counterId = t.getCounter_id();
                String nextCounterId = t1.getCounter_id();
                boolean isUsStock = QuoteUtils.isUsStock(counterId);
                boolean isHkStock = QuoteUtils.isHkStock(counterId);
                boolean americanStock = QuoteUtils.isUsStock(nextCounterId);
                boolean isHk = QuoteUtils.isHkStock(nextCounterId);
                // Rank is 0 for HK, 1 for US and 2 for anything else, and a code that checks as
                // both counts as HK. Sorting is ascending, so [US, other, HK] becomes [HK, US,
                // other].
                int rank = isHkStock ? 0 : (isUsStock ? 1 : 2);
                int nextRank = isHk ? 0 : (americanStock ? 1 : 2);
                return Integer.compare(rank, nextRank);
            }
        });

        int maxType;
        // A single item gets a limit of 10. Otherwise, if NewsUtils.countItems returns more than
        // 10, the limit drops to 5.
        if (CollectionUtils2.sizeOf(stockList) + CollectionUtils2.sizeOf(fundList) < 2) {
            maxType = 10;
        } else {
            int count = NewsUtils.countItems(stockList, fundList);
            maxType = count > 10 ? 5 : 10;
        }

        System.currentTimeMillis();

        // With two or more stocks, only the first two after sorting are used and funds are
        // ignored. A stock whose tag is null is skipped, not replaced, so fewer than two tags can
        // result.
        if (CollectionUtils2.sizeOf(stockList) >= 2) {
            for (int i = 0; i < 2; i++) {
                Stock stock = stockList.get(i);
                Tags item = buildStockTag(stock, maxType);
                if (item == null) {
                    continue;
                }
                item.setJumpParams("lb://page/stock/detail?id=" + stock.getCounter_id());
                list.add(item);
            }
        } else {
            if (CollectionUtils2.sizeOf(stockList) > 0) {
                for (int i = 0; i < stockList.size(); i++) {
                    Stock stock = stockList.get(i);
                    Tags item = buildStockTag(stock, maxType);
                    if (item == null) {
                        continue;
                    }
                    item.setJumpParams("lb://page/stock/detail?id=" + stock.getCounter_id());
                    list.add(item);
                }
            }
            if (CollectionUtils2.sizeOf(fundList) > 0) {
                int length = CollectionUtils2.sizeOf(fundList);
                // Funds fill the slots left up to two: one stock leaves one fund slot, and no
                // stocks leave two. For example, 0 stocks and 5 funds give 2 fund tags.
                int fundCountByStockCount = 2 - CollectionUtils2.sizeOf(stockList);
                if (length >= fundCountByStockCount) {
                    length = fundCountByStockCount;
                }
                for (int i = 0; i < length; i++) {
                    Fund fund = fundList.get(i);
                    Tags tags = buildFundTag(fund, maxType);
                    // Fund tags link to a webview page built from FundNavigator's URL.
                    tags.setJumpParams("lb://page/common/webview?url=" + FundNavigator.buildFundUrl(fund.getCounter_id(), fund.getName()));
                    list.add(tags);
                }
            }
        }
        LogUtils.debug("dynamic_news_tag", list.toString());
        return list;
    }

    public static Tags buildFundTag(Fund fund, int maxType) {
        Tags tagsItem = new Tags();
        String name = fund.getName();
        // Fund names are cut to maxType - 1 characters with no ellipsis. For example, with a limit
        // of 5 an 8-character name keeps 4 characters.
        if (name.length() > maxType) {
            name = name.substring(0, maxType - 1);
        }
        double rate = 0;
        fund.getEarning_rate();
        String earningRate = fund.getEarning_rate();
        // A colour is set only when a rate is present. A zero rate gets the same colour as a rise
        // in both modes.
        if (!TextUtils.isEmpty(earningRate)) {
            rate = NumberUtils2.parseDouble(earningRate);
            if (isRedRise) {
                tagsItem.setChangeTextColor(rate >= 0 ? "common_color_brand" : "common_color_quote_green");
            } else {
                tagsItem.setChangeTextColor(rate < 0 ? "common_color_brand" : "common_color_quote_green");
            }
            earningRate = QuoteUtils.formatRate(rate);
        } else {
            // A missing rate shows the placeholder string and sets no change colour.
            earningRate = AppContextHolder.getContext().getString(R.string.common_text_placeholder);
        }
        tagsItem.setPreText(name);
        tagsItem.setChangeText(earningRate);
        tagsItem.setBackgroundColor("news_tag_background");
        tagsItem.setPreTextColor("news_tag_color");
        return tagsItem;
    }

    public static String formatChangeRate(double changeRate) {
        // The input is a fraction: 0.0123 gives "+1.23%", -0.005 gives "-0.50%", and zero gets no
        // plus sign.
        if (changeRate <= 0) {
            return String.format(Locale.getDefault(), "%.2f%%", changeRate * 100);
        } else {
            return String.format(Locale.getDefault(), "+%.2f%%", changeRate * 100);
        }
    }

    private static Tags buildStockTag(Stock stock, int maxType) {
        Tags tags = new Tags();
        QuoteUtils.fillStockFields(stock);
        String counterId = stock.getCounter_id();
        String stockName = stock.getName();

        // Returns null when the name or counter id is empty, and buildTags then skips that stock.
        if (TextUtils.isEmpty(stockName) || TextUtils.isEmpty(counterId)) {
            return null;
        }
        String extraText = "";
        // When the code contains the name, the code is shown instead with a market suffix. Stocks
        // flagged as duplicates also get the suffix.
        if (stock.getCode().contains(stockName)) {
            stockName = stock.getCode();
            extraText = String.format(".%s", QuoteUtils.getMarketSuffix(counterId));
        } else {
            if (stock.isDuplicate()) {
                extraText = String.format(".%s", QuoteUtils.getMarketSuffix(counterId));
            }
        }
        // The name is cut to maxType - 1 characters plus "...", and the suffix is added after the
        // cut. For example, a limit of 5 turns "ABCDEFG" into "ABCD...".
        if (stockName.length() > maxType) {
            stockName = stockName.substring(0, maxType - 1) + "...";
        }

        String changeRateStr = stock.getChange();
        // The change is stored as a fraction, so "0.0345" becomes 3.45 and is shown as "+3.45%".
        float changeRate = NumberUtils2.parseFloat(changeRateStr) * 100.0F;
        String format = NumberUtils2.formatNumber(changeRate, 2);
        // An empty change, or a stock that is suspended or not trading, gets an empty change text
        // and no colour.
        if (!TextUtils.isEmpty(changeRateStr) && !(QuoteUtils.isSuspended(stock.getTrade_status()) || QuoteUtils.isNotTrading(stock.getTrade_status()))) {
            if (NumberUtils2.parseDouble(changeRateStr) > 0) {
                if (isRedRise) {
                    tags.setChangeTextColor("common_color_new_quote_reb");
                } else {
                    tags.setChangeTextColor("common_color_new_quote_green");
                }
                format = String.format("+%s%%", format);
            } else if (NumberUtils2.parseDouble(changeRateStr) < 0) {
                if (isRedRise) {
                    tags.setChangeTextColor("common_color_new_quote_green");
                } else {
                    tags.setChangeTextColor("common_color_new_quote_reb");
                }
                format = String.format("%s%%", format);
            } else {
                // An exactly zero change gets the neutral level-2 colour and no sign.
                tags.setChangeTextColor("common_color_level_2");
                format = String.format("%s%%", format);
            }
        } else {
            format = "";
        }
        tags.setChangeText(format);
        tags.setPreText(stockName + extraText);
        tags.setBackgroundColor("news_tag_background");
        tags.setPreTextColor("news_tag_color");
        return tags;
    }

}
