/*
 * Fills gaps in a list of intraday chart points so that each time bucket of one trading session,
 * except any midday break, gets one point up to the current time. fillMinutes takes the day of the
 * first point, the market, the trade status and the afternoon flag, and turns them into session
 * start, end and break boundaries expressed as bucket indices. It then walks every bucket in
 * order. Where a source point falls in a bucket it is copied; otherwise a zero-volume point is
 * inserted that repeats the previous price and running totals. Source points are consumed in list
 * order, so they must be sorted by timestamp. The month helpers return millisecond instants offset
 * from the current time.
 */
package com.melritec.market.util;

import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.core.uitls.CollectionUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lb.quote.gateway.TimeShareResponse;

/**
 * 折线图时间填充
 */
public class TimeShareUtils {

    /**
     * 折线图时间点填充
     *
     * @param minutes  数据
     * @param marketId 市场
     * @param lastObj 初始价格
     * @param tradeStatus 交易状态
     * @param timeSpace 时间间隔
     * @return 填充后的数据
     */
    public static List<TimeShareResponse.TimeshareResponse.Minute> fillMinutes(
            List<TimeShareResponse.TimeshareResponse.Minute> minutes, String marketId, String lastObj, int tradeStatus, int timeSpace, boolean isCac, boolean isAfterNoon) {
        // Bucket indices come from dividing by timeSpace, so zero or a negative spacing is
        // rejected before any work is done.
        if (timeSpace <= 0)
            throw new IllegalArgumentException("TimeSpace must gt 0");
        List<TimeShareResponse.TimeshareResponse.Minute> tempList = new ArrayList<>();
        // An empty input is returned itself, not the fresh tempList.
        if (CollectionUtils2.isEmpty(minutes))
            return minutes;
        // Every boundary below is taken on the calendar day of the first point, so all points are
        // assumed to belong to that day.
        long ts = minutes.get(0).getTimestamp();
        marketId = QuoteUtils.getMarket(marketId);
        long med0;
        long med1;
        long st;
        long ed;
        // Boundaries are bucket indices, not timestamps. With timeSpace 60, a timestamp of 3600
        // becomes bucket 60, and multiplying back by timeSpace later snaps each output point to
        // the start of its bucket.
        if (QuoteUtils.isSGMarket(marketId)) {
            st = QuoteUtils.getTimestampOfDay(ts, 9, 0, marketId) / timeSpace;
            ed = QuoteUtils.getTimestampOfDay(ts, 17, 0, marketId) / timeSpace;
            med0 = QuoteUtils.getTimestampOfDay(ts, 12, 0, marketId) / timeSpace;
            med1 = QuoteUtils.getTimestampOfDay(ts, 13, 0, marketId) / timeSpace;
        } else if (QuoteUtils.isCNMarket(marketId)) {
            st = QuoteUtils.getTimestampOfDay(ts, 9, 30, marketId) / timeSpace;
            ed = QuoteUtils.getTimestampOfDay(ts, 15, 0, marketId) / timeSpace;
            med0 = QuoteUtils.getTimestampOfDay(ts, 11, 30, marketId) / timeSpace;
            med1 = QuoteUtils.getTimestampOfDay(ts, 13, 0, marketId) / timeSpace;
        } else {
            st = QuoteUtils.getTimestampOfDay(ts, 9, 30, marketId) / timeSpace;
            ed = QuoteUtils.getTimestampOfDay(ts, 16, 0, marketId) / timeSpace;
            med0 = QuoteUtils.getTimestampOfDay(ts, 12, 0, marketId) / timeSpace;
            med1 = QuoteUtils.getTimestampOfDay(ts, 13, 0, marketId) / timeSpace;
        }

        boolean isHalfDay = false;
        // Grey-market status replaces the regular session with a late window whose hours depend on
        // the half-day config for the market. It also sets isHalfDay, which turns off the shift
        // applied to now below.
        if (QuoteUtils.isGreyMarketStatus(tradeStatus)) {
            isHalfDay = true;
            if (AppConfigManager.getInstance().isHalfDay(marketId)) {
                st = QuoteUtils.getTimestampOfDay(ts, 14, 15, marketId) / timeSpace;
                ed = QuoteUtils.getTimestampOfDay(ts, 16, 30, marketId) / timeSpace;
            } else {
                st = QuoteUtils.getTimestampOfDay(ts, 16, 15, marketId) / timeSpace;
                ed = QuoteUtils.getTimestampOfDay(ts, 18, 30, marketId) / timeSpace;
            }
            med0 = med1 = 0; //无午间休市
        }

        // Pre- and post-market windows apply only with the afternoon flag. They run after the
        // grey-market branch, so they override it when both match.
        if (isAfterNoon) {
            if (QuoteUtils.isPreMarketStatus(tradeStatus)) {
                st = QuoteUtils.getTimestampOfDay(ts, 4, 0, marketId) / timeSpace;
                ed = QuoteUtils.getTimestampOfDay(ts, 9, 30, marketId) / timeSpace;
                med0 = med1 = 0;
            } else if (QuoteUtils.isPostMarketStatus(tradeStatus)) {
                st = QuoteUtils.getTimestampOfDay(ts, 16, 0, marketId) / timeSpace;
                ed = QuoteUtils.getTimestampOfDay(ts, 20, 0, marketId) / timeSpace;
                med0 = med1 = 0;
            }
        }

        long now;
        // For isCac outside the grey-market window, 900 is subtracted from the current timestamp
        // before bucketing, so the fill stops that many timestamp units earlier.
        if (isCac && !isHalfDay) {
            now = (QuoteUtils.getCurrentTimestamp(marketId) - 900) / timeSpace;
        } else {
            now = QuoteUtils.getCurrentTimestamp(marketId) / timeSpace;
        }
        // 有午间休市的市场跳过休市时段
        int halfTime = 0;
        if (QuoteUtils.isSGMarket(marketId) || QuoteUtils.isHKMarket(marketId) || QuoteUtils.isCNMarket(marketId)) {
            halfTime = 1;
        }
        int i = 0;
        // cMinute is the previously emitted point. It is seeded with lastObj as price and zero
        // amount, so fillers before the first source point show lastObj; its other fields keep the
        // builder's defaults.
        TimeShareResponse.TimeshareResponse.Minute.Builder cMinute = TimeShareResponse.TimeshareResponse.Minute.newBuilder();
        cMinute.setTimestamp(timeSpace * st);
        cMinute.setPrice(lastObj);
        cMinute.setAmount(0);
        // The range is inclusive on both ends and capped by now. If the session ends at bucket 960
        // but now is bucket 700, buckets st..700 are produced; if now is before st, the result is
        // empty.
        for (long d = st; d <= Math.min(now, ed); d++) {
            // With a break, only buckets strictly between med0 and med1 are skipped, so med0 and
            // med1 themselves are emitted. When both are 0, d >= med1 holds for every bucket and
            // nothing is skipped.
            if (halfTime == 0 || d <= med0 || d >= med1) {
                TimeShareResponse.TimeshareResponse.Minute.Builder nMinute;
                if (i >= 0 && i < minutes.size()) {
                    TimeShareResponse.TimeshareResponse.Minute oringM = minutes.get(i);
                    // A filler is emitted while the bucket precedes the next source point's
                    // bucket. A source point whose bucket is at or before d is copied into bucket
                    // d, so a point earlier than st, or a second point in the same bucket, lands
                    // in a later bucket. Example: with st 100 and source buckets 102 and 103,
                    // buckets 100 and 101 get lastObj fillers, 102 and 103 copy the sources, and
                    // 104 onward repeat the price from 103.
                    if (d < oringM.getTimestamp() / timeSpace) {
                        nMinute = TimeShareResponse.TimeshareResponse.Minute.newBuilder();
                        nMinute.setTimestamp(timeSpace * d);
                        nMinute.setPrice(cMinute.getPrice());
                        nMinute.setAmount(0);
                        nMinute.setBalance("0");

                        nMinute.setTotalAmount(cMinute.getTotalAmount());
                        nMinute.setTotalBalance(cMinute.getTotalBalance());
                        nMinute.setAvgPrice(cMinute.getAvgPrice());
                        tempList.add(nMinute.build());
                    } else {
                        // The copy keeps every listed field of the source but snaps its timestamp
                        // to timeSpace * d; i then moves to the next source point.
                        nMinute = TimeShareResponse.TimeshareResponse.Minute.newBuilder()
                                .setTimestamp(timeSpace * d)
                                .setPrice(oringM.getPrice())
                                .setAmount(oringM.getAmount())
                                .setBalance(oringM.getBalance())
                                .setTotalAmount(oringM.getTotalAmount())
                                .setTotalBalance(oringM.getTotalBalance())
                                .setAvgPrice(oringM.getAvgPrice());
                        tempList.add(nMinute.build());
                        i++;
                    }
                } else {
                    // Once the source list is used up, the remaining buckets up to the cap repeat
                    // the last point's price and totals, with zero amount and balance.
                    nMinute = TimeShareResponse.TimeshareResponse.Minute.newBuilder();
                    nMinute.setTimestamp(timeSpace * d);
                    nMinute.setPrice(cMinute.getPrice());
                    nMinute.setAmount(0);
                    nMinute.setBalance("0");

                    nMinute.setTotalAmount(cMinute.getTotalAmount());
                    nMinute.setTotalBalance(cMinute.getTotalBalance());
                    nMinute.setAvgPrice(cMinute.getAvgPrice());
                    tempList.add(nMinute.build());
                }
                // Carrying the emitted builder forward makes each filler copy its predecessor, so
                // a run of fillers keeps the last real price and totals.
                cMinute = nMinute;
            }
        }
        return tempList;
    }

    /**
     * @param x 月数
     * @return 当前时间加 x 个月后的毫秒数
     */
    public static Long addMonthsMillis(Integer x) {
        // Uses the default time zone and locale. Calendar.add clamps the day of month, so moving
        // six months back from the 31st yields the last day of a shorter target month. A null
        // argument fails with NullPointerException on unboxing.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, x);
        return calendar.getTimeInMillis();
    }

    public static Long sixMonthsAgoMillis() {
        return addMonthsMillis(-6);
    }

    public static Long threeMonthsAgoMillis() {
        return addMonthsMillis(-3);
    }

}
