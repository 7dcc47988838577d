package com.melritec.mdtrade.service;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.melritec.account.AccountManager;
import com.melritec.account.mvp.ui.activity.WelcomeActivity;
import com.melritec.android.libui.drawer.teriary.DrawerState;
import com.melritec.android.libui.drawer.teriary.TertiaryDrawerLayout;
import com.melritec.android.mdtrade.export.entity.BidSize;
import com.melritec.android.mdtrade.export.inter.TradeNavigator;
import com.melritec.android.mdtrade.export.service.MdTradeService;
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.TradeService;
import com.melritec.core.network.NetworkConfig;
import com.melritec.market.config.MarketPreferences;
import com.melritec.market.mvp.ui.utils.trade.PasswordInputBottomSheetDialog;
import com.melritec.mdtrade.dialogs.DealProfitLossDialog;
import com.melritec.mdtrade.fragment.DealStockFragment;
import com.melritec.mdtrade.fragment.OptionDealFragment;
import com.melritec.mdtrade.widget.normal.OptionDetailDealView;
import com.melritec.mdtrade.widget.normal.StockDetailDealView;
import com.melritec.trade.R;
import global.longbridge.libpierui.button.RoundButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The trade service other modules call at /mdtrade/service: the stock page's quick-trade panel for an option (
 * the option order form) and for a stock, and the take-profit / stop-loss page of a holding.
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
        await(loaded::get);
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

    /**
     * The panel as the stock page adds it: the page loads the counter into its deal view model, then the panel is made
     * for the counter, put over the page and started with the page.
     */
    private TradeNavigator openPanel(String counterId) {
        AppCompatActivity activity = host.get();
        StockDealViewModel model = new ViewModelProvider(activity).get(StockDealViewModel.class);
        model.setObserveEnabled(true);
        model.loadData(counterId, null, null);
        TradeNavigator panel = service().createNavigatorForCounter(activity, counterId);
        activity.setContentView(panel.getView());
        panel.init(activity, counterId, null);
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    /** Waits for the condition, and fails when it does not come. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        waitUntil(condition);
        assertTrue(condition.getAsBoolean());
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The option order form as the stock page opens it; its titled max loss follows the quantity. */
    @Test
    public void anOptionOpensTheOptionOrderForm() throws InterruptedException {
        String option = "OP/US/AAPL260116C190000";
        TradeNavigator panel = openPanel(option);
        assertTrue(panel instanceof OptionDetailDealView);
        FragmentManager fm = host.get().getSupportFragmentManager();
        await(() -> find(fm, OptionDealFragment.class) != null);
        OptionDealFragment form = find(fm, OptionDealFragment.class);
        View root = form.requireView();

        // The option's info row shows its name once the trade info is in.
        View info = root.findViewById(R.id.view_option_info);
        await(() -> info.getVisibility() == View.VISIBLE && info.findViewById(R.id.tv_deal_option_title) != null
                && "AAPL 260116 190.00 Call".equals(String.valueOf(((TextView) info.findViewById(R.id.tv_deal_option_title)).getText())));

        // The quantity starts at one contract and steps by one.
        View quantityView = root.findViewById(R.id.view_option_qty);
        EditText quantity = quantityView.findViewById(R.id.et_input);
        await(() -> "1".equals(quantity.getText().toString()));
        // The max profit / max loss row shows for one contract, and doubles with a second.
        View profitLoss = root.findViewById(R.id.view_option_profit_loss);
        await(() -> profitLoss.findViewById(R.id.tv_max_loss) != null
                && !String.valueOf(((TextView) profitLoss.findViewById(R.id.tv_max_loss)).getText()).isEmpty());
        TextView maxLoss = profitLoss.findViewById(R.id.tv_max_loss);
        // Each value under its title.
        String titles = collectText(profitLoss).toString();
        assertTrue(titles, titles.contains("Max profit") && titles.contains("Max loss") && titles.contains("Breakeven point"));
        // Bought at the ask of 6.25 or the last 6.20, 100 shares a contract: the premium is the most it can lose.
        BigDecimal one = new BigDecimal(maxLoss.getText().toString());
        assertTrue(one.compareTo(new BigDecimal("620")) >= 0 && one.compareTo(new BigDecimal("625")) <= 0);
        quantityView.findViewById(R.id.ib_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", quantity.getText().toString());
        assertEquals(0, one.multiply(BigDecimal.valueOf(2)).compareTo(new BigDecimal(maxLoss.getText().toString())));
        // The amount row: price times quantity times the contract's 100 shares, on two decimals.
        TextView amount = root.findViewById(R.id.view_option_amount).findViewById(R.id.tv_market_amount);
        String price = ((TextView) root.findViewById(R.id.view_option_price).findViewById(R.id.et_input)).getText().toString();
        assertEquals(new BigDecimal(price).multiply(BigDecimal.valueOf(200)).setScale(2).toPlainString(), amount.getText().toString());

        // Buy one contract: the lot is one contract, so no step calls it an odd lot on the way to the order's
        // confirm sheet.
        quantityView.findViewById(R.id.ib_minus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.view_option_place_order).findViewById(R.id.tv_place_order).performClick();
        View sure = null;
        for (int step = 0; step < 6 && sure == null; step++) {
            await(() -> find(fm, DialogFragment.class) != null);
            DialogFragment dialog = find(fm, DialogFragment.class);
            String texts = collectText(dialog.requireView()).toString();
            assertFalse(texts, texts.contains("odd-lot"));
            sure = dialog.requireView().findViewById(R.id.market_order_check_sure);
            if (sure != null) {
                View sheet = dialog.requireView();
                await(() -> collectText(sheet).toString().contains("|1 contracts|"));
            } else {
                lastButton(dialog.requireView()).performClick();
                waitUntil(() -> find(fm, DialogFragment.class) != dialog);
            }
        }
        assertNotNull(sure);
    }

    /** A stock's quick-trade drawer opens on a picked price with the form filled, and its Buy runs the pre-trade check chain. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aStockPanelFillsTheQuickFormWithThePickedPrice() throws InterruptedException {
        TradeNavigator panel = openPanel("ST/HK/700");
        assertTrue(panel instanceof StockDetailDealView);
        FragmentManager fm = host.get().getSupportFragmentManager();
        await(() -> find(fm, DealStockFragment.class) != null && find(fm, DealStockFragment.class).isAlive());
        DealStockFragment form = find(fm, DealStockFragment.class);
        // The drawer's form has loaded its counter into its order (the lot, 100, is its quantity step) and its quote, as
        // the page has when a price is picked on it: the quote's book, put in later, would push the form's price down
        // below the drawer, which scrolls to the price only as it opens.
        await(() -> form.dealParams().getQtyStepByOrderType() == 100 && form.getQuoteDetail() != null);

        // A price picked on the page (a book level) opens the drawer half-way with the form on that price.
        panel.setDirectionAndPrice("1", "380.4");
        shadowOf(Looper.getMainLooper()).idle();
        EditText price = form.requireView().findViewById(R.id.div_price).findViewById(R.id.et_input);
        await(() -> "380.4".equals(price.getText().toString()));
        TertiaryDrawerLayout drawer = panel.getView().findViewById(R.id.drawer_layout);
        assertEquals(DrawerState.HOVER, drawer.getDrawerState());
        // At rest the opaque pane shows the form's price over its Buy bar, both whole within the drawer.
        assertNotNull(panel.getView().findViewById(R.id.quick_deal_view).getBackground());
        View bar = form.requireView().findViewById(R.id.container);
        await(() -> inView(price, drawer) && inView(bar, drawer));

        // Buy on the drawer's form starts the pre-trade check chain: its first step's dialog shows.
        View quantityView = form.requireView().findViewById(R.id.div_quantity);
        quantityView.findViewById(R.id.ib_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100", ((EditText) quantityView.findViewById(R.id.et_input)).getText().toString());
        form.requireView().findViewById(R.id.container).findViewById(R.id.tv_place_order).performClick();
        await(() -> find(fm, DialogFragment.class) != null);
    }

    /** A guest's Buy on the drawer asks to sign in first, as the stock page's bar does: no order check starts. */
    @Test
    public void aGuestsDrawerBuyAsksToSignIn() throws InterruptedException {
        AccountManager.getInstance().logout();
        TradeNavigator panel = openPanel("ST/HK/700");
        FragmentManager fm = host.get().getSupportFragmentManager();
        await(() -> find(fm, DealStockFragment.class) != null && find(fm, DealStockFragment.class).isAlive());
        DealStockFragment form = find(fm, DealStockFragment.class);
        panel.setDirectionAndPrice("1", "380.4");
        shadowOf(Looper.getMainLooper()).idle();
        form.requireView().findViewById(R.id.container).findViewById(R.id.tv_place_order).performClick();
        await(() -> shadowOf(host.get()).peekNextStartedActivity() != null);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(find(fm, DialogFragment.class));
    }

    /** The take-profit / stop-loss page of a holding opens once the trade password is in, with its stock's name and quantity. */
    @Test
    public void aHoldingsTakeProfitPageOpensAfterTheTradePassword() throws InterruptedException {
        DealProfitLossDialog dialog = openTakeProfitPageThroughThePassword();
        assertNotNull(dialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(collectText(dialog.requireView())).contains("100"));
        // It names the holding's stock.
        await(() -> String.valueOf(collectText(dialog.requireView())).contains("Tencent"));
    }

    /**
     * A take-profit price that is placed while the stop-loss price is refused (off its tick) is not placed again when the
     * corrected stop loss is confirmed: the holding gets one sell order for each price.
     */
    @Test
    public void aConfirmAfterARefusedPricePlacesOnlyThatPrice() throws InterruptedException {
        DealProfitLossDialog dialog = openTakeProfitPageThroughThePassword();
        FragmentManager fm = host.get().getSupportFragmentManager();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup form = (android.view.ViewGroup) dialog.requireView();
        EditText loss = (EditText) form.getChildAt(3);
        ((EditText) form.getChildAt(2)).setText("400.00");
        // 350.10 is off the 0.20 tick of prices from 200 to 500.
        loss.setText("350.10");
        View confirm = form.getChildAt(4);
        confirm.performClick();
        StandInServer server = StandInServer.shared();
        JsonArray placed = server.state("trade_conditions", JsonArray::new);
        await(() -> conditionCalls(server) == 2 && placed.size() == 1 && loss.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        loss.setText("350.00");
        confirm.performClick();
        await(() -> fm.findFragmentByTag("DealProfitLossDialog") == null);
        List<String> triggers = new ArrayList<>();
        for (JsonElement c : placed) triggers.add(c.getAsJsonObject().get("trigger_price").getAsString());
        assertEquals("[400.00, 350.00]", triggers.toString());
    }

    /** The page made again on a rotation still places its price as a sell order of the holding's stock. */
    @Test
    public void theTakeProfitPageMadeAgainOnARotationPlacesForItsStock() throws InterruptedException {
        openTakeProfitPageThroughThePassword();
        host.recreate();
        FragmentManager fm = host.get().getSupportFragmentManager();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup form = (android.view.ViewGroup) ((DealProfitLossDialog) fm.findFragmentByTag("DealProfitLossDialog")).requireView();
        assertEquals("100", ((EditText) form.getChildAt(1)).getText().toString());
        ((EditText) form.getChildAt(2)).setText("400.00");
        form.getChildAt(4).performClick();
        StandInServer server = StandInServer.shared();
        await(() -> conditionCalls(server) == 1);
        JsonArray placed = server.state("trade_conditions", JsonArray::new);
        assertEquals(1, placed.size());
        assertEquals("ST/HK/700", placed.get(0).getAsJsonObject().get("counter_id").getAsString());
    }

    /** Opens the take-profit page of the 100 Tencent holding, through the trade password that a locked trade asks first. */
    private DealProfitLossDialog openTakeProfitPageThroughThePassword() throws InterruptedException {
        AppCompatActivity activity = host.get();
        // Trade is locked (no unlock yet, an account that checks trades): the password is asked first.
        ((TradeService) ARouter.getInstance().build("/market/service").navigation()).clearTradeSession();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).getFirstCapitalAccount().check_trade = true;
        // The fingerprint guide (face_fingerprint_settings) is past its offers, so the page follows the password.
        MarketPreferences.setFingerprintBoot(3);
        service().openTradePage(activity, "ST/HK/700", "100");
        FragmentManager fm = activity.getSupportFragmentManager();
        String sheetTag = PasswordInputBottomSheetDialog.class.getSimpleName();
        await(() -> fm.findFragmentByTag(sheetTag) != null);
        assertNull(fm.findFragmentByTag("DealProfitLossDialog"));
        PasswordInputBottomSheetDialog sheet = (PasswordInputBottomSheetDialog) fm.findFragmentByTag(sheetTag);
        ((EditText) sheet.requireView().findViewById(com.melritec.market.R.id.market_trade_pwd_input)).setText("123456");
        await(() -> fm.findFragmentByTag("DealProfitLossDialog") != null);
        return (DealProfitLossDialog) fm.findFragmentByTag("DealProfitLossDialog");
    }

    private static int conditionCalls(StandInServer server) {
        int n = 0;
        for (StandInServer.Req r : server.calls) if (r.method.equals("POST") && r.path.equals("/v1/trade/conditions")) n++;
        return n;
    }

    /** A counter is tradable once its quote is preloaded (one never loaded is not known); a price goes down onto its tick. */
    @Test
    public void answersTradabilityAfterPreloadAndPutsAPriceOnItsTick() throws InterruptedException {
        AtomicBoolean preloaded = new AtomicBoolean();
        service().preloadCounters(Collections.singletonList("ST/HK/700"), () -> {
            preloaded.set(true);
            return Unit.INSTANCE;
        });
        await(preloaded::get);
        assertEquals(Boolean.TRUE, service().isTradableCounter("ST/HK/700"));
        assertNull(service().isTradableCounter("ST/HK/00001"));
        // 10.037 in the 0.02 band above 10 goes down to 10.02.
        List<BidSize> bands = Arrays.asList(new BidSize("0", "10", "0.01"), new BidSize("10", "20", "0.02"));
        assertEquals(10.02, service().roundPriceToBidSize(bands, "ST/HK/700", 10.037), 1e-9);
    }

    /** The view shows whole on the screen, above the drawer's bottom. */
    private static boolean inView(View view, View drawer) {
        Rect shown = new Rect();
        Rect bounds = new Rect();
        drawer.getGlobalVisibleRect(bounds);
        return view.getHeight() > 0 && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && shown.bottom <= bounds.bottom;
    }

    private static View lastButton(View view) {
        View found = view instanceof RoundButton && view.getVisibility() == View.VISIBLE ? view : null;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View button = lastButton(((android.view.ViewGroup) view).getChildAt(i));
            if (button != null) found = button;
        }
        return found;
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
