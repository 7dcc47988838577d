package com.melritec.market.mvvm.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.market.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/**
 * The market daily report opened by its route shows the day's stock events, sectors,
 * screeners and shared lists; collapsing the header fades the bar's title in; a day with no
 * report shows "No update" under each section.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketDailyReportActivityTest {

    private static MarketDailyReportActivity open(String date) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/discovery/market-daily-report").withString("date", date).navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MarketDailyReportActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MarketDailyReportActivity.class, started).setup().get();
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static List<String> rows(MarketDailyReportActivity activity) {
        EpoxyRecyclerView list = activity.findViewById(R.id.daily_report_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return texts(list, new ArrayList<>());
    }

    @Test
    public void showsTheDaysSectionsOrNoUpdate() throws Exception {
        StandInServer.shared().reset();
        MarketDailyReportActivity activity = open("2026-12-14");
        EpoxyRecyclerView list = activity.findViewById(R.id.daily_report_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        List<String> shown = rows(activity);
        assertTrue(shown.toString(), shown.contains("Tencent"));
        assertTrue(shown.toString(), shown.contains("Quarterly revenue up 8% on games and ads"));
        assertTrue(shown.toString(), shown.contains("Artificial Intelligence"));
        assertTrue(shown.toString(), shown.contains("-0.35%"));
        assertTrue(shown.toString(), shown.contains("Top gainers"));
        assertTrue(shown.toString(), shown.contains("Stocks in the news"));
        assertEquals(new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date(1797206400000L)), ((TextView) activity.findViewById(R.id.daily_report_date)).getText().toString());
        // the events' title carries the same day and time (date_time is in seconds)
        assertTrue(shown.toString(), shown.contains(new java.text.SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new java.util.Date(1797206400000L))));

        TextView barTitle = activity.findViewById(R.id.daily_report_bar_title);
        assertEquals("", barTitle.getText().toString());
        ((AppBarLayout) activity.findViewById(R.id.daily_report_app_bar)).setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.market_daily_report), barTitle.getText().toString());
        assertEquals(1f, barTitle.getAlpha(), 0.01f);

        MarketDailyReportActivity empty = open("2026-12-11");
        EpoxyRecyclerView emptyList = empty.findViewById(R.id.daily_report_list);
        waitUntil(() -> emptyList.getAdapter() != null && emptyList.getAdapter().getItemCount() > 1);
        List<String> none = rows(empty);
        int noUpdate = 0;
        for (String text : none) if (text.equals("No update")) noUpdate++;
        assertEquals(none.toString(), 4, noUpdate);
    }
}
