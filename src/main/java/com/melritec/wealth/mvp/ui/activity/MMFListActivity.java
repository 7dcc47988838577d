/*
 * Drives a money-market fund screen: it shows the summary and per-currency holdings, the product
 * list, an upgrade prompt, and the service, about and manage rows. initParams restores the last
 * fund-status response from a cache, and initViews then builds the status-driven parts from it
 * (upgrade banner, product list, manage row, assessment dialog) and starts the presenter, whose
 * summary arrives through showSummary. The status, its holdingExtra list and the latest summary
 * are shared fields that later clicks and refreshes read. A refresh or re-auth event from a web
 * page refetches the status, writes it back to the same cache and redraws only the status-driven
 * views.
 */
package com.melritec.wealth.mvp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.ExtraUtils;
import com.melritec.common.dataCenter.utils.AmountFormatUtils;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.Currency;
import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.global.entity.MMFHold;
import com.melritec.common.global.entity.MMFSummary;
import com.melritec.common.manager.CurrencyManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.Router;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.utils.AmountFormatter;
import com.melritec.common.utils.ChannelSelectCallback;
import com.melritec.common.utils.ClickThrottle;
import com.melritec.common.utils.FontUtils;
import com.melritec.common.utils.ToastUtils;
import com.melritec.common.utils.TokenChecker;
import com.melritec.common.webview.LBJsApi;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.TextViewUtils;
import com.melritec.wealth.R;
import com.melritec.wealth.R2;
import com.melritec.wealth.activity.TokenInvalidWatcherBaseActivity;
import com.melritec.wealth.entity.MMFRecommend;
import com.melritec.wealth.mvp.contract.MMFContract;
import com.melritec.wealth.mvp.model.MMFModel;
import com.melritec.wealth.mvp.model.entity.MMFInfo;
import com.melritec.wealth.mvp.model.entity.MMFStatus;
import com.melritec.wealth.mvp.model.entity.MMFSupplier;
import com.melritec.wealth.mvp.presenter.MMFPresenter;
import com.melritec.wealth.mvp.ui.adapter.MMFFundAdapter;
import com.melritec.wealth.mvp.ui.dialog.MMFServiceDialog;
import com.melritec.wealth.mvp.ui.dialog.WealthMMFCloseDialog;
import com.melritec.wealth.mvp.widget.WealthListFrameView;
import com.melritec.wealth.service.wealthdata.WealthDataManager;
import com.melritec.wealth.util.BlurTextHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import eventbus.EventBusHelper;

import appcontext.AppContextHolder;

import listener.ViewClickListener;

import callback.RequestCallback;
import callback.RequestCallback2;

import wealth.api.WealthApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ActivityClearEvent;
import event.H5NotifyEvent;

@Route(path = "/fortune/currency_fund")
public class MMFListActivity extends TokenInvalidWatcherBaseActivity<MMFPresenter> implements MMFContract.View {
    /**
     * Captured once when the activity is constructed. If it is null, both initViews and
     * showSummary return at once, so the screen stays unbound and unfilled.
     */
    private final Currency mCurrency = CurrencyManager.getInstance().getCurrentCurrency();
    @BindView(R2.id.custom_title_bar)
    CustomTitleBar mCustomTitleBar;
    @BindView(R2.id.group_hold)
    LinearLayout mHoldGroupView;
    @BindView(R2.id.product_list)
    RecyclerView mRecyclerView;
    @BindView(R2.id.tv_yesterday_income)
    TextView mTvYesterdayIncome;
    @BindView(R2.id.tv_total_title)
    TextView mTvTotalTitle;
    @BindView(R2.id.tv_total)
    TextView mTvTotal;
    @BindView(R2.id.tv_income)
    TextView mTvIncome;
    @BindView(R2.id.tv_income_all)
    TextView mTvIncomeAll;
    @BindView(R2.id.tv_hold_title)
    TextView mTvMMFHoldTitle;
    @BindView(R2.id.tv_product)
    TextView mTvProduct;
    @BindView(R2.id.tv_yesterday_income_title)
    TextView mTvYesIncomeTitle;
    @BindView(R2.id.rl_mmf_about)
    CommonListItemView mMMFAbout;
    @BindView(R2.id.rl_mmf_service)
    CommonListItemView mMMFStatus;
    @BindView(R2.id.view_top_tip)
    View upgradeView;
    @BindView(R2.id.rl_mmf_manage)
    CommonListItemView mMMFManage;

    /**
     * Kept in step with mmfStatus at each place that assigns it. showHolding hands it to every
     * holding card.
     */
    private List<MMFStatus.MMFHoldingExtra> holdingExtra;

    /**
     * A single adapter lives for the whole activity. showMMFList swaps its data instead of
     * creating a new adapter.
     */
    private final MMFFundAdapter fundAdapter = new MMFFundAdapter(null);
    private String mmfAboutUrl;
    /**
     * Gates the service row, so a burst of taps opens at most one dialog or screen.
     */
    private ClickThrottle timeIntervalChecker = new ClickThrottle();
    private MMFStatus mmfStatus;
    /**
     * Set only by showSummary and null until then. onMMFServiceClick ignores taps while it is
     * null, and setLastIncomeTitle leaves off the date suffix.
     */
    private MMFSummary mMMFSummary;

    public static void start() {
        Intent intent = new Intent(AppContextHolder.getContext(), MMFListActivity.class);
        /**
         * 这个标记的意思是，如果发现目标Activity存在，不会重新启动一个，
         * 如果不加这个标记，相当于每次启动Activity的时候，都会重新启动一个Activity，
         * 而设置之后，若页面存在，不会重新启动一个，也不会执行onCreate方法
         */
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A context that is not an Activity cannot start an activity without this flag, and
        // AppContextHolder's context is used here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wealth_activity_mine_mmfs1;
    }

    @Override
    protected void initParams() {
        // Reads the response that onH5Event last stored under the same key. If nothing is cached,
        // holdingExtra and mmfAboutUrl stay null, which hides the about row and leaves the product
        // list empty.
        mmfStatus = ExtraUtils.getCache("mmf_status_cache", MMFStatus.class);
        holdingExtra = mmfStatus == null ? null : mmfStatus.getMmf_holdings();
        // The about link is a tenant-config key, not a URL. It is resolved only when the key is
        // present, so a missing key or missing config value leaves the about row hidden.
        if (mmfStatus != null && mmfStatus.getMmf_about() != null && !TextUtils.isEmpty(mmfStatus.getMmf_about().about_mmf_key)) {
            mmfAboutUrl = TenantConfigManager.getInstance().getCachedValue(mmfStatus.getMmf_about().about_mmf_key);
        }
    }

    @Override
    protected void initViews() {
        // Returning here also skips EventBus registration, the title-bar listeners and presenter
        // start-up.
        if (mCurrency == null) {
            return;
        }
        EventBusHelper.register(this);
        mCustomTitleBar.getTitleBarLeftBtn().setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mCustomTitleBar.getTitleBarRightBtn().setOnClickListener(v -> {
            MMFNewRecordActivity.Companion.start(this, "", "", "");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mPresenter.init(null, "");
        // Called before any summary exists, so at first the income title has no date suffix.
        // showSummary calls it again.
        setLastIncomeTitle();
        AppRoutes.Companion.openWealthService().navigate().get().onWealthResume();

        mRecyclerView.setAdapter(fundAdapter);
        mTvTotal.setTypeface(FontUtils.getBoldTypeface());
        TextViewUtils.applyBoldFont(mTvTotalTitle);
        TextViewUtils.applyBoldFont(mTvTotal);
        TextViewUtils.applyBoldFont(mTvProduct);
        TextViewUtils.applyBoldFont(mTvMMFHoldTitle);
        // Depends on mmfAboutUrl, which initParams must already have resolved.
        mMMFAbout.setVisibility(TextUtils.isEmpty(mmfAboutUrl) ? View.GONE : View.VISIBLE);
        checkUpdate();
        showMMFList();
        showMMFManage();

        // The assessment prompt is checked only here, from the cached status. A later refresh in
        // onH5Event does not show it again.
        showCKAAssessDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishActivity(ActivityClearEvent event) {
        // The event lists activity classes to close. Only an exact class match finishes this
        // screen.
        if (event.activities.contains(getClass())) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5Event(final H5NotifyEvent event) {
        // Only refresh and re-auth notifications trigger a reload. Other web-page events are
        // ignored.
        if (event.isRefresh() || event.isReauth()) {
            WealthDataManager.getInstance().scheduleRefresh();
            showProgress("");
            // bindLifecycle ties the request to this activity, and the progress shown above is
            // dismissed in both callbacks.
            WealthApi.api.getMmfMainPage()
                    .bindLifecycle(this)
                    .enqueue(new RequestCallback2<MMFStatus>() {
                        @Override
                        public void onReqFailed(int errorCode, String errorMsg) {
                            dismissProgress();
                            ToastUtils.showError(errorMsg);
                        }

                        @Override
                        public void onReqSuccess(MMFStatus result) {
                            dismissProgress();
                            // Stored under the key initParams reads, so the next visit to this
                            // screen starts from this response.
                            ExtraUtils.putCache("mmf_status_cache", result);
                            mmfStatus = result;
                            holdingExtra = mmfStatus == null ? null : mmfStatus.getMmf_holdings();
                            // Re-runs the three status-driven views. Holding cards are not rebuilt
                            // here, so the new holdingExtra only reaches them on the next
                            // showSummary.
                            checkUpdate();
                            showMMFList();
                            showMMFManage();
                        }
                    });
        }
    }

    private void checkUpdate() {
        // Hidden first so that a refreshed status without a pending upgrade removes a banner shown
        // earlier.
        upgradeView.setVisibility(View.GONE);
        if (mmfStatus != null) {
            MMFStatus.MMFUpgrade upgrade = mmfStatus.getMmf_upgrade();
            if (upgrade != null) {
                // Both a true flag and a non-empty URL are needed. Otherwise neither the dialog
                // nor the banner appears.
                if (upgrade.need_upgrade && !TextUtils.isEmpty(upgrade.upgrade_url)) {
                    final String url = CommonConst.LinkUrlBuilder.build(upgrade.upgrade_url);
                    CommonDialog dialog = CommonDialog.newInstance(R.string.wealth_mmf_service_upgrade_title
                            , upgrade.upgrade_text);
                    // The left button only dismisses. The right button opens the built URL and
                    // then closes the dialog.
                    dialog.setDismissLeftBtn(R.string.common_future)
                            .setRightBtn(R.string.wealth_mmf_service_upgrade_go
                                    , new ViewClickListener() {
                                        @Override
                                        public void onViewClick(View view) {
                                            Router.openUrl(url);
                                            dialog.dismissAllowingStateLoss();
                                        }
                                    });
                    dialog.show(this);
                    upgradeView.setVisibility(View.VISIBLE);
                    ((TextView) upgradeView.findViewById(R.id.tv_top_tip)).setText(upgrade.upgrade_prompt);
                    // The banner button opens the same URL as the dialog, so the user can upgrade
                    // after declining the dialog.
                    upgradeView.findViewById(R.id.btn_upgrade).setOnClickListener(new ViewClickListener() {
                        @Override
                        public void onViewClick(View view) {
                            Router.openUrl(url);
                        }
                    });
                }
            }
        }

    }

    /**
     * Builds the total title with the current currency code and adds a date suffix to the income
     * title. The suffix is the summary date with dots turned into slashes and its first five
     * characters dropped, so 'abcd.ef.gh' becomes 'ef/gh'. The length check above five keeps
     * substring(5) from failing or returning an empty string.
     */
    private void setLastIncomeTitle() {
        mTvTotalTitle.setText(getString(R.string.wealth_mmf_total_value) + " (" + mCurrency.getCurrency() + ")");
        String fmt = getString(R.string.wealth_mmf_last_income_label);
        if (mMMFSummary != null && !TextUtils.isEmpty(mMMFSummary.last_pl_dt)
                && mMMFSummary.last_pl_dt.length() > 5) {
            fmt += " (" + mMMFSummary.last_pl_dt.replace(".", "/").substring(5) + ')';
        }
        mTvYesIncomeTitle.setText(fmt);
    }

    @Override
    public void showSummary(MMFSummary mmfSummary) {
        if (mCurrency == null) {
            return;
        }
        this.mMMFSummary = mmfSummary;
        if (mmfSummary.status == 0) {
            mMMFStatus.setInfoText(getString(R.string.wealth_mmf_close));
        } else if (3 == mmfSummary.status) {
            mMMFStatus.setInfoText(getString(R.string.wealth_mmf_closing));
        } else if (1 == mmfSummary.status) {
            mMMFStatus.setInfoText(getString(R.string.wealth_already_open));
        } else if (2 == mmfSummary.status) {
            mMMFStatus.setInfoText(getString(R.string.wealth_mmf_opening));
        }
        showHolding(mmfSummary.holdings);
        mTvTotal.setText(AmountFormatUtils.formatShown(mmfSummary.total_shown.toString()));

        // Called again now that mMMFSummary is set, so the income title gains its date suffix.
        setLastIncomeTitle();
        // Each value goes through two formatters: the balance formatter here, then
        // AmountFormatUtils inside updateIncome. Total profit uses formatPl, while the other two
        // use formatAmount.
        updateIncome(mTvYesterdayIncome, AmountFormatter.balanceFormatter.formatAmount(mmfSummary.last_pl_shown));
        updateIncome(mTvIncome, AmountFormatter.balanceFormatter.formatAmount(mmfSummary.income_shown));
        updateIncome(mTvIncomeAll, AmountFormatter.balanceFormatter.formatPl(mmfSummary.total_pl));
    }

    /**
     * Blurs using the same string that was displayed, so the masked text matches what is shown.
     */
    private void updateIncome(TextView textView, String value) {
        String text = AmountFormatUtils.formatAmount(value);
        textView.setText(text);
        BlurTextHelper.Companion.applyBlur(textView, text);
    }

    private void showMMFList() {
        List<MMFRecommend> mmfs = mmfStatus == null ? null : mmfStatus.getMmf_products();
        // A null list and an empty list both hide the header and the list. The adapter keeps its
        // old data while hidden.
        if (mmfs == null || CollectionUtils2.isEmpty(mmfs)) {
            mTvProduct.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mTvProduct.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            fundAdapter.setNewData(mmfs);
        }
    }

    private void showMMFManage() {
        MMFStatus.MMFPurchase purchase = mmfStatus == null ? null : mmfStatus.getMmf_purchase();
        // The manage row appears only when is_purchase is true, which onMMFManageClick relies on
        // to reach a purchase URL.
        if (purchase != null && purchase.is_purchase) {
            mMMFManage.setVisibility(View.VISIBLE);
            mMMFManage.setInfoText("");
        } else {
            mMMFManage.setVisibility(View.GONE);
        }
    }

    /**
     * Draws one card per distinct currency, in the order each currency first appears. For example,
     * holdings in A, B, A give an A card with two holdings, then a B card with one. All views are
     * removed first so repeated summaries replace the cards instead of stacking them.
     */
    private void showHolding(List<MMFHold> holdList) {
        mHoldGroupView.removeAllViews();

        if (CollectionUtils2.isEmpty(holdList)) {
            mTvMMFHoldTitle.setVisibility(View.GONE);
            mHoldGroupView.setVisibility(View.GONE);
            return;
        }

        mTvMMFHoldTitle.setVisibility(View.VISIBLE);
        mHoldGroupView.setVisibility(View.VISIBLE);

        List<String> currencyList = new ArrayList<>();
        for (MMFHold hold : holdList) {
            // A list lookup stands in for a set so that first-appearance order is kept.
            if (!currencyList.contains(hold.currency)) {
                currencyList.add(hold.currency);
            }
        }

        for (String currency : currencyList) {
            List<MMFHold> list = new ArrayList<>();
            for (MMFHold hold : holdList) {
                if (currency.equals(hold.currency)) {
                    list.add(hold);
                }
            }
            // The card is inflated with no parent, so its layout params are built here, with a 12
            // dp gap above each card.
            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(this).inflate(R.layout.wealth_activity_mine_hold_card, null);
            TextView tvCurrency = view.findViewById(R.id.tv_currency);
            tvCurrency.setText(CurrencyManager.getInstance().getDisplayName(currency));
            TextViewUtils.applyBoldFont(tvCurrency);
            WealthListFrameView mmfFrameView = view.findViewById(R.id.view_mmf_frame);
            // Each card gets the holdingExtra value current at call time, taken from the status
            // cached or last refreshed.
            mmfFrameView.init(false, holdingExtra);
            mmfFrameView.setMMFData(1, list);
            ((LinearLayout.LayoutParams) lp).topMargin = DensityUtils.dp2px(12);
            mHoldGroupView.addView(view, lp);
        }

    }

    @OnClick(R2.id.rl_mmf_about)
    public void onMMFAboutClick() {
        // Opens the about page in a web view with the LBJsApi bridge. The row is shown only when
        // this URL was resolved.
        AppRoutes.Companion.openWebViewWithApi(mmfAboutUrl, LBJsApi.class).navigate();
    }

    @OnClick(R2.id.rl_mmf_service)
    public void onMMFServiceClick() {
        // Ignored until a summary has arrived, or while the throttle is refusing taps.
        if (mMMFSummary == null || !timeIntervalChecker.tryAcquire()) {
            return;
        }
        // status 3: closing in progress
        if (3 == mMMFSummary.status) {
            MMFCloseResultActivity.Companion.startActivity(this.getContext());
            return;
        }
        MMFServiceDialog dialog = MMFServiceDialog.Companion.newInstance();
        // The stop action first runs the token check. Only then does it load the bound merchants
        // and open the close dialog listing them.
        dialog.setOnStopClickListener(view -> {
            TokenChecker.INSTANCE.checkToken(MMFListActivity.this, new ChannelSelectCallback() {
                @Override
                public void onTokenChecked(boolean needCheckToken) {
                    showProgress("");
                    WealthApi.api.getBoundMerchants().bindLifecycle(MMFListActivity.this).enqueue(new RequestCallback<FPageResult<MMFSupplier>>() {
                        @Override
                        public void onReqFailed(int errorCode, String errorMsg) {
                            dismissProgress();
                            ToastUtils.showError(errorMsg);
                        }

                        @Override
                        public void onReqSuccess(FPageResult<MMFSupplier> result) {
                            dismissProgress();
                            // The response can arrive after the screen starts closing. Showing a
                            // fragment dialog then is skipped.
                            if (!isFinishing() && !isDestroyed()) {
                                WealthMMFCloseDialog.Companion.newInstance(result.list).show(MMFListActivity.this.getSupportFragmentManager(), "mmf_service");
                            }
                        }
                    });
                }
            }, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        dialog.show(this.getContext());
    }

    @OnClick(R2.id.rl_mmf_manage)
    public void onMMFManageClick() {
        // Reads purchase_url through the same link builder the upgrade prompt uses.
        MMFStatus.MMFPurchase purchase = mmfStatus.getMmf_purchase();
        if (purchase != null) {
            Router.openUrl(CommonConst.LinkUrlBuilder.build(purchase.purchase_url));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Background wealth-data refreshes run only while this screen is in the foreground, and
        // are turned off on pause.
        WealthDataManager.getInstance().setRefreshEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WealthDataManager.getInstance().setRefreshEnabled(true);
    }

    @Override
    public void setupComponent() {
        // Pairs the presenter with a new model each time the component is set up.
        mPresenter = new MMFPresenter(new MMFModel());
    }

    @Override
    public void showMMFInfo(MMFInfo info) {
    }

    @Override
    public void showMMFChart(double[] estimates) {

    }

    private void showCKAAssessDialog() {
        // Shown only when the cached status asks for the assessment. Confirming opens the
        // assessment page and closes the dialog.
        if (mmfStatus != null && mmfStatus.is_need_cka) {
            final CommonDialog dialog = CommonDialog.newInstance(getString(R.string.wealth_mmf_cka_dialog_title),
                    getString(R.string.wealth_mmf_cka_dialog_content));
            dialog.setDismissLeftBtn(R.string.comm_cancel);
            dialog.setRightBtn(R.string.wealth_mmf_cka_start_assess, v -> {
                AppRoutes.Companion.openWebViewWithUrl(CommonConst.LinkUrlBuilder.CKA_ASSESS_URL).navigate();
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            dialog.show(this);
        }
    }
}
