package config;

import android.graphics.Color;
import android.graphics.Paint;

/** What every chart render paints with: its background and its axis lines. */
public class BaseChartConfig {
    public int backgroundColor = Color.WHITE;
    public final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseChartConfig() {
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(1);
    }
}
