package com.melritec.market.mvp.ui.widget.stockDetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.market.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/**
 * A derivative's header shows the counter that it was given, also beside another header of the same page.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDetailBaseInfoInDerivativeTest {

    @Test
    public void twoHeadersOfOnePageShowTheirOwnCounters() throws Exception {
        StandInServer.shared().reset();
        // the quotes as the quote centre keeps them (another page may have left a nameless one)
        QuoteDataCenter.getInstance().putStock("ST/US/AAPL", detail("ST/US/AAPL", "Apple"));
        QuoteDataCenter.getInstance().putStock("ST/HK/700", detail("ST/HK/700", "Tencent"));
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StockDetailBaseInfoInDerivative apple = new StockDetailBaseInfoInDerivative(page, null);
        StockDetailBaseInfoInDerivative tencent = new StockDetailBaseInfoInDerivative(page, null);
        apple.setCounterId("ST/US/AAPL");
        tencent.setCounterId("ST/HK/700");
        TextView appleName = apple.findViewById(R.id.tv_stock_name_code);
        TextView tencentName = tencent.findViewById(R.id.tv_stock_name_code);
        waitUntil(() -> appleName.getText().toString().contains("Apple") && tencentName.getText().toString().contains("Tencent"));
        assertTrue(appleName.getText().toString(), appleName.getText().toString().contains("Apple"));
        assertTrue(tencentName.getText().toString(), tencentName.getText().toString().contains("Tencent"));
        page.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A header made with a themed context, which is no lifecycle owner, still shows its counter. */
    @Test
    public void headerInAThemedContextShowsItsCounter() throws Exception {
        StandInServer.shared().reset();
        QuoteDataCenter.getInstance().putStock("ST/US/AAPL", detail("ST/US/AAPL", "Apple"));
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StockDetailBaseInfoInDerivative apple = new StockDetailBaseInfoInDerivative(new ContextThemeWrapper(page, page.getTheme()), null);
        apple.setCounterId("ST/US/AAPL");
        TextView appleName = apple.findViewById(R.id.tv_stock_name_code);
        waitUntil(() -> appleName.getText().toString().contains("Apple"));
        assertTrue(appleName.getText().toString(), appleName.getText().toString().contains("Apple"));
        page.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static StockDetail detail(String counterId, String name) {
        StockDetail detail = new StockDetail();
        detail.counter_id = counterId;
        detail.stock_name = name;
        return detail;
    }
}
