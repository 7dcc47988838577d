package com.melritec.market.mvp.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.ll.chart.compat.ChartFormatter;
import com.ll.chart.enumeration.UpDownColor;
import com.melritec.core.uitls.DensityUtils;

import java.util.Locale;

/**
 * The last price's tag on the intraday chart: the price and its change against the previous
 * close, in the rise or fall colour of the account's colour scheme, placed at the line's last point.
 */
public class TimeLastDoneShrinkView extends AppCompatTextView {
    private static final int RED = 0xFFE54D4D;
    private static final int GREEN = 0xFF1DB779;
    private static final int FLAT = 0xFF999999;

    private UpDownColor upDown = UpDownColor.RED_UP;
    private boolean largeChart;

    public TimeLastDoneShrinkView(Context context) {
        this(context, null);
    }

    public TimeLastDoneShrinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(10f);
        setGravity(Gravity.CENTER);
    }

    public void setLargeChart(boolean largeChart) {
        this.largeChart = largeChart;
        setTextSize(largeChart ? 12f : 10f);
    }

    public void setUpDown(UpDownColor upDown) {
        this.upDown = upDown;
    }

    public void setPrices(double lastDone, double preClose) {
        double change = preClose == 0 ? 0 : (lastDone - preClose) / preClose * 100;
        setText(String.format(Locale.US, "%s %+.2f%%", ChartFormatter.format(lastDone, 3), change));
        int rise = upDown == UpDownColor.GREEN_UP ? GREEN : RED;
        int fall = upDown == UpDownColor.GREEN_UP ? RED : GREEN;
        setTextColor(change > 0 ? rise : change < 0 ? fall : FLAT);
    }

    /** Puts the tag just left of the point, vertically centred on it. */
    public void setLastDonePoint(PointF point) {
        setX(Math.max(0f, point.x - getWidth() - DensityUtils.dp2px(largeChart ? 6f : 4f)));
        setY(Math.max(0f, point.y - getHeight() / 2f));
    }
}
