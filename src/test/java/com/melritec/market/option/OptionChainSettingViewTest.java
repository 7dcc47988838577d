package com.melritec.market.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.account.AccountManager;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.option.OptionChainSettingView;
import com.melritec.market.mvp.ui.widget.option.OptionFieldAdapter;
import com.melritec.market.mvp.ui.widget.option.OptionFieldDragItemTouchHelper;
import com.melritec.market.mvp.ui.widget.option.OptionFieldManager;
import com.melritec.market.mvp.ui.widget.option.ScrollerOptionTitleItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * In the option chain's settings panel a tap on "Delta" hides that column; Confirm saves the
 * columns, tells the chain's listeners the fields changed (not the layout) and closes the panel,
 * and the chain's title row, set again, no longer shows the Delta column.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionChainSettingViewTest {

    private FragmentActivity activity;
    private OptionFieldManager.OptionFieldListener listener;

    @After
    public void tearDown() {
        if (listener != null) OptionFieldManager.getInstance().removeListener(listener);
        if (activity != null) activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
        AccountManager.setOptionsTabSort("");
        ReleasableSingletons.INSTANCE.release(OptionFieldManager.class);
    }

    private static View field(RecyclerView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.contentEquals(((TextView) list.getChildAt(i)).getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** The titles that a title row of the chain shows, in order. */
    private static List<String> titles(ScrollerOptionTitleItem row) {
        ViewGroup cells = (ViewGroup) row.getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < cells.getChildCount(); i++) {
            if (cells.getChildAt(i).getVisibility() == View.VISIBLE) out.add(((TextView) cells.getChildAt(i)).getText().toString());
        }
        return out;
    }

    @Test
    public void hidingDeltaAndConfirmingDropsTheColumn() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScrollerOptionTitleItem titleRow = new ScrollerOptionTitleItem(activity, null);
        titleRow.setData(true);
        assertTrue(titles(titleRow).contains("Delta"));
        List<String> changes = new ArrayList<>();
        listener = new OptionFieldManager.OptionFieldListener() {
            @Override
            public void onStateChanged(boolean pull, boolean refresh) {
                changes.add(pull + "/" + refresh);
            }

            @Override
            public void onOptionTypeChanged(String optionType) {
            }
        };
        OptionFieldManager.getInstance().addListener(listener);
        OptionChainSettingView panel = new OptionChainSettingView(activity, null);
        // a host inflates the panel from its layout, and onFinishInflate runs initView
        panel.initView();
        List<String> closed = new ArrayList<>();
        panel.setDismissCallback(() -> closed.add("closed"));
        activity.setContentView(panel);
        RecyclerView list = panel.findViewById(R.id.rv_field_list);

        View delta = field(list, "Delta");
        assertTrue(delta.isSelected());
        delta.performClick();
        assertFalse(field(list, "Delta").isSelected());
        panel.findViewById(R.id.tv_confirm).performClick();

        assertEquals(List.of("true/false"), changes);
        assertEquals(List.of("closed"), closed);
        titleRow.setData(true);
        assertFalse(titles(titleRow).contains("Delta"));
        assertTrue(titles(titleRow).contains("Gamma"));
    }

    @Test
    public void aColumnDraggedOneRowDownIsSavedWhereItIsShown() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScrollerOptionTitleItem titleRow = new ScrollerOptionTitleItem(activity, null);
        titleRow.setData(true);
        List<String> before = titles(titleRow);
        OptionChainSettingView panel = new OptionChainSettingView(activity, null);
        panel.initView();
        activity.setContentView(panel);
        RecyclerView list = panel.findViewById(R.id.rv_field_list);
        panel.findViewById(R.id.tv_manual_sort).performClick();
        View bid = field(list, before.get(1));
        View chg = field(list, before.get(4));

        // the grid has three columns: Bid is dropped on the cell right below it
        new OptionFieldDragItemTouchHelper((OptionFieldAdapter) list.getAdapter())
                .onMove(list, list.getChildViewHolder(bid), list.getChildViewHolder(chg));
        panel.findViewById(R.id.tv_manual_sort).performClick();
        panel.findViewById(R.id.tv_confirm).performClick();

        titleRow.setData(true);
        List<String> expected = new ArrayList<>(before);
        expected.add(4, expected.remove(1));
        assertEquals(expected, titles(titleRow));
    }
}
