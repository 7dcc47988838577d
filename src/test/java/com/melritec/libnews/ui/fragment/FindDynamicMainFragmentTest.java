package com.melritec.libnews.ui.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.melritec.common.router.AppRoutes;
import com.melritec.libnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** The feed tab: /news_single/news_tab gives the feed's main page, which opens with its tab pager set up. */
@RunWith(RobolectricTestRunner.class)
public class FindDynamicMainFragmentTest {

    @Test
    public void routeOpensTheFeedTabWithItsPager() {
        StandInServer.shared().reset();
        Fragment fragment = AppRoutes.instance.openNewsTab().navigate().get();
        assertTrue(fragment instanceof FindDynamicMainFragment);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.vp_news_main);
        assertNotNull(pager);
        assertNotNull(pager.getAdapter());
        assertNotNull(activity.findViewById(R.id.indicator_news_view));
    }
}
