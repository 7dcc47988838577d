package com.melritec.market.mvp.model.data;

import com.ll.chart.drawing.entity.KlineMilestoneWithTimestamp;
import com.melritec.common.global.entity.OrderPointsOpenGL;
import com.melritec.market.mvp.model.data.bean.FinancialDataResponse;
import com.melritec.market.mvp.model.entity.StockTimesSharesData;
import com.melritec.market.mvvm.entity.KlineMilestoneInfo;

import java.util.List;

import quote.Quote2;

/**
 * A chart that {@link KLineDataCenter} hands its data to. Results that carry a counter go only to
 * the watchers whose {@link #getCounterId()} matches; each callback a watcher does not need is a
 * no-op.
 */
public interface IKlineDataWatcher {

    String getCounterId();

    void onWSUpdate(int type);

    void onStockActivityKlinesInit(List<KlineMilestoneWithTimestamp> list, KlineMilestoneInfo milestoneInfo, boolean isEvent);

    default void onKlineInit(int type, List<Quote2> entries, int adjustType, boolean hasMore) {
    }

    default void onKlineInitFinish(int type, List<Quote2> entries, int adjustType, boolean hasMore) {
    }

    default void onLeftLoadMore(int type, List<Quote2> entries, boolean hasMore) {
    }

    default void onMinuteInit(List<Quote2> entries, String timeShareType, int tradeSession, boolean isMerge) {
    }

    default void onMinuteInitFinish() {
    }

    default void onFiveDayMinuteInit(StockTimesSharesData timesSharesData, String counterId) {
    }

    default void onFiveDayMinuteInitFinish() {
    }

    default void onCYQDataInit(String counterId, int klineType, long timestampEnd, String data) {
    }

    default void onSourceDrawShapeInit(String counterId, int klineType, String source) {
    }

    default void onSourceBuySellInit(String counterId, OrderPointsOpenGL orderPoints, int klineType, boolean isLandscape) {
    }

    default void onSourceKlineInit(String counterId, String sourceData, int klineType, boolean isLandscape) {
    }

    default void onSourceKlineLoadMoreInit(String counterId, String sourceData, boolean hasMore) {
    }

    default void onSourceKlineExtraInit(String counterId, String sourceData) {
    }

    default void onSourceKlineExtraLoadMoreInit(String counterId, String sourceData) {
    }

    default void onSourceOverlayKlineLoadMoreInit(String counterId, String sourceData, boolean hasMore, int displayType) {
    }

    default void onOverlaySourceKlineInit(String counterId, String sourceData) {
    }

    default void onSourceFiveDayInit(String key, String sourceData, boolean isLandscape) {
    }

    default void onKlineMileStoneV3Init(FinancialDataResponse response, boolean isLandscape) {
    }

    default void onSourceMinuteInit(String counterId, int tradeSession, String sourceData, boolean isLandscape) {
    }
}
