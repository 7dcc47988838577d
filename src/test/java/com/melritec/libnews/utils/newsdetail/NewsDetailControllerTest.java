package com.melritec.libnews.utils.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.server.MainLooper.waitUntil;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.ArticleApi;

import com.airbnb.epoxy.EpoxyControllerAdapter;
import com.airbnb.epoxy.EpoxyModel;

import com.melritec.account.AccountManager;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.quotews.QuoteWebSocketManager;
import com.melritec.common.uiLib.CommonStockFollowView;
import com.melritec.libcomment.ui.view.CommentItemModel;
import com.melritec.libnews.ui.activity.NewsDetailActivity;
import com.melritec.libnews.uiLib.NewsDetailRelativeStockItemView;
import com.melritec.libnews.uiLib.NewsDetailRelativeStockView;
import com.melritec.watchlist.export.router.WatchListManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;
import watchlist.ServiceLocator;

/**
 * Under a news article, the stocks it names, with their names (a row's watchlist button follows its stock), then
 * its comments (one sent through the community API is listed).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailControllerTest {

    private static NewsDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().visible().get();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void articleListsItsStocksAndARowFollowsItsStock() throws InterruptedException {
        StandInServer.shared().reset();
        WatchListManagerService watchlist = (WatchListManagerService) ServiceLocator.watchListManagerRoute().navigate().get();
        watchlist.resetState();
        View root = open("1001").getWindow().getDecorView();
        waitUntil(() -> find(root, NewsDetailRelativeStockView.class) != null);

        NewsDetailRelativeStockView stocks = find(root, NewsDetailRelativeStockView.class);
        assertEquals(3, stocks.getChildCount()); // the title, then ST/US/AAPL and ST/HK/700
        NewsDetailRelativeStockItemView first = (NewsDetailRelativeStockItemView) stocks.getChildAt(1);
        assertEquals("AAPL.US", ((TextView) first.findViewById(com.melritec.libnews.R.id.market_tv_market_item_counter_id)).getText().toString());
        // the name of a stock whose page was never opened comes from its detail, asked for by the list
        waitUntil(() -> "Apple".equals(((TextView) find(root, NewsDetailRelativeStockView.class).getChildAt(1)
                .findViewById(com.melritec.libnews.R.id.market_tv_market_item_name)).getText().toString()));
        stocks = find(root, NewsDetailRelativeStockView.class);
        first = (NewsDetailRelativeStockItemView) stocks.getChildAt(1);

        CommonStockFollowView follow = find(first, CommonStockFollowView.class);
        assertFalse(follow.isSelected());
        follow.performClick();
        waitUntil(follow::isSelected);
        assertTrue(watchlist.isFollowed("ST/US/AAPL"));
        assertEquals("In watchlist", follow.getText().toString());
    }

    /** A related stock's row shows its price, asked for by the list (no other page loaded the stock). */
    @Test
    public void aRowShowsItsStocksPrice() throws InterruptedException {
        StandInServer.shared().reset();
        QuoteDataCenter.getInstance().release();
        // the quote socket answers a signed-in member
        QuoteWebSocketManager socket = QuoteWebSocketManager.getInstance();
        socket.quitWs();
        waitUntil(() -> !socket.isValid());
        AccountManager.getInstance().saveLogin(SignIn.signIn(StandInServer.shared()));
        View root = open("1001").getWindow().getDecorView();
        // connected once the page stands, as the other pages' tests do
        socket.initAndConnectSocket();
        waitUntil(() -> find(root, NewsDetailRelativeStockView.class) != null && "189.84".equals(((TextView) find(root, NewsDetailRelativeStockView.class)
                .getChildAt(1).findViewById(com.melritec.libnews.R.id.market_tv_market_item_price)).getText().toString()));
        NewsDetailRelativeStockView stocks = find(root, NewsDetailRelativeStockView.class);
        assertEquals("189.84", ((TextView) stocks.getChildAt(1).findViewById(com.melritec.libnews.R.id.market_tv_market_item_price)).getText().toString());
        assertEquals("380.20", ((TextView) stocks.getChildAt(2).findViewById(com.melritec.libnews.R.id.market_tv_market_item_price)).getText().toString());
        UserPrefs.clearLoginCache();
    }

    @Test
    public void aSentCommentIsListedUnderTheArticle() throws InterruptedException {
        StandInServer.shared().reset();
        ArticleApi.INSTANCE.sendComment("news", "1001", null, "Orders look strong").executeSync();
        RecyclerView list = open("1001").findViewById(com.melritec.libnews.R.id.mERecyclerView);
        waitUntil(() -> commentRow(list) != null);

        TextView row = new TextView(RuntimeEnvironment.getApplication());
        commentRow(list).bind(row);
        assertEquals("Orders look strong", row.getText().toString());
    }

    /** The last comment row (the article's own come first). */
    private static CommentItemModel commentRow(RecyclerView list) {
        CommentItemModel last = null;
        for (EpoxyModel<?> model : ((EpoxyControllerAdapter) list.getAdapter()).getCopyOfModels()) {
            if (model instanceof CommentItemModel) last = (CommentItemModel) model;
        }
        return last;
    }
}
