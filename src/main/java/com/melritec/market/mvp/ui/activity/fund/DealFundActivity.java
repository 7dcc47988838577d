/*
 * Runs the fund order screen, which buys when dealType is "1" and sells for "2", for the fund
 * named by fundToken. initViews wires the views and asks the presenter for deal info. The
 * presenter's replies (onDealInfo, then onAvailableWithdraw or onFinancing on the buy side) fill
 * shared fields such as dealInfo, availableWithdraw, fundFinancing and the max-sell values, and
 * end in bindFundInfo. bindFundInfo attaches the input watchers. Those watchers check each typed
 * value against balances, limits and holding rules, then push the accepted amount or units into
 * the presenter, which enables the submit button through its check listener. Submitting runs trade
 * verification, then validateOrder, then onOrderValidated, which places the order and opens its
 * detail page.
 */
package com.melritec.market.mvp.ui.activity.fund;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melritec.android.libui.widget.StepChooseView;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.dataCenter.base.DataCenterBase;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.AvailableWithdraw;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.global.entity.WUTHold;
import com.melritec.common.manager.CurrencyManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.router.service.UTService;
import com.melritec.common.router.service.WealthService;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.dialog.AccountShowOption;
import com.melritec.common.uiLib.dialog.CapitalAccountSelectDialogFragment;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.utils.DocumentUtils;
import com.melritec.common.utils.GridSpaceItemDecoration;
import com.melritec.common.utils.LabelParseUtils;
import com.melritec.common.utils.ToastUtils;
import com.melritec.common.utils.VendorFeatureConfig;
import com.melritec.common.utils.track.TrackUtils2;
import com.melritec.common.webview.FundNavigator;
import com.melritec.common.webview.LBJsApi;
import com.melritec.core.image.ImageLoader;
import com.melritec.core.multilingual.LanguageUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.NumberFormatter;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.core.uitls.TextViewUtils;
import com.melritec.core.uitls.ViewUtils;
import com.melritec.market.R;
import com.melritec.market.databinding.MarketActivityDealFundBinding;
import com.melritec.market.mvp.model.DealFundModel;
import com.melritec.market.mvp.model.entity.FundDealInfo;
import com.melritec.market.mvp.model.entity.FundFinancing;
import com.melritec.market.mvp.model.entity.FundFinancingInterest;
import com.melritec.market.mvp.model.entity.FundOrderResult;
import com.melritec.market.mvp.model.entity.FundOrderValidate;
import com.melritec.market.mvp.presenter.FundOrderPresenter;
import com.melritec.market.mvp.ui.adapter.fund.FundFileAdapter;
import com.melritec.market.mvp.ui.dialog.FundFinancingConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import eventbus.EventBusHelper;

import listener.AccountChangeListener;
import listener.ViewClickListener;
import callback.RequestCallback;
import watcher.SimpleTextWatcher;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import contract.DealPageHost;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

import orderevent.OrderResultEvent;

import event.H5NotifyEvent;

@Route(path = "/fund/deal")
public class DealFundActivity extends FBaseActivity<FundOrderPresenter> implements DealPageHost.Callback, DataCenterBase.DataCallback, AccountChangeListener {
    /**
     * "1" selects the buy layout and "2" the sell layout. Tracking codes and several labels treat
     * every value other than "1" as the sell side.
     */
    @Autowired(name = "dealType")
    public String dealType = "1";
    /**
     * Identifies the fund in every presenter request. It also replaces "{counter_id}" in statement
     * text, and its "PE" prefix picks the analytics page name. If it is empty, the screen closes
     * through finishDelay at the end of initViews.
     */
    @Autowired(name = "counter_id")
    public String fundToken = "";
    MarketActivityDealFundBinding mBinding;
    private final TradeService tradeService = AppRoutes.instance.tradeService().navigate().get();
    private final WealthService wealthService = AppRoutes.instance.wealthService().navigate().get();
    private final AccountService accountService = AppRoutes.instance.accountService().navigate().get();
    private final UTService utService = AppRoutes.instance.utService().navigate().get();

    /**
     * Message id for the debounced buy fee estimate. setupBuyEstimate schedules it, the handler
     * runs it, and onDestroy clears it.
     */
    private static final int MSG_ESTIMATE_BUY = 77;
    /**
     * Request code passed when opening currency exchange. onActivityResult matches it to reload
     * the buy balance.
     */
    private static final int REQUEST_CODE_TRADE_ACTION = 10;

    /**
     * Null until the first onDealInfo reply. Most fill and check methods return early or skip
     * parts while it is null.
     */
    private FundDealInfo dealInfo;
    private FundFinancing fundFinancing;
    private AvailableWithdraw availableWithdraw;
    /**
     * Set by onAvailableWithdraw to the current amount when borrowing is supported, and to the
     * limit amount otherwise. updateCashPower compares input against it to warn about exceeding
     * the balance.
     */
    private String currentBalance = "";
    /**
     * Stays null until updateBuyLimitText stores a non-empty limit with the buy-max feature on; it
     * is not cleared afterwards. While set, it caps buy input and serves as the max for the buy
     * step chooser.
     */
    private String buyLimit = null;
    /**
     * Set to true when an account dialog or selector is shown, and read back through
     * isDialogShowing.
     */
    private boolean dialogShowing = false;
    private FundFileAdapter fileAdapter;
    /**
     * Holdings minus frozen units, floored to unitDecimalPlaces. It is recomputed by
     * updateSellInfo and caps unit-mode sells; a typed value equal to it takes the full-sell path.
     */
    private String maxSellShare = "";
    /**
     * Cash value of maxSellShare at the bid price, floored to 2 decimals. It caps amount-mode
     * sells and triggers the full-sell path when matched.
     */
    private String maxSellAmount = "";
    /**
     * Scale for sell unit input and unit estimates. It comes from dealInfo when that is
     * non-negative, else 3 when there is no holding, else is derived from the holding units.
     */
    private int unitDecimalPlaces = 0; // 卖单位位数
    /**
     * Units that the current sell input would redeem. updateSellEstimate sets it, and the sell
     * watcher subtracts it from maxSellShare to get the holding left after the sale.
     */
    private String estimatedQuantity = "";
    /**
     * Cached for the sell error text, in units and in cash respectively. Each is set only when the
     * holding has a non-zero frozen quantity.
     */
    private String frozenShare = "";
    private String frozenAmount = "";
    /**
     * Decimal places for every cash figure: sell amounts, buy step values and estimated redemption
     * cash.
     */
    private final int fixedDecimals = 2;
    /**
     * Updated only by the buy watcher. updateFinancingPower, updateCashPower, requestRemainingCash
     * and onFinancingInterest all read it.
     */
    private BigDecimal inputAmount = BigDecimal.ZERO;// 买入输入的金额

    /**
     * Runs on the main looper of the creating thread. Because the handler reads the input text
     * when the message fires, the fee request always uses the latest typed amount, not the one
     * that scheduled it.
     */
    private final android.os.Handler messageHandler = new android.os.Handler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // The isDestroyed check drops an estimate that was still queued when the activity went
            // away; onDestroy also removes pending messages.
            if (msg.what == MSG_ESTIMATE_BUY && !isDestroyed()) {
                mBinding.buyLayout.feeEstimateText.setText(com.melritec.android.mdwealth.export.R.string.wealth_exchange_estimating);
                String amount = mBinding.buyLayout.amountInput.getEditableText().toString();
                mPresenter.requestFundFee(DealFundActivity.this, fundToken, "Buy", amount);
            }
            return true;
        }
    });

    @Override
    public void setupComponent() {
        mPresenter = new FundOrderPresenter(new DealFundModel());
        // The presenter decides when the order is complete, and this callback turns the submit
        // button on or off. (Set here: the base runs initParams before the presenter exists.)
        mPresenter.setCheckListener(this::setBuyButtonEnabled);
    }

    @Override
    protected int getLayoutId() {
        return 0;// 设置contentView为0 使用 MarketActivityDealFundBinding 创建view
    }

    /**
     * Inflates the view-binding layout that every other method reaches through mBinding.
     * getLayoutId returns 0, so no layout resource is set by id.
     */
    @Override
    protected void initContentView() {
        // 使用 MarketActivityDealFundBinding 创建view
        mBinding = MarketActivityDealFundBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
    }

    @Override
    protected void initParams() {
    }

    /**
     * Wires listeners, picks the buy or sell layout, and starts the deal-info request. It then
     * fills the account row and empty placeholders, so the page renders before any data arrives.
     */
    @Override
    protected void initViews() {
        mBinding.accountLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                onSwitchAccount();
            }
        });
        // One listener is shared by the scroll view, the content and both layouts, so taps outside
        // an input hide the soft keyboard.
        ViewClickListener l = new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                FundDealDialogsKt.hideSoftInput(DealFundActivity.this);
            }
        };
        mBinding.scrollView.setOnClickListener(l);
        mBinding.contentLayout.setOnClickListener(l);
        mBinding.buyLayout.getRoot().setOnClickListener(l);
        mBinding.sellLayout.getRoot().setOnClickListener(l);

        // The tracking code chosen here ("70005" for buy, "70006" otherwise) must match the one in
        // onDestroy's trackPageEnd.
        if ("1".equals(dealType)) {
            LbTrackerManager.trackPageStart("70005");
        } else {
            LbTrackerManager.trackPageStart("70006");
        }

        // Starts the data chain. Its reply arrives in onDealInfo, which fires the buy-side
        // follow-up request or binds the sell page directly.
        mPresenter.requestDealInfo(fundToken);
        mBinding.titleBar.getTitleBarLeftBtn().setOnClickListener(view -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mBinding.titleBar.getTitleBarTitle().setText(CommonConst.FUND_DEAL_TYPE.getTitle(dealType));
        mBinding.titleBar.getTitleBarRightBtn().setOnClickListener(view -> {
            FundNavigator.openTradeRules(fundToken, dealType.equalsIgnoreCase("1"));

            if ("1".equals(dealType)) {
                TrackUtils2.instance.track("place_order_button",
                        "trade_rules",
                        fundToken,
                        null);
                LbTrackerManager.trackClick("70005", 1);
            } else {
                LbTrackerManager.trackClick("70006", 1);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Only "1" and "2" change which layout is visible. Only the sell case registers with
        // utService, and onDestroy removes that registration.
        if ("1".equals(dealType)) {
            mBinding.buyLayout.getRoot().setVisibility(View.VISIBLE);
            mBinding.sellLayout.getRoot().setVisibility(View.GONE);
            mBinding.submitButton.setText(com.melritec.android.mdtrade.export.R.string.market_fund_place_order_buy);
        } else if ("2".equals(dealType)) {
            mBinding.buyLayout.getRoot().setVisibility(View.GONE);
            mBinding.sellLayout.getRoot().setVisibility(View.VISIBLE);
            mBinding.submitButton.setText(com.melritec.android.mdtrade.export.R.string.market_fund_place_order_sell);
            utService.addUtWatcher(this);
        }

        // The agree view reports its checkbox through setAgreementChecked, so the presenter's
        // agreed flag follows it.
        mBinding.agreeView.init(dealType, this::setAgreementChecked, getSupportFragmentManager());// 风险提示

        mBinding.statementCheckBox.setOnCheckedChangeListener(this::onAgreementToggled);

        mBinding.statementText.setMovementMethod(LinkMovementMethod.getInstance());

        // Built with 3000L as the listener's constructor argument. The handler returns without
        // action when the presenter's check listener has turned the button off.
        mBinding.submitButton.setOnClickListener(new ViewClickListener(3000L) {
            @Override
            public void onViewClick(View v) {
                if (!mBinding.submitButton.isEnabled()) {
                    return;
                }

                // Both deal types go through verifyTradeAndSubmit; only the buy branch also sends
                // tracking with the presenter's amount and dividend channel.
                if ("1".equals(dealType)) {
                    verifyTradeAndSubmit();
                    TrackUtils2.instance.track("place_order_button",
                            "placing_order",
                            fundToken,
                            null);

                    Map<String, String> map = new HashMap<>();
                    if ("1".equals(dealType)) {
                        map.put("direction", "买入");
                        map.put("money", mPresenter.getAmount());
                        String channel = mPresenter.getChannel();
                        // Channel "2" is labelled as reinvest and "4" as cash payout, matching the
                        // dividend texts that bindFundInfo shows for the same codes.
                        if (channel.equalsIgnoreCase("2")) {
                            map.put("bonus_way", "分红再投资");
                        } else if (channel.equalsIgnoreCase("4")) {
                            map.put("bonus_way", "现金分红");
                        }
                        LbTrackerManager.trackEventWithParams("70005", 10, fundToken, map);
                    } else {
                        map.put("direction", "卖出");
                        map.put("money", mPresenter.getInterestAmount());
                        LbTrackerManager.trackEventWithParams("70006", 8, fundToken, map);
                    }

                } else if ("2".equals(dealType)) {
                    verifyTradeAndSubmit();
                }
            }
        });

        // Any scroll hides the keyboard, the same as a tap outside the inputs.
        mBinding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);

        // Opening financing details starts requestRemainingCash. Its interest reply comes back in
        // onFinancingInterest, which shows the confirm dialog.
        mBinding.buyLayout.financingDetail.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                requestRemainingCash();
            }
        });

        // Registers for trade and account changes, then binds the first capital account. The
        // following calls render empty PDF, statement and field states until deal info arrives.
        accountService.addTradeListener(this);
        bindCapitalAccount(accountService.getFirstCapitalAccount());
        setupPdfList(null);
        bindStatementAndAgreement(null);
        FundDealDialogsKt.clearFieldViews(this);
        setupRedeemByAmount();

        // Checked last, so a missing counter_id still leaves a fully wired page while the delayed
        // finish runs.
        if (TextUtils.isEmpty(fundToken)) {
            finishDelay();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity for onH5NotifyEvent; onDestroy unregisters it.
        EventBusHelper.register(this);
        Window window = getWindow();
        // Pan mode keeps the focused amount input visible above the soft keyboard without resizing
        // the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Stores the deal info and shows the sell mode switch if the bid price allows it. On the buy
     * side it fetches financing or cash buying power, and that reply calls bindFundInfo; the sell
     * side binds at once.
     */
    @Override
    public void onDealInfo(FundDealInfo fundDetailInfo) {
        if (fundDetailInfo == null) return;
        dealInfo = fundDetailInfo;
        setupRedeemByAmount();
        if ("1".equals(dealType)) {
            // When financing is on, the financing rows replace the cash rows and onFinancing is
            // the next callback. Otherwise onAvailableWithdraw follows, with rebuildPage true so
            // it binds the page.
            if (VendorFeatureConfig.instance.isFundFinancingEnabled()) {
                mBinding.buyLayout.financingLayout.setVisibility(View.VISIBLE);
                mBinding.buyLayout.cashLayout.setVisibility(View.GONE);
                mPresenter.requestFinancing(fundToken, fundDetailInfo.getCurrency());
            } else {
                mBinding.buyLayout.financingLayout.setVisibility(View.GONE);
                mBinding.buyLayout.cashLayout.setVisibility(View.VISIBLE);
                mPresenter.requestAvailableWithdraw(fundToken, fundDetailInfo.getCurrency(), true);
            }
        } else {
            bindFundInfo(dealInfo);
        }
    }

    /**
     * Fills the buy balance rows from the withdrawable data. rebuildPage is true only for the
     * first load from onDealInfo; later refreshes (after exchange, or on an H5 notify event) only
     * update the balance figures.
     */
    @Override
    public void onAvailableWithdraw(AvailableWithdraw availableWithdraw, boolean rebuildPage) {
        if (availableWithdraw == null) return;
        this.availableWithdraw = availableWithdraw;
        mBinding.buyLayout.balanceLabel.setText(getString(R.string.market_currency_amount2, CurrencyManager.getInstance().getCurrencySimpleName(dealInfo.getCurrency())));

        // When borrowing is supported, the convert row shows the total amount and the balance
        // shows the current amount. Otherwise both come from the limit amount, and the balance
        // gets a deducted-debit suffix.
        boolean bankRightsSwitch = availableWithdraw.isBorrowSupported();
        String buyAmount = bankRightsSwitch ? availableWithdraw.getTotalAmount() : availableWithdraw.getLimitAmount();
        mBinding.buyLayout.convertText.setText(NumberFormatter.formatNumber(buyAmount) + " " + dealInfo.getCurrency() + " " + getString(R.string.market_fund_convert_into));

        currentBalance = bankRightsSwitch ? availableWithdraw.getCurrentAmount() : availableWithdraw.getLimitAmount();
        String currentBalance = NumberFormatter.formatNumber(this.currentBalance) + " " + dealInfo.getCurrency();
        if (bankRightsSwitch) {
            mBinding.buyLayout.convertLabel.setVisibility(View.VISIBLE);
            mBinding.buyLayout.convertText.setVisibility(View.VISIBLE);
            mBinding.buyLayout.balanceText.setText(currentBalance);
        } else {
            mBinding.buyLayout.convertLabel.setVisibility(View.GONE);
            mBinding.buyLayout.convertText.setVisibility(View.GONE);
            mBinding.buyLayout.balanceText.setText(currentBalance + getString(R.string.market_fund_deducted_debit));
        }

        // Must run before the step chooser so that a stored buyLimit, when present, becomes the
        // chooser's maximum instead of the balance.
        updateBuyLimitText();
        setupBuyStepChooser(TextUtils.isEmpty(buyLimit) ? this.currentBalance : buyLimit);
        // The exchange button is shown only when an "exchange" entry menu exists, borrowing is not
        // supported and the balance is zero or below. It opens exchange for the fund's currency,
        // and the result returns to onActivityResult.
        TextView exchangeBtn = mBinding.buyLayout.exchangeButton;
        TextViewUtils.setBold(exchangeBtn);

        // 兑换入口控制
        if (AppRoutes.instance.wealthService().navigate().get().getEntryMenu("exchange") != null && !bankRightsSwitch &&
                NumberUtils2.toDouble(this.currentBalance) <= 0) {
            exchangeBtn.setVisibility(View.VISIBLE);
        } else {
            exchangeBtn.setVisibility(View.GONE);
        }
        String market = dealInfo.getCurrency();
        exchangeBtn.setOnClickListener(view -> {
            openCurrencyExchange(market, view);
        });

        if (rebuildPage) {
            bindFundInfo(dealInfo);
        }
    }

    /**
     * Needs dealInfo for the currency; a reply that arrives without it is ignored. The info icon
     * and click on the buying-power text appear only when the tenant configures an intro URL.
     */
    @Override
    public void onFinancing(FundFinancing fundFinancing) {
        if (fundFinancing == null || dealInfo == null) return;
        this.fundFinancing = fundFinancing;
        // 融资入口
        String financingDocUrl = TenantConfigManager.getInstance().getUrlValue("fund_buying_power_intro");
        if (TextUtils.isEmpty(financingDocUrl)) {
            mBinding.buyLayout.buyingPowerText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            mBinding.buyLayout.buyingPowerText.setOnClickListener(null);
        } else {
            mBinding.buyLayout.buyingPowerText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.market_ic_tip_info, 0);
            mBinding.buyLayout.buyingPowerText.setOnClickListener(view -> {
                AppRoutes.instance.openWebViewWithUrl(financingDocUrl).navigate();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        // Resets the cash, divider, hint, detail and warning rows to the default layout.
        // updateFinancingPower later shows the financing rows when input exceeds cash power.
        mBinding.buyLayout.cashLabel.setVisibility(View.VISIBLE);
        mBinding.buyLayout.cashText.setVisibility(View.VISIBLE);
        mBinding.buyLayout.financingDivider.setVisibility(View.GONE);
        mBinding.buyLayout.financingHint.setVisibility(View.GONE);
        mBinding.buyLayout.financingDetail.setVisibility(View.GONE);
        mBinding.buyLayout.financingWarnText.setVisibility(View.GONE);

        String market = dealInfo.getCurrency() + " ";
        String remainingCash = getString(R.string.market_fund_currency_cash);
        remainingCash = LanguageUtils.isChinese() ? market + remainingCash : remainingCash;
        mBinding.buyLayout.cashLabel.setText(remainingCash);
        mBinding.buyLayout.cashText.setText(String.format("%s%s", market, NumberFormatter.formatNumber(fundFinancing.getCashBuyingPower())));
        // Each mode shows a different buying-power figure: margin power, unified cash power, or
        // the currency's own cash power. Single-currency mode hides the separate cash row because
        // the buying-power row already shows the same cash.
        if ("margin".equals(fundFinancing.getBuyingPowerMode())) {
            mBinding.buyLayout.buyingPowerLabel.setText(getString(R.string.market_fund_margin_buy));
            mBinding.buyLayout.buyingPowerText.setText(String.format("%s%s", market, NumberFormatter.formatNumber(fundFinancing.getMarginBuyingPower())));
        } else if ("multi_currency_cash".equals(fundFinancing.getBuyingPowerMode())) {
            mBinding.buyLayout.buyingPowerLabel.setText(getString(R.string.market_fund_total_cash_buy));
            mBinding.buyLayout.buyingPowerText.setText(String.format("%s%s", market, NumberFormatter.formatNumber(fundFinancing.getUnifiedCashBuyingPower())));
        } else if ("single_currency_cash".equals(fundFinancing.getBuyingPowerMode())) {
            mBinding.buyLayout.buyingPowerLabel.setText(remainingCash);
            mBinding.buyLayout.buyingPowerText.setText(String.format("%s%s", market, NumberFormatter.formatNumber(fundFinancing.getCashBuyingPower())));

            mBinding.buyLayout.cashLabel.setVisibility(View.GONE);
            mBinding.buyLayout.cashText.setVisibility(View.GONE);
            // The other-currency debt warning includes the currency only in Chinese; other
            // languages pass an empty string for the format argument.
            if (fundFinancing.getOtherCurrencyDebtHint()) {
                mBinding.buyLayout.financingDivider.setVisibility(View.VISIBLE);
                mBinding.buyLayout.financingWarnText.setVisibility(View.VISIBLE);
                if (LanguageUtils.isChinese()) {
                    mBinding.buyLayout.financingWarnText.setText(getString(R.string.market_fund_financing_warn, dealInfo.getCurrency()));
                } else {
                    mBinding.buyLayout.financingWarnText.setText(getString(R.string.market_fund_financing_warn, ""));
                }
            } else {
                mBinding.buyLayout.financingDivider.setVisibility(View.GONE);
                mBinding.buyLayout.financingWarnText.setVisibility(View.GONE);
            }
        }
        // The step chooser here scales from cash buying power; onAvailableWithdraw uses the
        // balance or buyLimit instead.
        setupBuyStepChooser(fundFinancing.getCashBuyingPower());
        bindFundInfo(dealInfo);
    }

    /**
     * Builds the financing confirm dialog from the current input, the cash held, the estimated
     * remaining cash and the interest figures. The dialog appears only when dealInfo and
     * fundFinancing are both loaded.
     */
    @Override
    public void onFinancingInterest(FundFinancingInterest fundFinancingInterest, String remainingCash) {
        if (fundFinancingInterest == null || dealInfo == null || fundFinancing == null) return;
        String market = dealInfo.getCurrency() + " ";
        String pre = getString(R.string.market_fund_financing_approx) + " ";
        String marketAmount = market + NumberFormatter.formatFixed(inputAmount.toPlainString(), 2);// 本次买入金额
        String currentBalance = market + NumberFormatter.formatFixed(fundFinancing.getCashAmount(), 2);// 当前现金
        String estimatedUsableCash = pre + market + NumberFormatter.formatFixed(remainingCash, 2);// 预计
        BigDecimal financingInterestRate = NumberUtils2.toBigDecimal(fundFinancingInterest.getFinancingInterestRate());
        // The rate is turned into a percentage and rounded down to 2 places: 0.05678 × 100 =
        // 5.678, which becomes "5.67%".
        String minRate = financingInterestRate.multiply(BigDecimal.valueOf(100L)).setScale(2, RoundingMode.FLOOR).toPlainString() + "%";
        String debtInterest = pre + market + NumberFormatter.formatFixed(fundFinancingInterest.getDebitInterest(), 2);
        String phraseText = TenantConfigManager.getInstance().getLocalizedValue("fund_sub_order_cash_amount_desc");
        String financingText = TenantConfigManager.getInstance().getLocalizedValue("fund_sub_order_margin_amount_desc");
        FundFinancingConfirmDialog.show(getSupportFragmentManager(), marketAmount, currentBalance, estimatedUsableCash, minRate, debtInterest, phraseText, financingText);
    }

    @Override
    public void showRiskTip(String message, int level, int eventType) {
        FundDealDialogsKt.showRiskNotMatchDialog(this, message, level, eventType);
    }

    /**
     * The left button just dismisses. The right button opens the redo URL in a web view with
     * LBJsApi and then dismisses.
     */
    @Override
    public void onRiskExpired(String redoUrl) {
        CommonDialog commonDialog = CommonDialog.newInstance(getString(R.string.market_dialog_risk_expired_title), getString(R.string.market_dialog_risk_expired_content));
        commonDialog.setLeftBtn(R.string.market_dialog_fund_return, view -> {
            commonDialog.dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        commonDialog.setRightBtn(R.string.market_dialog_fund_redo_risk, view -> {
            AppRoutes.instance.openWebViewWithApi(redoUrl, LBJsApi.class).navigate();
            commonDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        commonDialog.show(this);
    }

    /**
     * Sends the check result to tracking first, then shows a toast on failure. On success, status
     * "ai" or "pi" opens a qualification dialog with the message as its token, and any other
     * status shows the message in a confirm dialog.
     */
    @Override
    public void onTradeCheckResult(boolean isSuccess, String message, String status) {
        if ("1".equals(dealType)) {
            LbTrackerManager.trackEvent("70005", 11, message);
        } else {
            LbTrackerManager.trackEvent("70006", 9, message);
        }
        if (!isSuccess) {
            ToastUtils.show(message);
            return;
        }
        if ("ai".equals(status)) {
            openQualificationPage(message, "ai_certification", R.string.market_fund_qualified_investor);
        } else if ("pi".equals(status)) {
            openQualificationPage(message, "fund_pi", R.string.market_fund_professional_investor);
        } else {
            CommonDialog commonDialog = CommonDialog.newInstance("", message);
            commonDialog.setDismissRightBtn(com.melritec.common.R.string.comm_affirm);
            commonDialog.show(this);
        }

    }

    /**
     * After validation succeeds, places the order using the validation's auth token. Of the
     * incoming arguments, only market, ucode, amount, currency, account and checkFinancing are
     * used. The fixed strings are passed through as given.
     */
    @Override
    public void onOrderValidated(FundOrderValidate fundOrderValidate, String market, String ucode, String amountStr, String currency, String
            amount, String ratio, String account, boolean checkFinancing) {
        if (fundOrderValidate == null) return;
        mPresenter.submitOrder(fundToken, ucode, dealInfo.getCurrency(), amount, null,
                "2", currency, account, "1", "true", fundOrderValidate.getAuth_token(), checkFinancing, new RequestCallback<FundOrderResult>() {

                    @Override
                    public void onReqSuccess(FundOrderResult data) {
                        // ucode is compared with "buy" to choose the tracking code; any other
                        // value is tracked as a sell.
                        if ("buy".equalsIgnoreCase(ucode)) {
                            LbTrackerManager.trackEvent("70005", 12, data.getId());
                        } else {
                            LbTrackerManager.trackEvent("70006", 10, data.getId());
                        }
                        // Wealth is refreshed and an OrderResultEvent is posted before the detail
                        // page opens, so other listeners see the new order. Then this screen
                        // finishes.
                        AppRoutes.instance.wealthService().navigate().get().refreshWealth();
                        EventBusHelper.post(new OrderResultEvent(true, data.getId(), data.getStatus()));
                        AppRoutes.instance.openFundOrderDetail("", ucode,
                                dealInfo.getFund_name(),
                                amount, account, market, "1").navigate();
                        finish();
                    }

                    @Override
                    public void onReqFailed(int code, String msg) {
                        ToastUtils.showError(msg);
                    }
                });
    }

    @Override
    public String getDealType() {
        return dealType;
    }

    /**
     * Reloads the buy balance only after a successful exchange for a buy with deal info loaded.
     * rebuildPage is false, so the bound page and its input watchers stay as they are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理兑换结果：仅当买入且兑换成功时，重新请求余额
        if ("1".equals(dealType) && requestCode == REQUEST_CODE_TRADE_ACTION && resultCode == RESULT_OK
                && dealInfo != null) {
            mPresenter.requestAvailableWithdraw(fundToken, dealInfo.getCurrency(), false);
        }
    }

    /**
     * Rebinds the account row, then reloads deal info for the new account, which runs the whole
     * onDealInfo chain again.
     */
    @Override
    public void onCapitalAccountSwitch(CapitalAccountItem capitalAccountItem) {
        bindCapitalAccount(capitalAccountItem);
        mPresenter.requestDealInfo(fundToken);
        mPresenter.isLoggedIn();
    }

    @Override
    public boolean isDialogShowing() {
        return dialogShowing;
    }

    /**
     * Uses navigateForResult with REQUEST_CODE_TRADE_ACTION so that onActivityResult can reload
     * the balance after the exchange.
     */
    @SensorsDataInstrumented
    private void openCurrencyExchange(String market, View view) {
        AppRoutes.instance.openCurrencyExchangeWithResult(true, market).navigateForResult(activity(),
                REQUEST_CODE_TRADE_ACTION);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending fee estimate so the handler cannot touch views after destruction. The
        // registrations made in onCreate and initViews are released below.
        messageHandler.removeCallbacksAndMessages(null);
        EventBusHelper.unregister(this);
        utService.removeUtWatcher(this);
        accountService.removeAccountListener(this);
        if ("1".equals(dealType)) {
            LbTrackerManager.trackPageEnd("70005");
        } else {
            LbTrackerManager.trackPageEnd("70006");
        }
    }

    /**
     * Delivered on the main thread. A successful H5 notification reloads the buy balance without
     * rebuilding the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5NotifyEvent(H5NotifyEvent event) {
        if (event.isSuccess() && dealInfo != null) {
            mPresenter.requestAvailableWithdraw(fundToken, dealInfo.getCurrency(), false);
        }
    }

    /**
     * Shows the sell error row and clears the presenter's pending sell values, so submit stays
     * off. Each caller then sets its own error text.
     */
    void clearPendingSell() {
        mBinding.sellLayout.errorText.setVisibility(View.VISIBLE);
        mPresenter.setInterest("", "");
    }

    @Override
    public void showAccountDialog() {
        dialogShowing = true;
        FundDealDialogsKt.showNotSupportDealDialogUI(this);
    }

    /**
     * The dialog lists the presenter's available accounts and is selectable only when isRegister
     * is true; onSwitchAccount passes true when the current account is not supported.
     */
    @Override
    public void showAccountSelector(boolean isRegister) {
        dialogShowing = true;
        CapitalAccountSelectDialogFragment.newInstance(
                        AccountShowOption.builder.setSelectable(isRegister)
                                .setShowAll(true)
                                .setShowHeader(true)
                                .build()
                        , null, mPresenter.getAvailableAccounts())
                .show(getSupportFragmentManager());
    }

    @Override
    public void onAccountUnavailable() {
        AppRoutes.instance.openAccountStatus().navigate();
    }

    @Override
    public void showNotice(String counterId) {
        FundDealDialogsKt.showNotRiskDialog(this, counterId);
    }

    /**
     * Holding updates refresh the sell rows and max values, but only after deal info has arrived.
     */
    @Override
    public void onDataUpdate(boolean success) {
        if (dealInfo == null) return;
        updateSellInfo();
    }

    @Override
    public String getScreenUrl() {
        return getSensorPageName();
    }

    /**
     * An empty token uses the base name; tokens starting with "PE" report the first page name and
     * all others the second.
     */
    @Override
    public String getSensorPageName() {
        if (TextUtils.isEmpty(fundToken)) {
            return super.getSensorPageName();
        }
        if (fundToken.startsWith("PE")) {
            return "lb_fund_pri_place_order";
        }
        return "lb_fund_pub_place_order";
    }

    /**
     * Target of the presenter's check listener set in setupComponent, so the presenter alone
     * decides when submit is on.
     */
    private void setBuyButtonEnabled(boolean enabled) {
        mBinding.submitButton.setEnabled(enabled);
    }

    private void setAgreementChecked(boolean checked) {
        mPresenter.setAgreed(checked);
    }

    private void setInputAmount(BigDecimal amount) {
        this.inputAmount = amount;
    }

    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        FundDealDialogsKt.hideSoftInput(this);
    }

    @SensorsDataInstrumented
    private void onAgreementToggled(CompoundButton button, boolean isChecked) {
        setAgreementChecked(isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(button);
    }

    /**
     * Without a bid price, amount mode cannot price units, so the group is forced back to
     * button_1. Otherwise the input is cleared before relabelling, because a value in the old unit
     * would be misread in the new mode.
     */
    @SensorsDataInstrumented
    private void onSellModeChanged(RadioGroup radioGroup, int checkedId) {
        if (dealInfo == null || TextUtils.isEmpty(dealInfo.getBid_price())) {
            mBinding.sellLayout.sellModeGroup.check(R.id.button_1);
            SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
            return;
        }
        mBinding.sellLayout.sellInput.setText("");
        updateSellInfo();
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
    }

    /**
     * Tracks the sell input's final text when it loses focus.
     */
    private void onAmountFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            LbTrackerManager.trackInput("70006", 2, mBinding.sellLayout.sellInput.getText().toString());
        }
    }

    /**
     * position indexes dealInfo's PDF list, the same list setupPdfList hands to the adapter.
     * Entries with an empty link are ignored.
     */
    private void onPdfItemClick(BaseQuickAdapter adapter, View view, int position) {
        FundDealInfo.Pdf pdf = dealInfo.getPdfs().get(position);
        if (StringUtils.isEmpty(pdf.getLink())) return;
        DocumentUtils.openPdf(pdf.getLink(), "", pdf.getName());

        if ("1".equals(dealType)) {
            Map<String, String> map = new HashMap<>();
            map.put("file_name", pdf.getName());
            TrackUtils2.instance.track("place_order_fund_doc",
                    (position + 1) + "",
                    null,
                    map);

            LbTrackerManager.trackEvent("70005", 4, pdf.getName());
        } else {
            LbTrackerManager.trackEvent("70006", 4, pdf.getName());
        }
    }

    /**
     * Called from the send-email button that bindStatementAndAgreement wires; it sends for the
     * current fundToken.
     */
    @SensorsDataInstrumented
    private void openFundRiskDialog(View view) {
        FundDealDialogsKt.sendAnnouncementEmail(this, fundToken);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 按购买力模式校验输入金额（含手续费），更新下单金额和错误提示
     */
    private void updateFinancingPower() {
        // Without financing data, the amount is cleared so submit stays off, and the error row is
        // hidden.
        if (fundFinancing == null) {
            mPresenter.setAmount("");
            mBinding.buyLayout.errorText.setVisibility(View.GONE);
            return;
        }
        // Input plus its fee is compared to buying power, so the fee itself needs room. For
        // example, 1000 at a 1% rate needs 1010 of power.
        BigDecimal inputWithFee = inputAmount.add(calculateAmountWithFee(inputAmount));
        BigDecimal cashBuyingPower = NumberUtils2.toBigDecimal(fundFinancing.getCashBuyingPower());
        // Margin mode accepts input above cash power up to margin power and shows the financing
        // rows with their detail link. For example, with cash 500, margin 2000 and a need of 1010,
        // the amount is set and the rows appear.
        if ("margin".equals(fundFinancing.getBuyingPowerMode())) {
            if (inputWithFee.compareTo(cashBuyingPower) > 0) {
                if (inputWithFee.compareTo(NumberUtils2.toBigDecimal(fundFinancing.getMarginBuyingPower())) > 0) {
                    mPresenter.setAmount("");
                    mBinding.buyLayout.errorText.setVisibility(View.VISIBLE);
                    mBinding.buyLayout.errorText.setText(getString(R.string.market_fund_financing_no_power));
                } else {
                    mPresenter.setAmount(inputAmount.toString());
                    mBinding.buyLayout.errorText.setVisibility(View.GONE);
                }
                mBinding.buyLayout.financingDivider.setVisibility(View.VISIBLE);
                mBinding.buyLayout.financingHint.setVisibility(View.VISIBLE);
                mBinding.buyLayout.financingDetail.setVisibility(View.VISIBLE);
            } else {
                mBinding.buyLayout.financingDivider.setVisibility(View.GONE);
                mBinding.buyLayout.financingHint.setVisibility(View.GONE);
                mBinding.buyLayout.financingDetail.setVisibility(View.GONE);

                mPresenter.setAmount(inputAmount.toString());
                mBinding.buyLayout.errorText.setVisibility(View.GONE);
            }
        } else if ("multi_currency_cash".equals(fundFinancing.getBuyingPowerMode())) {
            if (inputWithFee.compareTo(cashBuyingPower) > 0) {
                if (inputWithFee.compareTo(NumberUtils2.toBigDecimal(fundFinancing.getUnifiedCashBuyingPower())) > 0) {
                    mPresenter.setAmount("");
                    mBinding.buyLayout.errorText.setVisibility(View.VISIBLE);
                    mBinding.buyLayout.errorText.setText(getString(R.string.market_fund_financing_no_power));
                } else {
                    mPresenter.setAmount(inputAmount.toString());
                    mBinding.buyLayout.errorText.setVisibility(View.GONE);
                }
                mBinding.buyLayout.financingDivider.setVisibility(View.VISIBLE);
                mBinding.buyLayout.financingHint.setVisibility(View.VISIBLE);
                mBinding.buyLayout.financingDetail.setVisibility(View.VISIBLE);
            } else {
                mBinding.buyLayout.financingDivider.setVisibility(View.GONE);
                mBinding.buyLayout.financingHint.setVisibility(View.GONE);
                mBinding.buyLayout.financingDetail.setVisibility(View.GONE);

                mPresenter.setAmount(inputAmount.toString());
                mBinding.buyLayout.errorText.setVisibility(View.GONE);
            }
        } else if ("single_currency_cash".equals(fundFinancing.getBuyingPowerMode())) {
            if (inputWithFee.compareTo(cashBuyingPower) > 0) {
                mPresenter.setAmount("");
                mBinding.buyLayout.errorText.setVisibility(View.VISIBLE);
                mBinding.buyLayout.errorText.setText(getString(R.string.market_fund_financing_no_power));
            } else {
                mPresenter.setAmount(inputAmount.toString());
                mBinding.buyLayout.errorText.setVisibility(View.GONE);
            }
        } else {
            if (inputWithFee.compareTo(cashBuyingPower) > 0) {
                mPresenter.setAmount("");
                mBinding.buyLayout.errorText.setVisibility(View.VISIBLE);
                mBinding.buyLayout.errorText.setText(getString(R.string.market_fund_financing_no_power));
            } else {
                mPresenter.setAmount(inputAmount.toString());
                mBinding.buyLayout.errorText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据可用额度更新下单金额和错误提示，用于非融资场景
     */
    private void updateCashPower() {
        // Without withdrawable data, the amount is cleared and no error is shown, so submit stays
        // off.
        if (availableWithdraw == null) {
            mPresenter.setAmount("");
            mBinding.buyLayout.errorText.setVisibility(View.GONE);
            return;
        }
        BigDecimal currentBalance = NumberUtils2.toBigDecimal(this.currentBalance);
        BigDecimal limitAmount = NumberUtils2.toBigDecimal(availableWithdraw.getLimitAmount());
        // The input must not exceed the limit amount. It must also not exceed buyLimit, but only
        // while the buy-max feature is on and a limit was stored; failing either clears the amount
        // and shows the no-lever error.
        if (inputAmount.compareTo(limitAmount) <= 0 && (!VendorFeatureConfig.instance.isFundBuyMaxEnabled() || TextUtils.isEmpty(buyLimit) || inputAmount.compareTo(NumberUtils2.toBigDecimal(buyLimit)) <= 0)) {
            // 可以买入
            mPresenter.setAmount(inputAmount.toString());
            // An input that passes the limits but exceeds the current balance is still accepted,
            // with an over-balance warning shown.
            if (inputAmount.compareTo(currentBalance) > 0) {
                mBinding.buyLayout.errorText.setVisibility(View.VISIBLE);
                mBinding.buyLayout.errorText.setText(getString(R.string.market_fund_over_currency_balance));
            } else {
                mBinding.buyLayout.errorText.setVisibility(View.GONE);
            }
        } else {
            mPresenter.setAmount("");
            mBinding.buyLayout.errorText.setVisibility(View.VISIBLE);
            mBinding.buyLayout.errorText.setText(getString(R.string.market_fund_without_lever));
        }
    }

    /**
     * Asks for financing interest on the cash that the buy needs beyond the cash held. The reply
     * arrives in onFinancingInterest.
     */
    private void requestRemainingCash() {
        if (fundFinancing == null || dealInfo == null) return;
        BigDecimal currentCash = NumberUtils2.toBigDecimal(fundFinancing.getCashAmount());
        BigDecimal mustPayCash = inputAmount.add(calculateAmountWithFee(inputAmount));
        // Needed cash is input plus fee minus cash held, floored at zero. For example, 1000 + 10.7
        // − 800 gives 210.70, and holding more cash than needed gives 0.
        BigDecimal cash = mustPayCash.subtract(currentCash);
        if (cash.compareTo(BigDecimal.ZERO) < 0) {
            cash = new BigDecimal("0");
        }
        // Truncated to 2 decimals, so 210.707 becomes 210.70 before the request is sent.
        cash = cash.setScale(2, RoundingMode.FLOOR);
        mPresenter.requestFinancingInterest(dealInfo.getCurrency(), cash.toPlainString());
    }

    /**
     * Does nothing unless the presenter reports the order submittable. Otherwise it runs trade
     * verification and, on success, asks the presenter to validate; the reply arrives in
     * onOrderValidated.
     */
    private void verifyTradeAndSubmit() {
        if (!mPresenter.isSubmittable()) {
            return;
        }
        tradeService.startVerification(getSupportFragmentManager(), new TradeService.TradeCheckCallback() {
            @Override
            public void onSuccess() {
                String market = "";
                String ratio = "";
                String money = "";
                String dividend = "";
                boolean checkFinancing = false;

                if ("1".equals(dealType)) {
                    dividend = mPresenter.getChannel();
                    money = mPresenter.getAmount();
                    market = "BUY";
                } else if ("2".equals(dealType)) {
                    // In amount mode the sell sends the cash amount and the unit rate. In unit
                    // mode only the rate is sent, and money stays empty.
                    boolean sellByAmount = isSellByAmountMode();
                    if (sellByAmount) {
                        money = mPresenter.getInterestAmount();
                    }
                    ratio = mPresenter.getInterestRate();

                    market = "SELL";
                    // checkFinancing becomes true when the requested sell reaches or exceeds the
                    // maximum. For example, selling 100 units with maxSellShare 100 sets it.
                    checkFinancing = sellByAmount ?
                            NumberUtils2.toBigDecimal(money).compareTo(NumberUtils2.toBigDecimal(maxSellAmount)) >= 0 :
                            NumberUtils2.toBigDecimal(ratio).compareTo(NumberUtils2.toBigDecimal(maxSellShare)) >= 0;
                }

                mPresenter.validateOrder(fundToken, market, "2", dividend, money, dealInfo.getCurrency(), ratio, checkFinancing);
            }
        });
    }

    /**
     * Creates the adapter, the spacing and the two-column grid only on the first call. Later calls
     * only swap data, and a null list, as in initViews, leaves it empty.
     */
    private void setupPdfList(List<FundDealInfo.Pdf> pdfs) {
        if (fileAdapter == null) {
            fileAdapter = new FundFileAdapter(R.layout.item_fund_file);
            fileAdapter.setOnItemClickListener(this::onPdfItemClick);

            int dp12 = DensityUtils.dp(12f);
            mBinding.fileList.addItemDecoration(new GridSpaceItemDecoration(2, dp12, dp12));
            mBinding.fileList.setAdapter(fileAdapter);
            mBinding.fileList.setLayoutManager(new GridLayoutManager(this, 2));
        }
        if (pdfs != null) {
            // Fewer than two documents switch to one column, so a lone file takes the full width.
            if (CollectionUtils2.sizeOf(pdfs) < 2) {
                mBinding.fileList.setLayoutManager(new GridLayoutManager(this, 1));
            }
            fileAdapter.replaceData(pdfs);
        }
    }

    /**
     * A null account sets only the name text. The icon uses the org icon URL when present and the
     * skinned channel resource otherwise.
     */
    private void bindCapitalAccount(CapitalAccountItem capitalAccountItem) {
        mBinding.accountName.setText(CommonConst.getAccountName(capitalAccountItem));
        if (capitalAccountItem != null) {
            String channel = capitalAccountItem.getOrgIcon();
            if (TextUtils.isEmpty(channel)) {
                mBinding.accountIcon.setImageResource(SkinCompatResources.getTargetResId(this, CommonConst.getChannelIcon(capitalAccountItem.getAccount_channel(), true)));
            } else {
                ImageLoader.load(mBinding.accountIcon, channel);
            }
        }
        // The arrow, like onSwitchAccount, depends on the account service having more than one
        // account.
        mBinding.accountArrow.setVisibility(accountService.hasMultipleAccounts() ? View.VISIBLE : View.GONE);

        // The convert rows follow the last withdrawable data, so switching accounts keeps them
        // matched to the borrowing state.
        if (availableWithdraw != null && availableWithdraw.isBorrowSupported()) {
            mBinding.buyLayout.convertLabel.setVisibility(View.VISIBLE);
            mBinding.buyLayout.convertText.setVisibility(View.VISIBLE);
        } else {
            mBinding.buyLayout.convertLabel.setVisibility(View.GONE);
            mBinding.buyLayout.convertText.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the strike-through, discount and GST rows before filling them, because bindFundInfo
     * can run again for a new account.
     */
    private void updateCostRates() {
        mBinding.rateText.setPaintFlags(mBinding.rateText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        mBinding.discountRateText.setVisibility(View.GONE);
        mBinding.gstTitle.setVisibility(View.GONE);
        mBinding.gstTitle.setCompoundDrawables(null, null, null, null);
        mBinding.gstRateText.setVisibility(View.GONE);

        String originalFeeRate;
        String newFeeRate;
        String gstRate;

        // The buy and sell sides read different base, bill and GST rate fields from dealInfo.
        if ("1".equals(dealType)) {
            mBinding.costTitle.setText(R.string.market_fund_buy_cost);
            originalFeeRate = dealInfo.getPurchase_rate();
            newFeeRate = dealInfo.bill_purchase_rate;
            gstRate = dealInfo.bill_purchase_gst_rate;
        } else {
            mBinding.costTitle.setText(R.string.market_fund_sell_cost);
            originalFeeRate = dealInfo.getRedemption_rate();
            newFeeRate = dealInfo.bill_redemption_rate;
            gstRate = dealInfo.bill_redemption_gst_rate;
        }

        String originalRateStr = FundDealDialogsKt.formatPercent(originalFeeRate);
        mBinding.rateText.setText(originalRateStr);

        // The base rate is struck through and the discounted rate shown only when both are numbers
        // and their formatted strings differ. For example, 1.50% versus 1.50% shows no discount.
        if (!TextUtils.isEmpty(newFeeRate) && NumberUtils.isNumber(newFeeRate)) {
            String newRateStr = FundDealDialogsKt.formatPercent(newFeeRate);
            if (!newRateStr.equals(originalRateStr)) {
                mBinding.rateText.setPaintFlags(mBinding.rateText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mBinding.discountRateText.setVisibility(View.VISIBLE);
                mBinding.discountRateText.setText(newRateStr);
            }
        }

        // The GST row appears only for a numeric GST rate. The info icon and click are added only
        // when the tenant configures a description URL.
        if (!TextUtils.isEmpty(gstRate) && NumberUtils.isNumber(gstRate)) {
            mBinding.gstTitle.setVisibility(View.VISIBLE);
            mBinding.gstRateText.setVisibility(View.VISIBLE);
            mBinding.gstRateText.setText(FundDealDialogsKt.formatPercent(gstRate));
            String gstForwardUrl = TenantConfigManager.getInstance().getCachedValue("fund_gst_description");
            if (!TextUtils.isEmpty(gstForwardUrl)) {
                mBinding.gstTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.market_ic_tip_info, 0);
                ViewUtils.instance.setOnClick(mBinding.gstTitle, view -> {
                    AppRoutes.instance.openWebViewWithApi(gstForwardUrl, LBJsApi.class).navigate();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        }
    }

    /**
     * Returns "0" without deal info. A fund with no held units, or none at all, uses the
     * first-purchase minimum; otherwise the additional-purchase minimum applies.
     */
    private String getMinPurchaseAmount(FundDealInfo fundDetailInfo) {
        if (fundDetailInfo == null) {
            return "0";
        }
        if (isFirstPurchase()) {
            return fundDetailInfo.getPurchase_amount();
        } else {
            return fundDetailInfo.getAdditional_purchase_amount();
        }
    }

    /**
     * Binds the fund header, costs, dividend option, documents and statement, and the buy and sell
     * rows. It then attaches the input watchers, which close over fundDetailInfo and the holding
     * read here.
     */
    private void bindFundInfo(FundDealInfo fundDetailInfo) {
        mBinding.fundName.setText(fundDetailInfo.getFund_name());
        int color = QuoteUtils.getCurrencyColor(fundDetailInfo.getCurrency());
        GradientDrawable background_tag = QuoteUtils.getRoundedDrawable(this, 0f);
        background_tag.setStroke(DensityUtils.dp(0.5f), color);

        mBinding.currencyTag.setText(fundDetailInfo.getCurrency());
        mBinding.currencyTag.setTextColor(color);
        mBinding.currencyTag.setBackground(background_tag);

        mBinding.buyLayout.currencyText.setText(fundDetailInfo.getCurrency());

        updateCostRates();
        List<FundDealInfo.InfoItem> dividends = fundDetailInfo.getDividend();
        // An empty dividend list, or a null first entry, clears the presenter's channel code and
        // hides the dividend rows. Otherwise the first entry's value becomes the channel.
        if (CollectionUtils2.isEmpty(dividends) || dividends.get(0) == null) {
            mPresenter.setChannelCode("");
            mBinding.buyLayout.dividendLabel.setVisibility(View.GONE);
            mBinding.buyLayout.dividendText.setVisibility(View.GONE);
        } else {
            FundDealInfo.InfoItem infoItem = dividends.get(0);
            if (infoItem.getValue().equalsIgnoreCase("2")) {
                mBinding.buyLayout.dividendText.setText(getString(R.string.market_fund_dividend_options_reinvest));
            } else if (infoItem.getValue().equalsIgnoreCase("4")) {
                mBinding.buyLayout.dividendText.setText(getString(R.string.market_fund_dividend_options_withdraw));
            }
            mPresenter.setChannelCode(infoItem.getValue());
            mBinding.buyLayout.dividendLabel.setVisibility(View.VISIBLE);
            mBinding.buyLayout.dividendText.setVisibility(View.VISIBLE);
        }

        setupPdfList(fundDetailInfo.getPdfs());
        bindStatementAndAgreement(fundDetailInfo);
        // The label, minimum text and input hint all use the same minimum that the buy watcher
        // checks through getMinPurchaseAmount.
        if (isFirstPurchase()) {
            mBinding.buyLayout.minBuyLabel.setText(R.string.market_fund_start_buy_account);
            mBinding.buyLayout.minBuyText.setText(NumberFormatter.formatNumber(fundDetailInfo.getPurchase_amount()) + " " + fundDetailInfo.getCurrency() + " " + getString(R.string.market_fund_start_buy_account_tip));
            mBinding.buyLayout.amountInput.setHint(String.format(getResources().getString(R.string.market_fund_minimum_buy), fundDetailInfo.getPurchase_amount()));
        } else {
            mBinding.buyLayout.minBuyLabel.setText(R.string.market_fund_start_buy_again);
            mBinding.buyLayout.minBuyText.setText(NumberFormatter.formatNumber(fundDetailInfo.getAdditional_purchase_amount()) + " " + fundDetailInfo.getCurrency() + " " + getString(R.string.market_fund_start_buy_account_tip));
            mBinding.buyLayout.amountInput.setHint(String.format(getResources().getString(R.string.market_fund_minimum_buy), fundDetailInfo.getAdditional_purchase_amount()));
        }

        // Tidies the typed buy amount, stores it as inputAmount and then checks it. Below the
        // minimum clears the amount; otherwise the financing or cash power check decides.
        mBinding.buyLayout.amountInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String amount = s.toString();
                if (StringUtils.isEmpty(amount)) {
                    mBinding.buyLayout.errorText.setVisibility(View.GONE);
                    mPresenter.setAmount("");
                    return;
                }
                LbTrackerManager.trackInput("70005", 2, mBinding.buyLayout.amountInput.getText().toString());
                // setText inside afterTextChanged runs this watcher again with the new text. For
                // example, "00" becomes "0" and "05" becomes "5".
                if (amount.equalsIgnoreCase("00")) {
                    mBinding.buyLayout.amountInput.setText("0");
                    mBinding.buyLayout.amountInput.setSelection(1);
                }
                if (amount.startsWith("0") && amount.length() == 2 && !amount.substring(1, 2).equalsIgnoreCase(".")) {
                    mBinding.buyLayout.amountInput.setText(amount.substring(1, 2));
                    mBinding.buyLayout.amountInput.setSelection(1);
                }
                // 最多输入小数点后两位
                String text = amount.trim();
                // A leading dot clears the field, and the return skips the checks for this text.
                if (amount.startsWith(".")) {
                    mBinding.buyLayout.amountInput.setText("");
                    return;
                }
                // Only one extra decimal is deleted, then checking goes on with the edited text.
                // For example, "12.345" has 3 decimals after index 2, so delete(5, 6) leaves
                // "12.34".
                if (text.contains(".")) {
                    int indexOf = text.indexOf(".");
                    if (text.length() - indexOf - 1 > 2) {
                        s.delete(indexOf + 3, indexOf + 4);
                        amount = s.toString();
                    }
                }
                setInputAmount(NumberUtils2.toBigDecimal(amount));

                String minAmount = getMinPurchaseAmount(fundDetailInfo);
                // Below the minimum, the amount is cleared and the minimum is shown. For example,
                // a minimum of 100 with "50" typed shows the error and keeps submit off.
                if (getInputAmount().compareTo(NumberUtils2.toBigDecimal(minAmount)) < 0) {
                    mPresenter.setAmount("");
                    mBinding.buyLayout.errorText.setVisibility(View.VISIBLE);
                    mBinding.buyLayout.errorText.setText(String.format(getString(R.string.market_fund_minimum_buy), minAmount));
                } else {
                    if (VendorFeatureConfig.instance.isFundFinancingEnabled()) {
                        updateFinancingPower();
                    } else {
                        updateCashPower();
                    }
                }
            }
        });

        // The estimate uses the base purchase rate only to decide whether it is shown; a zero rate
        // hides it.
        setupBuyEstimate(fundDetailInfo.getPurchase_rate());

        // Only a positive minimum hold is shown, with shares taking priority over cash. With
        // neither, the rows become INVISIBLE, which keeps their space.
        if (NumberUtils2.toBigDecimal(fundDetailInfo.getMin_hold_share()).compareTo(BigDecimal.ZERO) == 1) {
            mBinding.sellLayout.minHoldLabel.setText(R.string.market_fund_minimum_hold_share);
            mBinding.sellLayout.minHoldText.setText(NumberFormatter.formatNumber(fundDetailInfo.getMin_hold_share()));
        } else if (NumberUtils2.toBigDecimal(fundDetailInfo.getMin_hold_cash()).compareTo(BigDecimal.ZERO) == 1) {
            mBinding.sellLayout.minHoldLabel.setText(R.string.market_fund_minimum_hold_cash);
            mBinding.sellLayout.minHoldText.setText(NumberFormatter.formatNumber(fundDetailInfo.getMin_hold_cash()) + " " + fundDetailInfo.getCurrency());
        } else {
            mBinding.sellLayout.minHoldLabel.setVisibility(View.INVISIBLE);
            mBinding.sellLayout.minHoldText.setVisibility(View.INVISIBLE);
        }

        // Read once here; the sell watcher and sell step chooser below keep this holding for their
        // frozen-unit and null checks.
        WUTHold utHold = wealthService.getUtHold(fundToken);
        // 赎出信息
        updateSellInfo();
        mBinding.sellLayout.sellInput.setOnFocusChangeListener(this::onAmountFocusChanged);
        // Checks the sell input in the current mode, then hands the presenter either the cash
        // amount with units or the units alone. On any failed rule, clearPendingSell leaves the
        // presenter empty.
        mBinding.sellLayout.sellInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String amount = s.toString();
                if (StringUtils.isEmpty(amount)) {
                    mBinding.sellLayout.errorText.setVisibility(View.GONE);
                    mPresenter.setInterest("", "");
                    mBinding.sellLayout.estimateText.setText(com.melritec.common.R.string.common_text_placeholder);
                } else {
                    if (amount.equalsIgnoreCase("00")) {
                        mBinding.sellLayout.sellInput.setText("0");
                        mBinding.sellLayout.sellInput.setSelection(1);
                    }
                    if (amount.startsWith("0") && amount.length() == 2 && !amount.substring(1, 2).equalsIgnoreCase(".")) {
                        mBinding.sellLayout.sellInput.setText(amount.substring(1, 2));
                        mBinding.sellLayout.sellInput.setSelection(1);
                    }

                    // Amount mode allows 2 decimals and unit mode allows unitDecimalPlaces.
                    int digits = isSellByAmountMode() ? fixedDecimals : unitDecimalPlaces;
                    // 输入超过小数点位数，界面禁止输入
                    String text = amount.trim();
                    if (amount.startsWith(".")) {
                        mBinding.sellLayout.sellInput.setText("");
                        return;
                    }
                    // The extra digit is removed and the return waits for the re-fired watcher.
                    // For example, "1.234" with 2 digits deletes (4, 5) and is checked again as
                    // "1.23".
                    if (text.contains(".")) {
                        int indexOf = text.indexOf(".");
                        if (text.length() - indexOf - 1 > digits) {
                            int start = indexOf + digits;
                            s.delete(start + 1, start + 2);
                            return;
                        }
                    }

                    // 全部赎出
                    if (isSellByAmountMode()) {
                        // Matching the maximum exactly skips the limit and minimum-hold checks,
                        // because a full sell leaves nothing to keep. The values are compared as
                        // doubles.
                        if (NumberUtils2.toDouble(getMaxSellAmount()) == NumberUtils2.toDouble(amount)) {
                            mPresenter.setInterest(getMaxSellAmount(), getMaxSellShare());
                            mBinding.sellLayout.errorText.setVisibility(View.GONE);
                            updateSellEstimate(amount, null);
                            return;
                        }
                    } else {
                        if (NumberUtils2.toDouble(getMaxSellShare()) == NumberUtils2.toDouble(amount)) {
                            mPresenter.setInterest("", getMaxSellShare());
                            mBinding.sellLayout.errorText.setVisibility(View.GONE);
                            updateSellEstimate(amount, null);
                            return;
                        }
                    }

                    // Text that BigDecimal cannot parse clears both the field and the presenter.
                    BigDecimal bigDecimal;
                    try {
                        bigDecimal = new BigDecimal(amount);
                    } catch (Exception e) {
                        mBinding.sellLayout.sellInput.setText("");
                        mPresenter.setInterest("", "");
                        return;
                    }

                    // updateSellEstimate sets estimatedQuantity, which the next lines need to know
                    // how many units stay after this sell.
                    mBinding.sellLayout.errorText.setVisibility(View.GONE);
                    updateSellEstimate(amount, null);

                    BigDecimal frozenUnits = NumberUtils2.toBigDecimal(utHold == null ? "" : utHold.freeze_units);
                    // Units left after the sell. For example, max 100 and 30 estimated leave 70; a
                    // negative result means the input is above the maximum.
                    BigDecimal availableHold = NumberUtils2.toBigDecimal("" + NumberUtils.subtract(getMaxSellShare(), getEstimatedQuantity()));

                    // Order matters: the minimum sell is checked first, then whether the input
                    // exceeds the maximum (availableHold below zero). Frozen units only choose the
                    // wording of the error.
                    if (!checkMinSellAmount(fundDetailInfo, bigDecimal) || !checkSellableAmount(fundDetailInfo, availableHold, frozenUnits)) {
                        return;
                    }
                    // The minimum-hold rule applies only when something remains. For example, with
                    // 70 units left and a minimum hold of 80 shares, the error shows, while
                    // selling all 100 skips the check.
                    if (availableHold.compareTo(BigDecimal.ZERO) == 1 && (isSellByAmountMode() ?
                            !checkMinHoldCash(fundDetailInfo, availableHold) : !checkMinHoldShare(fundDetailInfo, availableHold))) {
                        return;
                    }
                    if (isSellByAmountMode()) {
                        mPresenter.setInterest(amount, getEstimatedQuantity());
                    } else {
                        mPresenter.setInterest("", amount);
                    }
                    mBinding.sellLayout.errorText.setVisibility(View.GONE);
                }
            }
        });
        // The sell chooser keeps the holding read above, and the buy chooser was set up earlier by
        // onAvailableWithdraw or onFinancing.
        setupSellStepChooser(utHold);
    }

    private String getMaxSellShare() {
        return maxSellShare;
    }

    private String getMaxSellAmount() {
        return maxSellAmount;
    }

    private BigDecimal getInputAmount() {
        return this.inputAmount;
    }

    /**
     * True only when the mode group is visible, button_2 is checked and a bid price exists.
     * Anywhere else the screen works in units.
     */
    private boolean isSellByAmountMode() {
        if (mBinding.sellLayout.sellModeGroup.getVisibility() != View.VISIBLE || mBinding.sellLayout.sellModeGroup.getCheckedRadioButtonId() != R.id.button_2 || dealInfo == null || TextUtils.isEmpty(dealInfo.getBid_price())) {
            return false;
        }
        return true;
    }

    /**
     * On the sell side, recomputes the max values from the current holding, then relabels the rows
     * and hint for the current mode. Without a holding, the fields keep their old values.
     */
    private void updateSellInfo() {
        if ("2".equals(dealType)) {
            WUTHold holding = wealthService.getUtHold(fundToken);
            if (holding == null) return;
            String bidPrice = (dealInfo != null && !TextUtils.isEmpty(dealInfo.getBid_price())) ? dealInfo.getBid_price() : "";
            // -1 marks missing deal info, so the scale falls back to 3 with no holding or is
            // derived from the holding units.
            int rounding = dealInfo != null ? dealInfo.getUnit_decimal_places() : -1;
            boolean hasHolding = NumberUtils2.toDouble(holding.holding_units) > 0.0;
            if (rounding >= 0) {
                unitDecimalPlaces = rounding;
            } else if (!hasHolding) {
                unitDecimalPlaces = 3;
            } else {
                unitDecimalPlaces = NumberUtils2.toScaledInt(holding.holding_units, 3);
            }

            // 可赎回单位数
            double max = Math.max(NumberUtils.subtract(holding.holding_units, holding.freeze_units), 0);
            // For example, 100.5 held with 0.5 frozen gives 100 units. At a bid price of 1.2345,
            // maxSellAmount is 123.45. The difference never goes below zero.
            maxSellShare = formatDecimal("" + max, unitDecimalPlaces, true);
            maxSellAmount = calculateAmountFloor("" + max, bidPrice);
            TextView estimateLabel = mBinding.sellLayout.estimateLabel;
            // Amount mode shows holding and frozen values as cash at the bid price, floored to 2
            // places. Unit mode shows the raw unit figures.
            if (isSellByAmountMode()) {
                mBinding.sellLayout.sellTitle.setText(R.string.market_sell_amount);// 卖出金额
                estimateLabel.setText(R.string.market_fund_estimate_qty);// 预计卖单位位数
                mBinding.sellLayout.minHoldLabel.setText(R.string.market_fund_minimum_hold_cash);// 最少持有金额
                if (dealInfo != null) {
                    String currency = " " + dealInfo.getCurrency();
                    mBinding.sellLayout.minHoldText.setText(dealInfo.getMin_hold_cash() + currency);// 最少持有现金

                    if (TextUtils.isEmpty(dealInfo.getMin_hold_cash())) {
                        mBinding.sellLayout.minHoldLabel.setVisibility(View.INVISIBLE);
                        mBinding.sellLayout.minHoldText.setVisibility(View.INVISIBLE);
                    } else {
                        mBinding.sellLayout.minHoldLabel.setVisibility(View.VISIBLE);
                        mBinding.sellLayout.minHoldText.setVisibility(View.VISIBLE);
                    }
                    if (NumberUtils2.toDouble(dealInfo.getMin_sell_amount()) > 0) {
                        mBinding.sellLayout.sellInput.setHint(getString(R.string.market_fund_minimum_sell_money) + " " + dealInfo.getMin_sell_amount() + currency);
                    } else {
                        mBinding.sellLayout.sellInput.setHint(getResources().getString(R.string.market_fund_input_sell_amount));
                    }
                }
                mBinding.sellLayout.holdLabel.setText(R.string.market_fund_hold_amount);// 持仓金额
                mBinding.sellLayout.frozenLabel.setText(R.string.market_fund_frozen_amount);// 冻结金额

                mBinding.sellLayout.holdText.setText(NumberFormatter.formatGrouped(calculateAmountFloor(holding.holding_units, bidPrice)) + (dealInfo != null ? (" " + dealInfo.getCurrency()) : ""));

                // The frozen rows are only made visible here, never hidden, and the cached frozen
                // value is updated only when it is non-zero.
                if (!StringUtils.isEmpty(holding.freeze_units) && NumberUtils2.toFloat(holding.freeze_units) != 0) {
                    frozenAmount = calculateAmountFloor(holding.freeze_units, bidPrice);
                    mBinding.sellLayout.frozenLabel.setVisibility(View.VISIBLE);
                    mBinding.sellLayout.frozenText.setVisibility(View.VISIBLE);
                    mBinding.sellLayout.frozenText.setText(NumberFormatter.formatNumber(frozenAmount) + (dealInfo != null ? (" " + dealInfo.getCurrency()) : ""));
                }

            } else {
                mBinding.sellLayout.sellTitle.setText(R.string.market_fund_sell_share);// 卖出持有单位数量
                estimateLabel.setText(com.melritec.android.mdmarket.export.R.string.market_fund_estimate_money);// 预计赎回金额
                mBinding.sellLayout.minHoldLabel.setText(R.string.market_fund_minimum_hold_share);// 最少持有份数
                if (dealInfo != null) {
                    mBinding.sellLayout.minHoldText.setText(dealInfo.getMin_hold_share());

                    if (TextUtils.isEmpty(dealInfo.getMin_hold_share())) {
                        mBinding.sellLayout.minHoldLabel.setVisibility(View.INVISIBLE);
                        mBinding.sellLayout.minHoldText.setVisibility(View.INVISIBLE);
                    } else {
                        mBinding.sellLayout.minHoldLabel.setVisibility(View.VISIBLE);
                        mBinding.sellLayout.minHoldText.setVisibility(View.VISIBLE);
                    }
                    if (NumberUtils2.toDouble(dealInfo.getMin_sell_share()) > 0) {
                        mBinding.sellLayout.sellInput.setHint(String.format(getResources().getString(R.string.market_fund_minimum_sell), dealInfo.getMin_sell_share()));
                    } else {
                        mBinding.sellLayout.sellInput.setHint(getResources().getString(R.string.market_fund_input_sell_share));
                    }
                }

                mBinding.sellLayout.holdLabel.setText(R.string.market_fund_hold_percent);// 持仓份数
                mBinding.sellLayout.frozenLabel.setText(R.string.market_fund_freeze_share);// 冻结份数

                mBinding.sellLayout.holdText.setText(NumberFormatter.formatNumber(holding.holding_units));

                if (!StringUtils.isEmpty(holding.freeze_units) && NumberUtils2.toFloat(holding.freeze_units) != 0) {
                    frozenShare = holding.freeze_units;
                    mBinding.sellLayout.frozenLabel.setVisibility(View.VISIBLE);
                    mBinding.sellLayout.frozenText.setVisibility(View.VISIBLE);
                    mBinding.sellLayout.frozenText.setText(NumberFormatter.formatNumber(frozenShare));
                }
            }

            // A tenant-configured settlement tip replaces the built-in text when present.
            String estimate = TenantConfigManager.getInstance().getLocalizedValue("fund_redeem_settlement_discrepancy_tip");
            if (TextUtils.isEmpty(estimate)) {
                estimate = getString(R.string.market_fund_estimate_money_tips);
            }
            mBinding.sellLayout.estimateTip.setText(estimate);
        }
    }

    /**
     * Units times bid price, rounded down to fixedDecimals. For example, 10.5 × 1.239 = 13.0095
     * gives 13.00.
     */
    private String calculateAmountFloor(String amount, String bidPrice) {
        return NumberUtils2.formatRounded(NumberUtils.multiply(amount, bidPrice), fixedDecimals, RoundingMode.FLOOR);
    }

    /**
     * Shows the other side of the sell input: units for a cash amount, or cash for units. It also
     * records estimatedQuantity, and does nothing without a positive bid price.
     */
    private void updateSellEstimate(String input, String shareValue) {
        if (dealInfo == null || NumberUtils2.toDouble(dealInfo.getBid_price()) <= 0) return;
        if (shareValue != null) {
            estimatedQuantity = maxSellShare;
        }
        if (isSellByAmountMode()) {
            if (shareValue == null) {
                // For example, 123.45 at a bid of 1.2345 gives 100 units at unitDecimalPlaces,
                // rounded down. Those units become estimatedQuantity.
                String shares = formatDecimal(FundDealDialogsKt.divideFloor(input, dealInfo.getBid_price(), unitDecimalPlaces), unitDecimalPlaces, true);
                shareValue = shares;
                estimatedQuantity = shares;
            }
            mBinding.sellLayout.estimateText.setText(NumberFormatter.formatNumber(shareValue));
        } else {
            if (shareValue == null) {
                // For units, the estimate is units times bid, rounded down to 2 places, and the
                // typed units are themselves the quantity.
                shareValue = formatDecimal("" + NumberUtils.multiply(input, dealInfo.getBid_price()), fixedDecimals, false);
                estimatedQuantity = input;
            }
            mBinding.sellLayout.estimateText.setText(NumberFormatter.formatNumber(shareValue) + " " + dealInfo.getCurrency());
        }
    }

    private String getEstimatedQuantity() {
        return estimatedQuantity;
    }

    /**
     * Decides which risk, document and statement rows show, and sets the presenter's agreed flag
     * to match. A null fundDetailInfo gives an empty tip and hides the document rows.
     */
    private void bindStatementAndAgreement(FundDealInfo fundDetailInfo) {
        String tip;
        if (fundDetailInfo == null) {
            tip = "";
        } else if ("2".equals(dealType)) {
            tip = fundDetailInfo.getSell_statement();
        } else {
            tip = fundDetailInfo.getBuy_statement();
        }

        // userCheck is true for a sell when the redeem-confirm feature is off. The risk block then
        // applies only when the loaded fund has no statement tip and userCheck is false.
        boolean userCheck = "2".equals(dealType) && !TenantConfigManager.getInstance().isFeatureEnabled("fund_redeem_confirm_information");
        boolean noTip = TextUtils.isEmpty(tip) && fundDetailInfo != null;
        boolean needDeal = TenantConfigManager.getInstance().isFeatureEnabled("fund_trade_need_agree_declare");
        boolean risk = noTip && !userCheck;
        needDeal = risk && needDeal;

        boolean hidePdf = fundDetailInfo == null || CollectionUtils2.isEmpty(fundDetailInfo.getPdfs());

        // The risk block shows when it applies and either agreement is needed or documents exist.
        // For example, a buy with no tip, agreement required and two PDFs shows both the agree
        // view and the file list.
        if (risk && (needDeal || !hidePdf)) {
            mBinding.riskLayout.setVisibility(View.VISIBLE);
            mBinding.riskDivider.setVisibility(View.VISIBLE);

            if (!hidePdf) {
                mBinding.fileTitle.setVisibility(View.VISIBLE);
                mBinding.fileList.setVisibility(View.VISIBLE);
                mBinding.fileDivider.setVisibility(View.VISIBLE);
            } else {
                mBinding.fileTitle.setVisibility(View.GONE);
                mBinding.fileList.setVisibility(View.GONE);
                mBinding.fileDivider.setVisibility(View.GONE);
            }
            if (fundDetailInfo != null) {
                mBinding.agreeView.setAgreeContent(fundDetailInfo.getRisk_disclosure_tip());
            }

            mBinding.sendEmailButton.setVisibility(!hidePdf && VendorFeatureConfig.instance.isFundDocumentSendEmail() ? View.VISIBLE : View.GONE);
        } else {
            mBinding.riskLayout.setVisibility(View.GONE);
            mBinding.riskDivider.setVisibility(View.GONE);
        }

        // Without required agreement the presenter starts agreed; with it, the user must tick the
        // agree view.
        mBinding.agreeView.setVisibility(needDeal ? View.VISIBLE : View.GONE);
        mPresenter.setAgreed(!needDeal);

        ViewUtils.instance.setOnClick(mBinding.sendEmailButton, view -> openFundRiskDialog(view));

        // 如果有数据 则用户必填 风险提示协议
        if (!TextUtils.isEmpty(tip)) {
            // Runs after the flag above, so any statement text overrides it and requires the
            // statement checkbox. The fund token is URL-encoded into the text before link parsing.
            mPresenter.setAgreed(false);
            mBinding.statementCheckBox.setVisibility(View.VISIBLE);
            mBinding.statementText.setVisibility(View.VISIBLE);
            tip = tip.replace("{counter_id}", Uri.encode(fundToken));
            tip = CommonConst.LinkUrlBuilder.build(tip);
            mBinding.statementText.setText(LabelParseUtils.parse(this, tip));
        } else {
            mBinding.statementCheckBox.setVisibility(View.GONE);
            mBinding.statementText.setVisibility(View.GONE);
        }
    }

    private void setupBuyEstimate(String purchaseRate) {
        // 开关未打开 或 买入手续费为 0
        if (!VendorFeatureConfig.instance.isFundFeeEstimateEnabled() ||
                BigDecimal.ZERO.compareTo(NumberUtils2.toBigDecimal(purchaseRate)) == 0) {
            // When estimates are off or the rate is zero, no watcher or fee listener is added.
            mBinding.buyLayout.feeEstimateLayout.setVisibility(View.GONE);
            return;
        }
        mBinding.buyLayout.feeEstimateLayout.setVisibility(View.VISIBLE);
        // Fee replies go to updateEstimateText, which drops replies for text the user has since
        // changed.
        mPresenter.setFeeListener(this::updateEstimateText);
        mBinding.buyLayout.amountInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Zero, empty or unparseable input cancels a queued estimate and shows the
                // placeholder.
                if (NumberUtils2.toDouble(s.toString()) <= 0) {
                    messageHandler.removeMessages(MSG_ESTIMATE_BUY);
                    mBinding.buyLayout.feeEstimateText.setText(com.melritec.common.R.string.common_text_placeholder);
                    return;
                }
                // Only one message is queued at a time. Typing "1", "10", "100" within 300 ms
                // sends one request, which reads the input text when it fires.
                if (messageHandler.hasMessages(MSG_ESTIMATE_BUY)) return;
                messageHandler.sendEmptyMessageDelayed(MSG_ESTIMATE_BUY, 300L);
            }
        });
    }

    /**
     * Ignores a reply whose input no longer matches the field. For example, a reply for "100" that
     * arrives after "1000" was typed is dropped.
     */
    private void updateEstimateText(boolean isEstimated, String inputAmount, String amountWithFee) {
        if (!mBinding.buyLayout.amountInput.getText().toString().equals(inputAmount)) return;
        if (isEstimated) {
            String text = amountWithFee + " " + dealInfo.getCurrency();
            mBinding.buyLayout.feeEstimateText.setText(text);
        } else if (TextUtils.isEmpty(amountWithFee)) {
            mBinding.buyLayout.feeEstimateText.setText(com.melritec.common.R.string.common_text_placeholder);
        } else {
            mBinding.buyLayout.feeEstimateText.setText(amountWithFee);
        }
    }

    /**
     * 计算买入手续费：金额 * 费率 + 金额 * GST 费率
     */
    private BigDecimal calculateAmountWithFee(BigDecimal bigDecimal) {
        // Returns only the fee, without the amount: the amount times the bill rate (or the base
        // rate when the bill rate is not a number), plus the amount times the GST rate. For
        // example, 1000 × 0.01 + 1000 × 0.0007 = 10.7.
        if (dealInfo == null || bigDecimal == null) {
            return BigDecimal.ZERO;
        }
        if (bigDecimal.compareTo(BigDecimal.ZERO) > 0) {
            BigDecimal rate;
            String originalRate = dealInfo.getPurchase_rate();
            String newRate = dealInfo.bill_purchase_rate;
            if (!TextUtils.isEmpty(newRate) && NumberUtils.isNumber(newRate)) {
                rate = NumberUtils2.toBigDecimal(newRate);
            } else {
                rate = NumberUtils2.toBigDecimal(originalRate);
            }

            BigDecimal gstRate;
            String originalGst = dealInfo.bill_purchase_gst_rate;
            if (!TextUtils.isEmpty(originalGst) && NumberUtils.isNumber(originalGst)) {
                gstRate = NumberUtils2.toBigDecimal(originalGst);
            } else {
                gstRate = BigDecimal.ZERO;
            }
            // Zero or negative amounts fall through to a zero fee.
            return bigDecimal.multiply(rate).add(bigDecimal.multiply(gstRate));
        }
        return BigDecimal.ZERO;
    }

    /**
     * Shown only on the buy side, with a positive maximum and the "fund_buy_step" feature on.
     * Otherwise the chooser keeps its layout visibility.
     */
    private void setupBuyStepChooser(String maxPurchaseAmount) {
        if (!"1".equals(dealType)) return;

        if (NumberUtils2.toDouble(maxPurchaseAmount) <= 0 || !TenantConfigManager.getInstance().isFeatureEnabled("fund_buy_step")) {
            return;
        }

        StepChooseView chooseView = mBinding.buyLayout.stepChooser;
        View estimateContainer = mBinding.buyLayout.stepDivider;
        chooseView.setVisibility(View.VISIBLE);
        estimateContainer.setVisibility(View.VISIBLE);
        chooseView.setOnStepChooseListener(value -> {
            applyBuyStep(maxPurchaseAmount, value);
        });
    }

    /**
     * Sets the step share of the maximum, rounded down to 2 places, into the input, which runs the
     * buy watcher. For example, 1234.567 × 0.5 = 617.2835 becomes 617.28.
     */
    private void applyBuyStep(String maxPurchaseAmount, Double value) {
        double amount = NumberUtils2.toDouble(maxPurchaseAmount) * value;
        String format = NumberUtils2.formatRounded(amount, fixedDecimals, RoundingMode.FLOOR);
        mBinding.buyLayout.amountInput.setText(format);
    }

    /**
     * Always shown for sells. The holding it captures comes from bindFundInfo.
     */
    private void setupSellStepChooser(WUTHold hold) {
        if (!"2".equals(dealType)) return;
        StepChooseView chooseView = mBinding.sellLayout.stepChooser;
        chooseView.setVisibility(View.VISIBLE);
        chooseView.setOnStepChooseListener(value -> {
            applySellStep(hold, value);
        });
    }

    private void applySellStep(WUTHold hold, Double value) {
        if (hold == null) return;
        String io = isSellByAmountMode() ? getMaxSellAmount() : getMaxSellShare();
        // A full step copies the maximum exactly, so the watcher's full-sell match fires. Partial
        // steps are multiplied and rounded down, and may then fail the minimum-hold check.
        if (!value.equals(1d)) {
            io = "" + NumberUtils.multiply(io, value.toString());
            io = formatDecimal(io, isSellByAmountMode() ? fixedDecimals : unitDecimalPlaces, true);
        }
        mBinding.sellLayout.sellInput.setText(io);
    }

    /**
     * The int is passed where the other calls pass a decimal-place count. The flag picks between
     * the two formatters, and both round down.
     */
    private String formatDecimal(String sharesValue, int roundingMode, boolean floor) {
        if (floor) {
            return NumberUtils2.formatRounded(NumberUtils2.toDouble(sharesValue), roundingMode, RoundingMode.FLOOR);
        }
        return NumberUtils2.formatPlain(NumberUtils2.toDouble(sharesValue), roundingMode, RoundingMode.FLOOR);
    }

    /**
     * The minimum depends on mode: cash in amount mode and shares in unit mode. For example, a 500
     * minimum with 300 typed clears the pending sell and shows the minimum.
     */
    private boolean checkMinSellAmount(FundDealInfo fundDetailInfo, BigDecimal amount) {
        String s;
        if (isSellByAmountMode()) {
            s = fundDetailInfo.getMin_sell_amount();
        } else {
            s = fundDetailInfo.getMin_sell_share();
        }
        if (amount.compareTo(NumberUtils2.toBigDecimal(s)) == -1) {
            clearPendingSell();
            if (isSellByAmountMode()) {
                mBinding.sellLayout.errorText.setText(getString(R.string.market_fund_minimum_sell_money) + " " + s + fundDetailInfo.getCurrency());
            } else {
                mBinding.sellLayout.errorText.setText(String.format(getResources().getString(R.string.market_fund_minimum_sell), s));
            }
            return false;
        }
        return true;
    }

    /**
     * Called with the units left after the sale and the frozen units, not with the typed value. A
     * negative remainder means the input exceeds the maximum; frozen units above zero pick the
     * message that names the frozen quantity.
     */
    private boolean checkSellableAmount(FundDealInfo fundDetailInfo, BigDecimal inputAmount, BigDecimal currentUnit) {
        if (inputAmount.compareTo(BigDecimal.ZERO) == -1) {
            clearPendingSell();
            String currency = isSellByAmountMode() ? (" " + fundDetailInfo.getCurrency()) : "";

            String text;
            if (currentUnit.compareTo(BigDecimal.ZERO) == 1) {
                text = isSellByAmountMode() ?
                        String.format(getString(R.string.market_fund_can_sell_amount_tip), NumberFormatter.formatNumber(maxSellAmount) + currency, NumberFormatter.formatNumber(frozenAmount) + currency) :
                        String.format(getString(R.string.market_fund_can_sell_tip), NumberFormatter.formatNumber(maxSellShare) + currency, NumberFormatter.formatNumber(frozenShare) + currency);
            } else {
                text = isSellByAmountMode() ?
                        (getString(R.string.market_fund_can_sell_amount_tip2) + NumberFormatter.formatNumber(maxSellAmount) + currency) :
                        String.format(getString(R.string.market_fund_can_sell_tip2), NumberFormatter.formatNumber(maxSellShare));
            }
            mBinding.sellLayout.errorText.setText(text);
            return false;
        }
        return true;
    }

    /**
     * A missing or non-positive minimum cash always passes.
     */
    boolean checkMinHoldCash(FundDealInfo fundDetailInfo, BigDecimal availableHold) {
        BigDecimal minHoldCash = NumberUtils2.toBigDecimal(fundDetailInfo.getMin_hold_cash());
        if (minHoldCash.compareTo(BigDecimal.ZERO) != 1) {
            return true;
        }

        // Remaining units are turned into cash at the bid price. For example, 70 units × 1.2 =
        // 84.00 against a minimum of 100 fails.
        BigDecimal bigDecimal = new BigDecimal(calculateAmountFloor(availableHold.toPlainString(), fundDetailInfo.getBid_price()));
        if (bigDecimal.compareTo(minHoldCash) == -1) {
            clearPendingSell();
            mBinding.sellLayout.errorText.setText(String.format(getResources().getString(R.string.market_fund_min_hold_cash), fundDetailInfo.getMin_hold_cash(), fundDetailInfo.getCurrency()));
            return false;
        }
        return true;
    }

    boolean checkMinHoldShare(FundDealInfo fundDetailInfo, BigDecimal availableHold) {
        BigDecimal minHoldShare = NumberUtils2.toBigDecimal(fundDetailInfo.getMin_hold_share());
        // Fails only when a positive minimum share count exists and the remainder is below it.
        if (!(minHoldShare.compareTo(BigDecimal.ZERO) == 1 && availableHold.compareTo(minHoldShare) == -1)) {
            return true;
        }
        clearPendingSell();
        mBinding.sellLayout.errorText.setText(String.format(getResources().getString(R.string.market_fund_min_hold_share), fundDetailInfo.getMin_hold_share()));
        return false;
    }

    /**
     * Acts only for sells with the redeem-by-amount feature and a bid price. The call from
     * initViews therefore returns early, and the one in onDealInfo shows the switch.
     */
    private void setupRedeemByAmount() {
        if (!"2".equals(dealType) || !TenantConfigManager.getInstance().isFeatureEnabled("fund_redeem_by_amount")) {
            return;
        }
        if (dealInfo == null || TextUtils.isEmpty(dealInfo.getBid_price())) {
            return;
        }
        mBinding.sellLayout.sellModeLayout.setVisibility(View.VISIBLE);
        mBinding.sellLayout.sellModeGroup.setVisibility(View.VISIBLE);
        // 强制默认选中按单位数
        mBinding.sellLayout.sellModeGroup.check(R.id.button_1);
        // The listener is attached after the default check, so forcing button_1 here does not run
        // onSellModeChanged and clear the input.
        mBinding.sellLayout.sellModeGroup.setOnCheckedChangeListener(this::onSellModeChanged);
        updateSellInfo();
    }

    /**
     * No holding record, or zero held units, counts as a first purchase.
     */
    private boolean isFirstPurchase() {
        WUTHold utHold = wealthService.getUtHold(fundToken);
        if (utHold != null) {
            return NumberUtils2.toFloat(utHold.holding_units) == 0;
        }
        return true;
    }

    /**
     * Shows the max-buy row only with the buy-max feature on and a non-empty limit, which is then
     * kept in buyLimit for updateCashPower and the step chooser. dealInfo is expected to be
     * loaded, as it is when onAvailableWithdraw calls this.
     */
    private void updateBuyLimitText() {
        String limit = availableWithdraw == null ? "" : availableWithdraw.getBuyLimit();
        if (VendorFeatureConfig.instance.isFundBuyMaxEnabled() && !TextUtils.isEmpty(limit)) {
            buyLimit = limit;
            String debitTip = !availableWithdraw.isBorrowSupported() ? getString(R.string.market_fund_deducted_debit) : "";
            mBinding.buyLayout.maxBuyLabel.setVisibility(View.VISIBLE);
            mBinding.buyLayout.maxBuyText.setVisibility(View.VISIBLE);
            mBinding.buyLayout.maxBuyText.setText(NumberFormatter.formatNumber(limit) + " " + dealInfo.getCurrency() + debitTip);
            String aboutUrl = TenantConfigManager.getInstance().getCachedValue("about-maximum-buyable");
            if (!TextUtils.isEmpty(aboutUrl)) {
                mBinding.buyLayout.maxBuyLabel.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        AppRoutes.instance.openWebViewWithApi(aboutUrl, LBJsApi.class).navigate();
                    }
                });
            } else {
                mBinding.buyLayout.maxBuyLabel.setCompoundDrawables(null, null, null, null);
            }
        } else {
            mBinding.buyLayout.maxBuyLabel.setCompoundDrawables(null, null, null, null);
            mBinding.buyLayout.maxBuyLabel.setVisibility(View.GONE);
            mBinding.buyLayout.maxBuyText.setVisibility(View.GONE);
        }
    }

    private void openQualificationPage(String token, String page, int title) {
        FundDealDialogsKt.showRiskLinkDialog(this, token, page, title);
    }

    /**
     * Does nothing with a single account. The selector is selectable only when the presenter says
     * the current account is not supported.
     */
    public void onSwitchAccount() {
        if (accountService.hasMultipleAccounts()) {
            showAccountSelector(!mPresenter.isCurrentAccountSupported());
        }
    }
}
