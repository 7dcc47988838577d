package com.ll.chart.render;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.ll.chart.adapter.DepthAdapter;
import com.ll.chart.module.base.WarrantDetailView;

import config.DepthChartConfig;
import entity.DepthItem;
import entity.Quote2;
import entity.ValueEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DepthRenderTest {

    /** The depth range starts at zero, gets the margin on top only, and an empty book is 0..1 high. */
    @Test
    public void depthRangeIsPaddedAboveAndNeverZeroHigh() {
        RectF rect = new RectF(0, 0, 200, 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        DepthRender render = new DepthRender(new DepthChartConfig(), rect);
        DepthAdapter adapter = new DepthAdapter();
        adapter.setData(Arrays.asList(level(10, 40), level(11, 100)));
        render.setAdapter(adapter);
        WarrantDetailView<Quote2> volumes = new WarrantDetailView<Quote2>() {
            {
                marginRatio = 0.1f;
            }

            @Override
            public float getValue(Quote2 entry) {
                return ((DepthItem) entry).getVolumeEntry().value;
            }

            @Override
            public float getX(int index, Quote2 entry) {
                return ((DepthItem) entry).getPriceEntry().value;
            }
        };
        render.onPrepareLayout(rect, Collections.<WarrantDetailView<? super Quote2>>singletonList(volumes));
        float[] values = new float[4];

        render.onDraw(canvas);
        render.fillBounds(values, volumes);
        assertArrayEquals(new float[]{10, 0, 11, 110}, values, 0.001f);

        adapter.setData(Collections.<DepthItem>emptyList());
        render.onDraw(canvas);
        render.fillBounds(values, volumes);
        assertArrayEquals(new float[]{0, 0, 0, 1}, values, 0.001f);
    }

    private static DepthItem level(float price, float volume) {
        return new DepthItem(new ValueEntry(price, String.valueOf(price)), new ValueEntry(volume, String.valueOf(volume)));
    }
}
