package t6;

/** Told by the chart engine once it has taken a chart's new configuration. */
public interface ConfigUpdateCallback {
    void onConfigUpdate();
}
