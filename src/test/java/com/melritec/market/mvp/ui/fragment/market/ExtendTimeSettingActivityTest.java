package com.melritec.market.mvp.ui.fragment.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.melritec.market.R;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.mvp.ui.fragment.MarketTabFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.StandInServer;

/**
 * Without the tenant's extended-hours features the two switches are hidden and the preview
 * shows regular hours only, whatever the stored settings say.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtendTimeSettingActivityTest {

    @After
    public void restore() throws Exception {
        StandInServer.shared().reset();
        MarketTabFragmentTest.serverTenant();
    }

    @Test
    public void featuresOffHideTheSwitches() throws Exception {
        Map<String, Object> tenant = StandInServer.shared().state("tenant_config", ConcurrentHashMap::new);
        tenant.put("extend_bfaf_select", false);
        tenant.put("extend_overnight_select", false);
        MarketTabFragmentTest.serverTenant();
        assertTrue(ChartSettingsStore.getInstance().isExtendTimeNightPlate());
        ExtendTimeSettingActivity activity = Robolectric.buildActivity(ExtendTimeSettingActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.front_back_switch_item).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.overnight_switch_item).getVisibility());
        ImageView preview = activity.findViewById(R.id.preview_iv);
        assertEquals(R.mipmap.icon_extend_time_preview_4, shadowOf(preview.getDrawable()).getCreatedFromResId());
    }
}
