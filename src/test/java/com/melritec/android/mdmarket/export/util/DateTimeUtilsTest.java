package com.melritec.android.mdmarket.export.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Market dates are told in the market's own time zone, with its zone label and weekday: one
 * moment is Monday evening in New York and Tuesday morning in Hong Kong.
 */
@RunWith(RobolectricTestRunner.class)
public class DateTimeUtilsTest {
    /** 2026-12-15 02:00 UTC. */
    private static final long TS = 1_797_300_000L;

    @Test
    public void aMomentIsDatedInEachMarketsZone() {
        assertEquals("2026.12.14", DateTimeUtils.formatDate(TS, "US"));
        assertEquals("2026.12.15", DateTimeUtils.formatDate(TS, "HK"));
        assertEquals("2026.12.14 21:00 ET", DateTimeUtils.formatDateWithPattern(TS * 1000, "US", "yyyy.MM.dd HH:mm", true));
        assertEquals("2026.12.14 ET\nMon", DateTimeUtils.formatDateWithWeekday(TS * 1000, "US", " ", "yyyy.MM.dd"));
        assertEquals("2026.12.15 HKT\nTue", DateTimeUtils.formatDateWithWeekday(TS * 1000, "HK", " ", "yyyy.MM.dd"));
    }
}
