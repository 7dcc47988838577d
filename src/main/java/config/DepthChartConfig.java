package config;

import android.graphics.Color;
import android.graphics.Paint;

/** The depth chart's settings: the paint of its axis labels. */
public class DepthChartConfig extends BaseChartConfig {
    public final Paint axisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DepthChartConfig() {
        axisLabelPaint.setColor(Color.DKGRAY);
        axisLabelPaint.setTextSize(24);
    }
}
