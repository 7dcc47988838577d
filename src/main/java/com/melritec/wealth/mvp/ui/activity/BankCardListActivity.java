/*
 * Shows the user's bank cards in a list and reloads them from the presenter every time the screen
 * resumes. The presenter calls back into showCardList, which swaps the list the adapter and the
 * item-click handler share, and sets the add-card button, the empty view and a footer tip. The add
 * button can first warn when cards from three different banks already exist, and still lets the
 * user continue. Tapping a card opens its details, or shows a binding tip when the card is under
 * review.
 */
package com.melritec.wealth.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.android.libui.widget.DataEmptyView2;
import com.melritec.common.base.FBaseTrackActivity;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.utils.ClickThrottle;
import com.melritec.common.utils.VendorFeatureConfig;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.wealth.R;
import com.melritec.wealth.databinding.WealthActivityCardListBinding;
import com.melritec.wealth.mvp.contract.BankCardContract;
import com.melritec.wealth.mvp.model.BankCardModel;
import com.melritec.wealth.mvp.model.entity.BankCard;
import com.melritec.wealth.mvp.model.entity.BankCards;
import com.melritec.wealth.mvp.presenter.BanCardPresenter;
import com.melritec.wealth.mvp.ui.adapter.CardListAdapter;
import com.melritec.wealth.util.BankCardActions;
import com.melritec.wealth.util.BankCardSupportChecker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Route(group = "fortune", path = "/fortune/bank_card")
public class BankCardListActivity extends FBaseTrackActivity<BanCardPresenter> implements BankCardContract.View {
    private WealthActivityCardListBinding mBinding;
    private CardListAdapter mAdapter;
    private View footerSupportWitnessView;
    private TextView tvFooterSupportWitnessViewContent;

    /**
     * Starts as an empty list handed to the adapter in initViews. showCardList later replaces the
     * reference with the presenter's list, which may be null.
     */
    private List<BankCard> mCards = new ArrayList<>();

    @Override
    public void setupComponent() {
        // Creates the presenter that onResume starts; showCardList receives its results through
        // the view contract.
        mPresenter = new BanCardPresenter(new BankCardModel());
    }

    @Override
    public String getControlValue() {
        return null;
    }

    @Override
    public String getPageId() {
        // Same page id that the click-tracking calls in initViews pass explicitly.
        return "30018";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wealth_activity_card_list;
    }

    @Override
    protected void initContentView() {
        mBinding = WealthActivityCardListBinding.inflate(LayoutInflater.from(this));
        setContentView(mBinding.getRoot());
    }

    @Override
    protected void initParams() {

    }

    @SuppressLint("InflateParams")
    @Override
    protected void initViews() {
        mBinding.titleBar.getTitleBarLeftBtn().setOnClickListener(view -> {
            finish();
        });
        mBinding.titleBar.getTitleBarRightBtn().setVisibility(View.GONE);
        mBinding.titleBar.getTitleBarRightBtn().setOnClickListener(view -> {
            //增加埋点
            LbTrackerManager.trackClick(
                    "30018",
                    1);
            // The dialog only appears when the vendor limit is on and the bank count is reached.
            // Its continue button still opens the add-card flow, so the limit warns but does not
            // block.
            if (VendorFeatureConfig.instance.isLimitBankCardEnabled() && !canAddMoreBank()) {
                CommonDialog dialog = CommonDialog.createWithRes(R.string.common_important_notice,
                        R.string.wealth_limit_bank_card_text);
                dialog.setDismissLeftBtn(R.string.comm_cancel);
                dialog.setRightBtn(R.string.comm_continue, v -> {
                    BankCardActions.instance.openAddBankCard(null, "", null);
                    dialog.dismiss();
                });
                dialog.show(this);
            } else {
                BankCardActions.instance.openAddBankCard(null, "", null);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        // The adapter is built over the initial empty list; showCardList later feeds it new data
        // through setNewData.
        mAdapter = new CardListAdapter(this.mCards);
        mBinding.recyclerView.setAdapter(this.mAdapter);

        // Inflated without a parent, which is why InflateParams is suppressed. It stays hidden
        // until showCardList decides whether a tip applies.
        footerSupportWitnessView = LayoutInflater.from(this).inflate(R.layout.wealth_activity_card_list_footer_view, null);
        mAdapter.addFooterView(footerSupportWitnessView);
        footerSupportWitnessView.setVisibility(View.GONE);
        tvFooterSupportWitnessViewContent = (TextView) footerSupportWitnessView.findViewById(R.id.tv_content);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Positions at or past the card count are ignored. For example, with 2 cards, position
            // 2 does nothing.
            if (position < this.mCards.size()) {
                BankCard card = this.mCards.get(position);
                // Cards not under review open the detail screen and are tracked with their
                // account. A card under review only shows a dialog when it has a non-empty bind
                // tip; otherwise the tap does nothing.
                if (!card.isInReview()) {
                    BankCardDetailActivity.startActivity(this, card);
                    LbTrackerManager.trackClickWithExtra(
                            "30018",
                            2,
                            card.getAccount()
                    );
                } else {
                    if (!TextUtils.isEmpty(card.getBind_tip())) {
                        CommonDialog.createWithText(BankCardListActivity.this.getString(R.string.wealth_bankcard_verify_tip_title),
                                card.getBind_tip())
                                .setDismissLeftBtn(R.string.common_i_know_2)
                                .show(this);
                    }
                }
            }
        });
    }

    //判断银行卡数量是否达到上限
    private boolean canAddMoreBank() {
        // Counts distinct non-empty bank codes in the adapter's data and returns false as soon as
        // three are seen. For example, codes A, A, B, C reach {A,B,C} on the fourth card and
        // return false, while A, A, B returns true. Cards without a code are not counted. A
        // missing adapter or empty data allows adding.
        if (null == mAdapter) {
            return true;
        }
        List<BankCard> data = mAdapter.getData();
        if (CollectionUtils2.isEmpty(data)) { //空
            return true;
        }
        //最多三种银行卡
        Set<String> bankSet = new HashSet<>();
        for (BankCard card : data) {
            String bankCode = card.getBank_code();
            if (!TextUtils.isEmpty(bankCode)) {
                bankSet.add(bankCode);
                if (bankSet.size() >= 3) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Changes arriving within the throttle window are dropped. Otherwise the list is redrawn
        // after a short delay, but only when there are cards to redraw.
        if (!timeIntervalChecker.tryAcquire()) return;
        ThreadUtils.postDelayed(() -> {
            if (!CollectionUtils2.isEmpty(mCards) && null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
        }, 100L);
    }

    @Override
    protected boolean needCheckTradeToken() {
        return true;
    }

    @Override
    protected void onResume() {
        // The list is requested before super.onResume, so it reloads whenever the screen returns
        // to the foreground, for example after adding a card.
        mPresenter.init(0, "cards");
        super.onResume();
    }

    @Override
    public void showCardList(BankCards cards) {
        // A null response yields a null list and hides the add button.
        List<BankCard> list = cards == null ? null : cards.getList();
        mBinding.titleBar.getTitleBarRightBtn().setVisibility(cards != null && cards.isShow_add_card_button() ? View.VISIBLE : View.GONE);
        if (CollectionUtils2.isEmpty(list)) {
            DataEmptyView2 emptyView = new DataEmptyView2(this);
            emptyView.setEmptyImage(R.mipmap.common_no_data_icon)
                    .setEmptyText(R.string.wealth_card_list_empty);
            mAdapter.setEmptyView(emptyView);
        }
        // The activity and the adapter hold the same list instance, so click lookups index exactly
        // what is displayed.
        this.mCards = list;
        mAdapter.setNewData(this.mCards);

        // While the account service reports syncing, the footer tip stays hidden.
        boolean syncing = AppRoutes.instance
                .openAccountService()
                .navigation()
                .get()
                .isSyncing();
        if (syncing) {
            footerSupportWitnessView.setVisibility(View.GONE);
        } else {
            // This VISIBLE is overridden at once. A null checker result hides the footer, true
            // selects the support-witness text and false selects the other text. An empty
            // localized text hides the footer again.
            footerSupportWitnessView.setVisibility(View.VISIBLE);
            Boolean hasSupportWitness = BankCardSupportChecker.instance.checkSupportWitness(list);
            footerSupportWitnessView.setVisibility(hasSupportWitness == null ? View.GONE : View.VISIBLE);
            String tip;
            if (hasSupportWitness != null && hasSupportWitness) {
                tip = TenantConfigManager.getInstance().getLocalizedValue("cash_banklist_warm_prompt_support_witness");
            } else {
                tip = TenantConfigManager.getInstance().getLocalizedValue("cash_banklist_warm_prompt_not_support_witness");
            }


            if (TextUtils.isEmpty(tip)) {
                footerSupportWitnessView.setVisibility(View.GONE);
            } else {
                tvFooterSupportWitnessViewContent.setText(tip);
            }
        }
    }

    /**
     * Used by onConfigurationChanged. Like every field initializer, it runs at construction even
     * though it is declared last.
     */
    private ClickThrottle timeIntervalChecker = new ClickThrottle(10L);
}
