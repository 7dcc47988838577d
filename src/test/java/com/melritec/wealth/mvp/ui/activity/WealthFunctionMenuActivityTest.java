package com.melritec.wealth.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.wealth.R;
import com.melritec.wealth.WealthShortcutHelper;
import com.melritec.wealth.service.wealthdata.EntryMenuRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import prefs.SharedPrefs;
import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The all-functions menu (/fortune/all_function) lists the asset menu's groups; in edit mode
 * entries are added to the shortcuts, and only four of them can be saved.
 */
@RunWith(RobolectricTestRunner.class)
public class WealthFunctionMenuActivityTest {

    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
        EntryMenuRepository.instance.clear();
        SharedPrefs.putString("wealth_shortcut_types", "");
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps entry [index] of the group whose grid is row [row] of the menu. */
    private static void tap(RecyclerView menu, int row, int index, View root) {
        RecyclerView grid = menu.getChildAt(row).findViewById(R.id.rv_wealth_menus);
        grid.getChildAt(index).performClick();
        layout(root);
    }

    @Test
    public void savesOnlyFourShortcuts() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicBoolean loaded = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);

        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/fortune/all_function").navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WealthFunctionMenuActivity.class.getName(), started.getComponent().getClassName());
        WealthFunctionMenuActivity activity = Robolectric.buildActivity(WealthFunctionMenuActivity.class, started).setup().get();
        View root = activity.getWindow().getDecorView();
        RecyclerView menu = activity.findViewById(R.id.all_function_recycler_view);
        // two groups of the stand-in's menu: Cash (3 entries) and Account (3), each a header and a grid
        waitUntil(() -> menu.getAdapter().getItemCount() == 4);
        layout(root);

        CustomTitleBar title = activity.findViewById(R.id.title_bar);
        assertEquals(activity.getString(R.string.wealth_all_functions), title.getTitleBarTitle().getText().toString());
        assertEquals(activity.getString(R.string.wealth_manange), title.getTitleBarRightBtn().getText().toString());
        title.getTitleBarRightBtn().performClick();
        layout(root);
        assertEquals("Shortcut settings", title.getTitleBarTitle().getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shortcut_container).getVisibility());

        tap(menu, 1, 0, root);
        tap(menu, 1, 1, root);
        tap(menu, 1, 2, root);
        RecyclerView shortcuts = activity.findViewById(R.id.shortcut_recycler_view);
        assertEquals(3, shortcuts.getAdapter().getItemCount());
        title.getTitleBarRightBtn().performClick();
        assertEquals(activity.getString(R.string.wealth_shortcut_entrances_fixed_four), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shortcut_container).getVisibility());

        tap(menu, 3, 0, root);
        title.getTitleBarRightBtn().performClick();
        layout(root);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("exchange", "withdraw", "cash", "bill"), WealthShortcutHelper.getShortcutTypes(4));
        assertEquals(View.GONE, activity.findViewById(R.id.shortcut_container).getVisibility());
    }
}
