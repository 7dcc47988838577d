package com.melritec.market.mvp.ui.widget.stockDetail.orderbook;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.stockDetail.orderbook.depth.OrderDepthDataParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import lb.quote.gateway.OrderBookResponseOuterClass.OrderBookResponse;

/**
 * The order-by-order book: a row pairs the bid and the ask at the same position, the BBO line
 * sits under the last level at or better than the BBO price, a tap on a level hands on its price
 * and an empty slot (the shorter side, padded) shows its number and no price to tap.
 */
@RunWith(RobolectricTestRunner.class)
public class DepthOrderBookViewTest {

    private static OrderBookResponse.OrderItem level(long priceLevel, String price, long volume) {
        return OrderBookResponse.OrderItem.newBuilder().setPriceLevel(priceLevel).setPrice(price).setVolume(volume).build();
    }

    @Test
    public void rowsPairTheSidesTheBboLineMarksTheBestLevelsAndATapSendsThePrice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        DepthOrderBookView book = new DepthOrderBookView(activity, null);
        parent.addView(book, new FrameLayout.LayoutParams(1080, 1));
        OrderBookResponse response = OrderBookResponse.newBuilder()
                .addBidItems(level(1, "10.30", 300)).addBidItems(level(2, "10.20", 600)).addBidItems(level(3, "10.10", 100))
                .addAskItems(level(1, "10.40", 200)).build();
        book.setOrderDepthDataParse(new OrderDepthDataParse(response));
        book.setBboBid("10.25");
        List<String> tapped = new ArrayList<>();
        book.setPriceClickListener(tapped::add);
        book.setGrade(5);
        book.setDisplayMode(DepthOrderBookView.MODE_ITEMS, false);
        parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1080, 2000);

        assertEquals(3, book.getChildCount());
        assertEquals((int) (3 * book.rowHeight), book.getLayoutParams().height);
        View first = book.getChildAt(0);
        assertEquals("10.30", ((TextView) first.findViewById(R.id.tv_bid_price)).getText().toString());
        assertEquals("10.40", ((TextView) first.findViewById(R.id.tv_ask_price)).getText().toString());
        // 10.30 is at or above the BBO bid 10.25 and 10.20 is below it: the line sits under row 0
        assertEquals(View.VISIBLE, first.findViewById(R.id.v_bid_bbo).getVisibility());
        assertEquals(View.GONE, book.getChildAt(1).findViewById(R.id.v_bid_bbo).getVisibility());
        // the ask side has one level: its second row is an empty slot with its number
        View second = book.getChildAt(1);
        assertEquals("2", ((TextView) second.findViewById(R.id.tv_ask_sequence)).getText().toString());
        assertEquals("--", ((TextView) second.findViewById(R.id.tv_ask_price)).getText().toString());

        first.findViewById(R.id.v_rl_ask).performClick();
        second.findViewById(R.id.v_rl_ask).performClick();
        second.findViewById(R.id.v_rl_bid).performClick();
        assertEquals(2, tapped.size());
        assertEquals("10.40", tapped.get(0));
        assertEquals("10.20", tapped.get(1));
    }
}
