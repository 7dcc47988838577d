package com.melritec.common.quoteCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.melritec.account.AccountManager;
import com.melritec.account.utils.AccountStateHolder;
import com.melritec.common.quoteCenter.quotews.QuoteWebSocketManager;
import com.melritec.common.quoteCenter.subcribe.QuoteSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import lb.push.quote.gateway.OSLQuoteDetail;
import prefs.UserPrefs;
import stubs.server.MainLooper;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/** A subscribed stock's quote is pushed over the quote socket after the OTP and auth; a logout closes the socket, a sign-in opens it. */
@RunWith(RobolectricTestRunner.class)
public class QuoteDataCenterTest {

    @Test
    public void subscribedStockGetsItsPushedQuote() throws InterruptedException {
        StandInServer.shared().reset();
        // a socket that an earlier test's sign-in opened ends first (that test may have ended before its auth ran)
        QuoteWebSocketManager.getInstance().quitWs();
        MainLooper.waitUntil(() -> !QuoteWebSocketManager.getInstance().isValid());
        UserPrefs.setToken("token-cm21");
        Robolectric.setupActivity(Activity.class); // the app in front, as the OTP request needs
        AtomicReference<OSLQuoteDetail.QuoteDetail> pushed = new AtomicReference<>();
        QuoteSubscriber<Object> subscriber = data -> {
            if (data instanceof OSLQuoteDetail.QuoteDetail) pushed.set((OSLQuoteDetail.QuoteDetail) data);
        };
        QuoteDataCenter.getInstance().subscribe("ST/US/AAPL", subscriber);
        for (long end = System.currentTimeMillis() + 60_000; pushed.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(pushed.get());
        assertEquals("ST/US/AAPL", pushed.get().getCounterId());
        QuoteDataCenter.getInstance().unsubscribe("ST/US/AAPL", subscriber);
    }

    @Test
    public void logoutClosesTheQuoteSocketAndSignInOpensIt() throws InterruptedException {
        StandInServer.shared().reset();
        Activity activity = Robolectric.setupActivity(Activity.class); // the app in front, as the OTP request needs
        try {
            AccountStateHolder.handleLoginSuccess(activity, SignIn.signIn(StandInServer.shared()), "");
            MainLooper.waitUntil(() -> QuoteWebSocketManager.getInstance().isOpen());
            assertTrue(QuoteWebSocketManager.getInstance().isOpen());
            AccountManager.getInstance().logout();
            MainLooper.waitUntil(() -> !QuoteWebSocketManager.getInstance().isOpen());
            assertFalse(QuoteWebSocketManager.getInstance().isOpen());
            // the next sign-in opens the socket again, with no subscription asking for it
            AccountStateHolder.handleLoginSuccess(activity, SignIn.signIn(StandInServer.shared()), "");
            MainLooper.waitUntil(() -> QuoteWebSocketManager.getInstance().isOpen());
            assertTrue(QuoteWebSocketManager.getInstance().isOpen());
        } finally {
            UserPrefs.clearLoginCache(); // the socket stays open, as the other tests find it
        }
    }
}
