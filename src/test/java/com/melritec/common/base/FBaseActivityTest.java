package com.melritec.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.widget.LinearLayout;

import com.melritec.common.uiLib.CustomTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FBaseActivityTest {

    @Test
    public void createInjectsExtrasRunsHooksInOrderAndBindsViews() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HookTestActivity.class).putExtra("title", "Orders");
        ActivityController<HookTestActivity> controller = Robolectric.buildActivity(HookTestActivity.class, intent).setup();
        HookTestActivity activity = controller.get();

        assertEquals("Orders", activity.titleAtInitParams);
        assertEquals(Arrays.asList("initParams", "setupComponent", "initContentView", "initViews:true"), activity.hooks);
        assertEquals("Orders", activity.titleView.getText().toString());
        assertSame(activity, activity.mPresenter.getView());
        assertSame(activity, activity.mPresenter.getLifecycleOwner());

        controller.destroy();
        assertNull(activity.mPresenter.getView());
    }

    public static class SettingScreen extends SettingBaseActivity {
    }

    @Test
    public void settingScreenShowsItsTitleInTheBarAboveTheContent() {
        SettingScreen activity = Robolectric.buildActivity(SettingScreen.class).setup().get();
        activity.setTitle("Language");

        CustomTitleBar bar = activity.getTitleBar();
        assertEquals("Language", bar.getTitleBarTitle().getText().toString());
        assertSame(bar, ((LinearLayout) activity.getRootView()).getChildAt(0));
    }
}
