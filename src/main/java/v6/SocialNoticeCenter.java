package v6;

/** The chart view's side of the chart HTTP API (market.api.SocialNoticeCenter): its answers arrive through IKlineDataWatcher. */
public interface SocialNoticeCenter {
}
