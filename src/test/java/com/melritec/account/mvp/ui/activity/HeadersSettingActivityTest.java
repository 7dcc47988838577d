package com.melritec.account.mvp.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.melritec.account.AccountSettings;
import com.melritec.account.R;
import com.melritec.common.dataCenter.entity.ColumnHeader;
import com.melritec.common.dataCenter.entity.ColumnHeaders;
import com.melritec.common.uiLib.CustomTitleBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** On the holdings column page (the route's extras), "restore" saves the default column order. */
@RunWith(RobolectricTestRunner.class)
public class HeadersSettingActivityTest {
    @After
    public void restore() {
        AccountSettings.getInstance().putString("hold_column_order", "");
    }

    @Test
    public void restoreSavesTheDefaultOrder() {
        ColumnHeaders current = new ColumnHeaders(Arrays.asList(new ColumnHeader("a", "A"), new ColumnHeader("b", "B")), null);
        ColumnHeaders defaults = new ColumnHeaders(Arrays.asList(new ColumnHeader("b", "B"), new ColumnHeader("a", "A")), null);
        // The extras the route /mine/account/header_setting carries (AppRoutes.openHeaderSetting).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadersSettingActivity.class)
                .putExtra("title", "Columns").putExtra("key_column_headers", current)
                .putExtra("default_column_headers", defaults).putExtra("key_preference", "wealth_column_order");
        HeadersSettingActivity activity = Robolectric.buildActivity(HeadersSettingActivity.class, intent).setup().get();
        CustomTitleBar bar = activity.findViewById(R.id.custom_title_bar);
        assertEquals("Columns", bar.getTitleBarTitle().getText().toString());
        bar.getTitleBarRightBtn().performClick();
        assertEquals("b,a", AccountSettings.getInstance().getString("hold_column_order", ""));
    }
}
