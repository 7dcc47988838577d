package config;

/** The connection chart's settings: how many points the width shows. */
public class ConnectionChartConfig extends BaseChartConfig {
    public float visibleCount = 60;
}
