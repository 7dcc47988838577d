package com.melritec.common.global.entity;

/**
 * A watchlist group was selected (groupId), or the follow list's sort rule changed
 * (sortRuleChange): lists showing that group sort again.
 */
public class StockGroupEvent {
    public final String groupId;
    public final boolean sortRuleChange;

    public StockGroupEvent(String groupId, boolean sortRuleChange) {
        this.groupId = groupId;
        this.sortRuleChange = sortRuleChange;
    }
}
