package com.melritec.account.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.melritec.account.AccountSettings;
import com.melritec.account.R;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.watchlist.utils.WatchListHeaderHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The watchlist header-data page: with nothing saved every column of the group is on (the rows' default columns);
 * a column switched off and saved is gone from what the watchlist rows show.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListHeaderDataSettingFragmentTest {
    @After
    public void restore() {
        AccountSettings.getInstance().putString("header_data", "");
    }

    @Test
    public void savedColumnIsWhatTheWatchlistShows() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WatchListHeaderDataSettingFragment page = new WatchListHeaderDataSettingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        ViewGroup general = (ViewGroup) page.getChildFragmentManager().getFragments().get(0).getView();
        CommonListItemView lastPrice = (CommonListItemView) general.getChildAt(1);
        assertEquals("Last price", lastPrice.getTitle().toString());
        assertTrue(lastPrice.getSwitch().isChecked());
        lastPrice.getSwitch().performClick();
        CustomTitleBar bar = page.getView().findViewById(R.id.title_bar);
        assertTrue(bar.getTitleBarRightBtn().isEnabled());

        bar.getTitleBarRightBtn().performClick();
        assertFalse(bar.getTitleBarRightBtn().isEnabled());
        assertEquals("chg", WatchListHeaderHelper.INSTANCE.headerDataFor("general").getKey());
    }
}
