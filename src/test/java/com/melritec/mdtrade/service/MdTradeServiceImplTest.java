package com.melritec.mdtrade.service;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.android.libui.drawer.teriary.DrawerState;
import com.melritec.android.libui.drawer.teriary.TertiaryDrawerLayout;
import com.melritec.android.mdtrade.export.inter.TradeNavigator;
import com.melritec.android.mdtrade.export.service.MdTradeService;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.network.NetworkConfig;
import com.melritec.mdtrade.dialogs.DealProfitLossDialog;
import com.melritec.mdtrade.fragment.DealStockFragment;
import com.melritec.mdtrade.fragment.OptionDealFragment;
import com.melritec.mdtrade.widget.normal.OptionDetailDealView;
import com.melritec.mdtrade.widget.normal.StockDetailDealView;
import com.melritec.trade.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The trade service other modules call at /mdtrade/service: the stock page's quick-trade panel for an option (TR4,
 * the option order form) and for a stock (TR14), and the take-profit / stop-loss page of a holding (TR13).
 */
@RunWith(RobolectricTestRunner.class)
public class MdTradeServiceImplTest {

    private ActivityController<AppCompatActivity> host;

    @Before
    public void signIn() throws InterruptedException {
        AccountManager.getInstance().logout();
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicBoolean loaded = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    @After
    public void cleanUp() {
        if (host != null) host.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        UserPrefs.clearLoginCache();
    }

    private static MdTradeService service() {
        return (MdTradeService) ARouter.getInstance().build("/mdtrade/service").navigation();
    }

    /** The panel as the stock page adds it: made for the counter, put over the page, started with the page. */
    private TradeNavigator openPanel(String counterId) {
        AppCompatActivity activity = host.get();
        TradeNavigator panel = service().createNavigatorForCounter(activity, counterId);
        activity.setContentView(panel.getView());
        panel.init(activity, counterId, null);
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void anOptionOpensTheOptionOrderForm() throws InterruptedException {
        String option = "OP/US/AAPL260116C200000";
        TradeNavigator panel = openPanel(option);
        assertTrue(panel instanceof OptionDetailDealView);
        FragmentManager fm = host.get().getSupportFragmentManager();
        waitUntil(() -> find(fm, OptionDealFragment.class) != null);
        OptionDealFragment form = find(fm, OptionDealFragment.class);
        View root = form.requireView();

        // The option's info row shows its name once the trade info is in.
        View info = root.findViewById(R.id.view_option_info);
        waitUntil(() -> info.getVisibility() == View.VISIBLE && info.findViewById(R.id.tv_deal_option_title) != null
                && "AAPL 260116 200.00 Call".equals(String.valueOf(((TextView) info.findViewById(R.id.tv_deal_option_title)).getText())));

        // The quantity starts at one contract and steps by one.
        View quantityView = root.findViewById(R.id.view_option_qty);
        EditText quantity = quantityView.findViewById(R.id.et_input);
        waitUntil(() -> "1".equals(quantity.getText().toString()));
        quantityView.findViewById(R.id.ib_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", quantity.getText().toString());
    }

    @Test
    public void aStockPanelFillsTheQuickFormWithThePickedPrice() throws InterruptedException {
        TradeNavigator panel = openPanel("ST/HK/700");
        assertTrue(panel instanceof StockDetailDealView);
        FragmentManager fm = host.get().getSupportFragmentManager();
        waitUntil(() -> find(fm, DealStockFragment.class) != null && find(fm, DealStockFragment.class).isAlive());
        DealStockFragment form = find(fm, DealStockFragment.class);
        waitUntil(() -> form.getOrderStockInfo() != null);

        // A price picked on the page (a book level) opens the drawer half-way with the form on that price.
        panel.setDirectionAndPrice("1", "380.4");
        shadowOf(Looper.getMainLooper()).idle();
        EditText price = form.requireView().findViewById(R.id.div_price).findViewById(R.id.et_input);
        waitUntil(() -> "380.4".equals(price.getText().toString()));
        TertiaryDrawerLayout drawer = panel.getView().findViewById(R.id.drawer_layout);
        assertEquals(DrawerState.HOVER, drawer.getDrawerState());
    }

    @Test
    public void aHoldingsTakeProfitPageOpensAfterTheTradePassword() throws InterruptedException {
        AppCompatActivity activity = host.get();
        service().openTradePage(activity, "ST/HK/700", "100");
        FragmentManager fm = activity.getSupportFragmentManager();
        String sheetTag = com.melritec.market.mvp.ui.utils.trade.PasswordInputBottomSheetDialog.class.getSimpleName();
        waitUntil(() -> fm.findFragmentByTag(sheetTag) != null || fm.findFragmentByTag("DealProfitLossDialog") != null);
        if (fm.findFragmentByTag(sheetTag) != null) {
            com.melritec.market.mvp.ui.utils.trade.PasswordInputBottomSheetDialog sheet =
                    (com.melritec.market.mvp.ui.utils.trade.PasswordInputBottomSheetDialog) fm.findFragmentByTag(sheetTag);
            ((EditText) sheet.getView().findViewById(com.melritec.market.R.id.market_trade_pwd_input)).setText("123456");
        }
        waitUntil(() -> fm.findFragmentByTag("DealProfitLossDialog") != null);
        DealProfitLossDialog dialog = (DealProfitLossDialog) fm.findFragmentByTag("DealProfitLossDialog");
        assertNotNull(dialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(collectText(dialog.requireView())).contains("100"));
    }

    private static StringBuilder collectText(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) out.append(collectText(g.getChildAt(i)));
        }
        return out;
    }
}
