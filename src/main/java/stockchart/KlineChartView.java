package stockchart;

/** The stock detail page's chart as its page drives it: shown, resumed, sockets bound, snapshots. */
public interface KlineChartView {
    void initPageName();

    void onPageShow();

    void onPageResume();

    void onVisibilityChanged(boolean visible);

    boolean isActive();

    void bindWs();

    void unbindWs();

    void takeSnapshot(Runnable callback);
}
