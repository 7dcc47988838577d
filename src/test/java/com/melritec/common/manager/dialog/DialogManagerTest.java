package com.melritec.common.manager.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import appcontext.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogManagerTest {
    static class FakeDialog implements IDialog {
        OnIDialogDismissListener dismissListener;
        int shown;

        @Override
        public void setDialogDismissListener(OnIDialogDismissListener listener) {
            dismissListener = listener;
        }

        @Override
        public void showIDialog() {
            shown++;
        }

        void dismiss() {
            dismissListener.onDismiss();
        }
    }

    private static DialogTask task(IDialog dialog, String priority) {
        return new DialogTask.Builder().IDialog(dialog).priority(priority).popupInsertType(0).build();
    }

    /** Each test's own screen: the manager keeps its queue per screen and lives for the whole run. */
    public static class QueueActivity extends Activity {
    }

    public static class FenceActivity extends Activity {
    }

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void dialogsShowOneAtATimeHighestPriorityFirst() {
        Robolectric.buildActivity(QueueActivity.class).setup();
        FakeDialog low = new FakeDialog();
        FakeDialog high = new FakeDialog();
        DialogManager manager = DialogManager.getInstance();
        manager.addTask(task(low, "M-400"));
        manager.addTask(task(high, "V-510"));
        manager.show();
        assertEquals(1, high.shown);
        assertEquals(0, low.shown);

        high.dismiss();
        assertEquals(1, low.shown);
    }

    @Test
    public void aFenceHoldsDialogsUntilItIsRemoved() {
        Robolectric.buildActivity(FenceActivity.class).setup();
        FakeDialog dialog = new FakeDialog();
        DialogManager manager = DialogManager.getInstance();
        manager.addTopFence("guide");
        manager.show(task(dialog, "S-500"));
        assertEquals(0, dialog.shown);

        manager.removeTopFence("guide");
        assertEquals(1, dialog.shown);
    }
}
