package com.melritec.market.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.common.global.entity.StrikePriceInfo;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.option.OptionChainRow;
import com.melritec.market.mvp.ui.widget.option.OptionFieldManager;
import com.melritec.market.mvp.ui.widget.option.OptionListAdapterNew;
import com.melritec.market.mvp.ui.widget.scroller.ScrollSynchronizer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The option chain's rows, strike by strike with the underlying's latest price between
 * them; scrolling one strike's columns moves every other strike's columns along.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionListAdapterNewTest {

    private FragmentActivity activity;

    @After
    public void tearDown() {
        if (activity != null) activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
        ReleasableSingletons.INSTANCE.release(OptionFieldManager.class);
    }

    private static OptionChainRow strike(String price) {
        OptionChainRow row = new OptionChainRow();
        row.index = OptionListAdapterNew.TYPE_OPTION;
        row.strikePrice = new StrikePriceInfo();
        row.strikePrice.price = price;
        row.strikePrice.call_counter_id = "OP/US/AAPL261218C" + price;
        row.strikePrice.put_counter_id = "OP/US/AAPL261218P" + price;
        return row;
    }

    @Test
    public void strikesScrollTogetherAroundTheLatestPrice() {
        OptionChainRow lastDone = new OptionChainRow();
        lastDone.index = OptionListAdapterNew.TYPE_LAST_DONE;
        lastDone.label = "105";
        lastDone.code = "100";
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new OptionListAdapterNew(activity, List.of(strike("100"), lastDone, strike("110")), new ScrollSynchronizer(), null));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(3, list.getChildCount());
        assertEquals("100", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title_exercise_price)).getText().toString());
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.tv_price)).getText().toString().startsWith("Underlying 105"));
        assertEquals("110", ((TextView) list.getChildAt(2).findViewById(R.id.tv_title_exercise_price)).getText().toString());

        View first = list.getChildAt(0).findViewById(R.id.scroll_view_right);
        View third = list.getChildAt(2).findViewById(R.id.scroll_view_right);
        first.scrollTo(120, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120, first.getScrollX());
        assertEquals(120, third.getScrollX());
    }
}
