/*
 * Implements IKlineDataWatcher with empty callback bodies, so a subclass overrides only the kline,
 * minute, five-day, milestone, load-more or push-update events it needs and does nothing on the
 * rest.
 */
package com.melritec.market.mvp.model.data;

import com.ll.chart.drawing.entity.KlineMilestoneWithTimestamp;
import com.melritec.market.mvp.model.entity.StockTimesSharesData;
import com.melritec.market.mvvm.entity.KlineMilestoneInfo;

import quote.Quote2;

import java.util.List;

/**
 * 默认的实现类，值监听感兴趣的
 */

public class SimpleKlineDataWatcher implements IKlineDataWatcher {

    @Override
    public void onKlineInit(int type, List<Quote2> entries, int time, boolean isEvent) {

    }

    @Override
    public void onKlineInitFinish(int type, List<Quote2> entries, int time, boolean isEvent) {

    }

    @Override
    public void onMinuteInit(List<Quote2> entries, String counterid, int time, boolean isEvent) {

    }

    @Override
    public void onMinuteInitFinish() {

    }

    @Override
    public void onFiveDayMinuteInit(StockTimesSharesData timesSharesData, String counterId) {

    }

    @Override
    public void onFiveDayMinuteInitFinish() {

    }

    /**
     * Returns null unless a subclass overrides it, so a watcher built from this class alone
     * reports no counter id.
     */
    @Override
    public String getCounterId() {
        return null;
    }

    /**
     * The index argument is ignored.
     */
    @Override
    public void onWSUpdate(int index) {

    }

    @Override
    public void onStockActivityKlinesInit(List<KlineMilestoneWithTimestamp> list, KlineMilestoneInfo milestoneInfo, boolean isEvent) {

    }

    @Override
    public void onLeftLoadMore(int type, List<Quote2> entries, boolean isEvent) {

    }
}
