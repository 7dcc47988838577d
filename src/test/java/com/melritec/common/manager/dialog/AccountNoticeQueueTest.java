package com.melritec.common.manager.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.ui.dialog.AccountOpenNotificationDialog;
import com.melritec.common.global.entity.NotifyDialogConfig;
import com.melritec.common.router.service.AccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Account notices go through the popup queue: one shows on a screen at a time, a notice that comes while one
 * shows is dropped, and the screen's slot is free again once the notice is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountNoticeQueueTest {

    /** This test's own screen: the queue is kept per screen for the whole run. */
    public static class NoticeActivity extends AppCompatActivity {
    }

    /** The first text (the title) of each notice showing. */
    private static List<String> shownTitles(FragmentManager fm) {
        List<String> titles = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof AccountOpenNotificationDialog && ((AccountOpenNotificationDialog) f).getDialog() != null
                    && ((AccountOpenNotificationDialog) f).getDialog().isShowing()) {
                titles.add(firstText(f.getView()));
            }
        }
        return titles;
    }

    private static String firstText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    @Test
    public void aNoticeWhileAnotherShowsIsDroppedAndTheNextShowsOnceItIsClosed() {
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        AccountService account = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        account.showNotifyDialog(NotifyDialogConfig.createDefConfig("Account opened", "You can trade now", null));
        account.showNotifyDialog(NotifyDialogConfig.createDefConfig("Documents", "One more document is needed", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Account opened"), shownTitles(fm));

        AccountOpenNotificationDialog first = (AccountOpenNotificationDialog) fm.findFragmentByTag(AccountOpenNotificationDialog.class.getSimpleName());
        first.getRightBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), shownTitles(fm));
        account.showNotifyDialog(NotifyDialogConfig.createDefConfig("Documents", "One more document is needed", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Documents"), shownTitles(fm));
    }
}
