package com.melritec.watchlist.service;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.common.global.entity.StockGroup;
import com.melritec.watchlist.export.router.WatchListWindowService;
import com.melritec.watchlist.ui.fragment.AllWatchListFragment;
import com.melritec.watchlist.ui.fragment.CustomWatchListFragment;
import com.melritec.watchlist.ui.fragment.OptionWatchListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The window service at /watchlist/window/service builds the page of a group for other
 * modules: "All" gets AllWatchListFragment with the group's id as its argument; a group's own
 * kind picks the page only when its name is none of the named ones, and the class it reports
 * is the class it builds.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListWindowServiceImplTest {

    private static StockGroup group(String id, String name, String type) {
        StockGroup g = new StockGroup();
        g.id = id;
        g.name = name;
        g.type = type;
        return g;
    }

    @Test
    public void allGroupGetsAllPageWithItsId() {
        WatchListWindowService window = (WatchListWindowService) ARouter.getInstance().build("/watchlist/window/service").navigation();
        Fragment page = window.createGroupFragment(group("0", "All", null));
        assertEquals(AllWatchListFragment.class, page.getClass());
        assertEquals("0", page.requireArguments().getString("groupId"));

        StockGroup options = group("7", "My options", "options");
        assertEquals(OptionWatchListFragment.class, window.createGroupFragment(options).getClass());
        assertEquals(OptionWatchListFragment.class, window.getGroupFragmentClass(options));
        StockGroup own = group("8", "Tech", null);
        assertEquals(CustomWatchListFragment.class, window.createGroupFragment(own).getClass());
        assertEquals(CustomWatchListFragment.class, window.getGroupFragmentClass(own));
    }
}
