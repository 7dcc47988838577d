package chartlistener;

/** Told when the chart's security info has loaded. */
public interface ChartLoadListener {
    void onSecurityInfoLoaded(String loadedCounterId);
}
