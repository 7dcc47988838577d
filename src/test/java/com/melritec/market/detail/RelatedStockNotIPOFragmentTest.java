package com.melritec.market.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.activity.DynamicStockDetailActivity;
import com.melritec.market.mvp.ui.adapter.DynamicStockDetailAdapterNew;
import com.melritec.market.mvp.ui.utils.StockDetailTabUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/**
 * An unlisted company's related stocks: its page loads the company's tags from the server, the
 * page's related-stocks tab shows them and lists the first tag's securities; picking another tag lists that tag's.
 */
@RunWith(RobolectricTestRunner.class)
public class RelatedStockNotIPOFragmentTest {
    private static final String UNLISTED = "ST/UN/SPACEX";

    @Before
    public void setUp() {
        StandInServer.shared().reset();
    }

    @After
    public void tearDown() {
        Shadows.shadowOf(Looper.getMainLooper()).idle(); // what the tap left (ButterKnife's click debounce turns back on there)
    }

    private static List<TextView> shown(View v, List<TextView> out) {
        if (v instanceof TextView && v.isShown()) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : shown(root, new ArrayList<>())) out.add(String.valueOf(t.getText()));
        return out;
    }

    @Test
    public void tagsOfTheCompanyListTheirSecurities() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/stock/detail").withString("id", UNLISTED).navigation(app);
        waitUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        DynamicStockDetailActivity page = Robolectric.buildActivity(DynamicStockDetailActivity.class, started).setup().get();
        waitUntil(() -> page.getUnQuoteDetail() != null);
        // the page's tab for an unlisted company's related stocks
        ViewPager pager = page.findViewById(R.id.view_pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(List.of("quote", StockDetailTabUtil.TAB_UNLISTED_RELATE_STOCK), ((DynamicStockDetailAdapterNew) pager.getAdapter()).getTabTypes());
        pager.setCurrentItem(1);
        View root = page.getWindow().getDecorView();
        waitUntil(() -> texts(root).containsAll(List.of("AI", "Space", "ST/HK/9988")));
        List<String> first = texts(root);
        assertTrue(first.toString(), first.containsAll(List.of("AI", "Space", "ST/HK/700", "ST/HK/9988", "ST/US/AAPL")));

        for (TextView t : shown(root, new ArrayList<>())) {
            if (!"Space".contentEquals(t.getText())) continue;
            View item = t;
            while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
            item.performClick();
        }
        waitUntil(() -> !texts(root).contains("ST/HK/9988"));
        List<String> space = texts(root);
        assertFalse(space.toString(), space.contains("ST/HK/9988"));
        assertTrue(space.toString(), space.containsAll(List.of("ST/US/TSLA", "ST/UN/SPACEX")));
        String lastTag = null;
        for (StandInServer.Req r : StandInServer.shared().calls) {
            if (r.path.equals("/stock-info/tag-securities")) lastTag = r.param("tag_id");
        }
        assertEquals("space", lastTag);
    }
}
