/*
 * Shows the details of one withdrawal bank card and lets the user reveal its number, start eDDA
 * currency authorization, open web guides, edit the card or delete it. The card comes either as a
 * Parcelable extra from startActivity or only as a routed "id". initParams copies the extra into
 * mCard and cardId, and initViews draws whatever is already known. Every onResume refetches the
 * card from WealthApi and redraws it through updateBankCardUi, which hands off to one update
 * method per screen section. mCard is the state shared by all those methods and click listeners,
 * and cardLastStatus closes the page when a fetched status moves from 0 to 1.
 */
package com.melritec.wealth.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.melritec.common.base.FBaseTrackActivity;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.manager.CurrencyManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.mvp.IDataCallback;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.Router;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.utils.UrlBuilder;
import com.melritec.common.utils.ToastUtils;
import com.melritec.common.utils.TradeTokenVerifier;
import com.melritec.core.image.ImageLoader;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.wealth.R;
import com.melritec.wealth.R2;
import com.melritec.wealth.mvp.contract.BankCardContract;
import com.melritec.wealth.mvp.model.BankCardModel;
import com.melritec.wealth.mvp.model.entity.BankAuthInfo;
import com.melritec.wealth.mvp.model.entity.BankCard;
import com.melritec.wealth.mvp.model.entity.BankCards;
import com.melritec.wealth.mvp.presenter.BanCardPresenter;
import com.melritec.wealth.util.BankCardEditNavigator;
import com.melritec.wealth.util.CurrencySymbolUtils;
import com.melritec.wealth.util.WealthDialogs;
import com.melritec.core.multilingual.LanguageUtils;

import wealth.api.WealthApi;

import global.longbridge.libpierui.button.RoundButton;

import callback.RequestCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.content.res.SkinCompatResources;

/**
 * <B>说明：</B>银行卡详情页
 * <p>
 */
@Route(path = "/fortune/withdraw/bank_card/detail", group = "fortune")
public class BankCardDetailActivity extends FBaseTrackActivity<BanCardPresenter> implements BankCardContract.View {
    /**
     * Status text inside the withdrawal tip row; its text, arrow, color and click behavior are all
     * set by updateWithdrawalAuthStateUi.
     */
    @BindView(R2.id.mTvWithdrawalAuthState)
    public TextView             mTvWithdrawalAuthState;
    @BindView(R2.id.lb_id_toolbar)
    CustomTitleBar              mCustomTitleBar;
    /**
     * 提示信息外层布局
     */
    @BindView(R2.id.mRlWithdrawalTip)
    public RelativeLayout       mRlWithdrawalTip;
    /**
     * 货币
     */
    @BindView(R2.id.mTvType)
    TextView                    mTvType;
    /**
     * 名称
     */
    @BindView(R2.id.mTvName)
    TextView                    mTvName;
    /**
     * 银行国家地区
     */
    @BindView(R2.id.mTvCountry)
    TextView                    mTvCountry;
    /**
     * SWIFT Code;
     */
    @BindView(R2.id.mTvSwiftCode)
    TextView                    mTvSwiftCode;
    /**
     * SWIFT Code 布局
     */
    @BindView(R2.id.mRlSwiftCode)
    RelativeLayout              mRlSwiftCode;
    /**
     * 备注
     */
    @BindView(R2.id.mTvRemark)
    TextView                    mTvRemark;
    /**
     * 银行名称
     */
    @BindView(R2.id.mTvBankName)
    public TextView             mTvBankName;
    /**
     * 银行卡号
     */
    @BindView(R2.id.mTvNumber)
    public TextView             mTvNumber;
    /**
     *  银行 logo
     */
    @BindView(R2.id.mImageBankIcon)
    public ImageView            mImageBankIcon;
    /**
     * 银行logo背景
     */
    @BindView(R2.id.mImageBankIconBg)
    public ImageView            mImageBankIconBg;
    /**
     * 银行卡背景布局
     */
    @BindView(R2.id.mRlBank)
    RelativeLayout              mRlBank;

    /**
     * edda 区块
     */
    @BindView(R2.id.mCtlAuth)
    ConstraintLayout            mCtlAuth;
    /**
     * 账目类型布局
     */
    @BindView(R2.id.mRlType)
    RelativeLayout              mRlType;
    /**
     * 账户名称布局
     */
    @BindView(R2.id.mTvNameTip)
    TextView                    mTvNameTip;
    /**
     * 账户名称分割线
     */
    @BindView(R2.id.mTvNameDivider)
    View                        mTvNameDivider;

    /**
     * 货币列表容器
     */
    @BindView(R2.id.mAuthCurrency)
    LinearLayout                mAuthCurrency;
    /**
     * FPS布局
     */
    @BindView(R2.id.rlFpsNum)
    RelativeLayout              rlFpsNum;
    /**
     * FPS状态
     */
    @BindView(R2.id.tvFpsState)
    TextView                    tvFpsState;

    @BindView(R2.id.mContainerRemark)
    View                        mContainerRemark;
    @BindView(R2.id.mViewDividerRemark)
    View                        mViewDividerRemark;

    @BindView(R2.id.mRbTransfer)
    RoundButton                 mRbTransfer;
    @BindView(R2.id.mCtlTransfer)
    ConstraintLayout            mCtlTransfer;
    @BindView(R2.id.llAuthState)
    LinearLayout                llAuthState;
    @BindView(R2.id.mIcEye)
    ImageView                   mIcEye;

    @BindView(R2.id.rlWitnessTip)
    RelativeLayout              rlWitnessTip;
    @BindView(R2.id.tvWitnessState)
    TextView                    tvWitnessState;
    @BindView(R2.id.btnEdit)
    View                        btnEdit;

    @BindView(R2.id.viewTopTip)
    View                        viewTopTip;
    @BindView(R2.id.tvTopTip)
    TextView                    tvTopTip;

    /**
     * Extra key written by startActivity and read by initParams; both must use the same key or the
     * card arrives as null.
     */
    private static final String BANK_CARD               = "BANK_CARD";
    public static final  int    REQUEST_CODE_AUTH_SUCCESS = 1001;
    /**
     * Current card, replaced wholesale on each successful fetch. It stays null until the first
     * response when the page is opened by route id only, which is why click handlers and
     * updateBankCardUi check it first.
     */
    private              BankCard mCard;

    /**
     * Recomputed on every rebuild of the currency rows: true when any listed currency has status 1
     * or 2. currencyAuthClick reads it to choose between its two dialog texts.
     */
    private boolean haveAuthedCurrency = false;

    /**
     * Resolved once, when the activity object is constructed, and reused for withdrawal-auth
     * visibility, the capital account check and the account channel parameter.
     */
    private final AccountService accountService = AppRoutes.instance.openAccountService().navigate().getProvider();

    /**
     * Status of the last fetched card. Starting at -1 means the first response can never satisfy
     * the 0-to-1 check in fetchBankCardData.
     */
    private int cardLastStatus = -1;

    /**
     * 银行卡 ID
     */
    @Autowired(name = "id")
    public String cardId;
    /**
     * 是否显示银行卡号
     */
    private boolean open;

    @Override
    public String getPageId() {
        // Page id passed to LbTrackerManager.trackClick by the delete and edit handlers.
        return "30020";
    }

    /**
     * 除SGDDA外的银行卡是否处于未认证状态:允许删除
     *
     * @return true 支持删除
     */
    private boolean cardIsUnAccredit() {
        // Returning false with no dialog lets onDeleteClick fall back to the SG DDA check alone.
        if (mCard == null)
            return false;
        // An eDDA status of 1 blocks deletion. The dialog text lists each entry as the
        // wealth_card_edda string plus its currency, joined by slashes, so entries with HKD and
        // USD become "<edda> HKD/<edda> USD".
        if (mCard.eddaStatus() == 1) {
            List<BankAuthInfo> info = mCard.filterEddaAuthInfo(1);

            StringBuilder s = new StringBuilder();
            for (int i = 0; i < info.size(); i++) {
                BankAuthInfo eddaInfo = info.get(i);
                s.append(getString(R.string.wealth_card_edda));
                if (!TextUtils.isEmpty(eddaInfo.getCurrency())) {
                    s.append(" ").append(eddaInfo.getCurrency());
                }
                // A slash goes after every entry except the last, so a single entry gets no
                // separator.
                if (i != info.size() - 1) {
                    s.append("/");
                }
            }
            // Dialog type 2 is used when the bank-sec status is also 1, type 1 when only eDDA is
            // authorized; both cases refuse deletion.
            if(mCard.bankSecStatus() == 1){
                WealthDialogs.INSTANCE.showAccreditDialog(getContext(), 2, s.toString());
            }else{
                WealthDialogs.INSTANCE.showAccreditDialog(getContext(), 1, s.toString());
            }
            return false;
        } else if (mCard.bankSecStatus() == 1) {
            WealthDialogs.INSTANCE.showAccreditDialog(getContext(), 0, "");
            return false;
        }
        // Neither status is 1, so the card meets this method's condition for deletion.
        return true;
    }

    /**
     * 货币授权点击事件
     */
    private void currencyAuthClick(BankAuthInfo info) {
        if (mCard == null)
            return;
        String account_type = mCard.getAccount_type();
        String currency = info.getCurrency();
        // The guide opens directly when the card's account type is "ALL", empty, or the same as
        // the tapped currency. isEmpty is checked before equals, so a null account type never
        // reaches equals.
        if ("ALL".equals(account_type) || TextUtils.isEmpty(account_type) || account_type.equals(currency)) {
            // A tenant-configured guide URL takes priority; the built-in constant is used only
            // when the tenant value is empty.
            String url = TenantConfigManager.getInstance().getUrlValue("asset_edda_guide_url");
            if (TextUtils.isEmpty(url)) {
                url = CommonConst.LinkUrlBuilder.EDDA_GUIDE_URL;
            }
            // Card id, card identity and the tapped currency are appended as query parameters so
            // the web page knows which card and currency to authorize.
            Map<String, String> params = new HashMap<>();
            params.put("bankCardId", mCard.getId());
            params.put("bank_card_identity", mCard.getBank_card_identity());
            params.put("currency", info.getCurrency());
            url = UrlBuilder.appendParams(url, params);
            AppRoutes.instance.openWebViewWithUrl(url)
                    .navigate();
        } else {
            // The card's account type differs from the tapped currency, so a dialog explains the
            // mismatch instead of opening the guide.
            String symbol = info.getName();
            String s = CurrencySymbolUtils.INSTANCE.getSymbol(currency);
            String text;
            if (haveAuthedCurrency) {//有一个已授权，两个授权提示
                // Right-to-left layouts swap the format arguments so the currency name and symbol
                // land in readable order for that string's placeholders.
                if (LanguageUtils.isRtl()) {
                    text = getString(R.string.wealth_currency_auth_support_tip1, s, symbol);
                } else {
                    text = getString(R.string.wealth_currency_auth_support_tip1, symbol, s);
                }
            } else {
                //所有币种都未授权，都是需要授权提示
                if (LanguageUtils.isRtl()) {
                    // The RTL form of tip2 passes info.getName(), the same value held in symbol,
                    // between two copies of the currency symbol.
                    text = getString(R.string.wealth_currency_auth_support_tip2, s, info.getName(), s);
                } else {
                    text = getString(R.string.wealth_currency_auth_support_tip2, symbol, s, s);
                }
            }
            // The dialog receives the card id and identity so it can carry on the authorization
            // for this card.
            WealthDialogs.INSTANCE.showCurrencyAuthDialog(this, text, mCard.getId(), mCard.getBank_card_identity());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wealth_activity_card_detail;
    }

    @Override
    public void setupComponent() {
        // The presenter is created here with a fresh model; deleteCard is its only user in this
        // page.
        mPresenter = new BanCardPresenter(new BankCardModel());
    }

    @Override
    protected void initParams() {
        // When the page is opened by route only, the extra is absent, mCard stays null and cardId
        // keeps the routed value.
        mCard = getIntent().getParcelableExtra(BANK_CARD);
        if (mCard != null) {
            cardId = mCard.getId();
        }
    }

    @Override
    protected void initViews() {
        // Toggles between the full account number and the "******" mask and swaps the eye icon to
        // match. open is never reset on refetch, so a redraw keeps the user's choice.
        mIcEye.setOnClickListener(v -> {
            if (mCard == null) return;
            open = !open;
            mTvNumber.setText(open ? mCard.getAccount() : "******");
            mIcEye.setImageResource(open ? R.mipmap.wealth_ic_bank_open_eye : R.mipmap.wealth_ic_bank_close_eye);
        });
        // Draws from the extra when one was passed; otherwise only the edit button visibility is
        // set until onResume fetches the card.
        updateBankCardUi();
    }

    @Override
    public String getControlValue() {
        return null;
    }

    @Override
    protected boolean needCheckTradeToken() {
        return true;
    }

    private void updateBankCardUi() {
        // Edit button visibility comes from a tenant feature flag and is set before the null
        // check, so it is correct even before a card has loaded.
        btnEdit.setVisibility(TenantConfigManager.getInstance().isFeatureEnabled("bank_card_editing") ? View.VISIBLE : View.GONE);
        if (mCard == null) {
            return;
        }
        // When the account type row is shown, "ALL" gets a fixed string and any other currency
        // code is formatted into wealth_card_account_type with its display name. An empty type
        // leaves the previous text in place.
        if (mCard.isNeedAccountType()) {
            mRlType.setVisibility(View.VISIBLE);
            /* 设置账目类型 */
            String currency = mCard.getAccount_type();
            if (!TextUtils.isEmpty(currency)) {
                if ("ALL".equals(currency)) {
                    mTvType.setText(R.string.wealth_card_account_type_all);
                } else {
                    String name = CurrencyManager.getInstance().getDisplayName(currency);
                    String format = getResources().getString(R.string.wealth_card_account_type, name);
                    mTvType.setText(format);
                }
            }
        } else {
            mRlType.setVisibility(View.GONE);
        }

        /* 账户名称 */
        mTvName.setText(mCard.getName_en());
        // The name, its label and its divider are hidden together when the English name is empty,
        // so no empty row or stray line remains.
        if (TextUtils.isEmpty(mCard.getName_en())) {
            mTvName.setVisibility(View.GONE);
            mTvNameTip.setVisibility(View.GONE);
            mTvNameDivider.setVisibility(View.GONE);
        } else {
            mTvName.setVisibility(View.VISIBLE);
            mTvNameTip.setVisibility(View.VISIBLE);
            mTvNameDivider.setVisibility(View.VISIBLE);
        }

        /* 银行国家地区 */
        String country = mCard.getCountry();
        // The display form of the country replaces the raw value whenever it is non-empty.
        if (!TextUtils.isEmpty(mCard.getCountry_display())) {
            country = mCard.getCountry_display();
        }
        mTvCountry.setText(country);

        /* Swift code */
        if (mCard.isNeedSwift()) {
            mRlSwiftCode.setVisibility(View.VISIBLE);
            mTvSwiftCode.setText(mCard.getSwift_code());
        } else {
            mRlSwiftCode.setVisibility(View.GONE);
        }

        /* 备注 */
        if (TextUtils.isEmpty(mCard.getRemark())) {
            mTvRemark.setVisibility(View.GONE);
            mViewDividerRemark.setVisibility(View.GONE);
            mContainerRemark.setVisibility(View.GONE);
        } else {
            mTvRemark.setVisibility(View.VISIBLE);
            mViewDividerRemark.setVisibility(View.VISIBLE);
            mContainerRemark.setVisibility(View.VISIBLE);
            mTvRemark.setText(mCard.getRemark());
        }

        /* 银行名称 */
        mTvBankName.setText(mCard.getBankName());
        // The bank icon falls back to the default logo resource when the card's icon cannot be
        // loaded.
        ImageLoader.load(mImageBankIcon, mCard.getIcon(), R.mipmap.wealth_ic_bank_logo_default);

        /* 银行logo背景 */
        if (!TextUtils.isEmpty(mCard.getLogo())) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(this)
                    .asDrawable()
                    .load(mCard.getLogo())
                    .placeholder(R.mipmap.wealth_ic_bank_bg_logo_default))
                    .centerCrop())
                    .into(mImageBankIconBg);
        } else {
            mImageBankIconBg.setImageResource(R.mipmap.wealth_ic_bank_bg_logo_default);
        }

        /* 是否显示银行卡号 */
        mTvNumber.setText(open ? mCard.getAccount() : "******");

        /* 更新Ui */
        updateEDDACurrencyAuth();
        updateUIAuthTags();
        /* 设置背景 */
        int start;
        // Color.parseColor throws IllegalArgumentException for text it cannot read, for example
        // "#12G", so both ends fall back to the resource colors instead of crashing the redraw.
        try {//颜色解析失败时使用默认颜色
            start = TextUtils.isEmpty(mCard.getLeft_background()) ? getColor(R.color.wealth_bank_bg_start) : Color.parseColor(mCard.getLeft_background());
        } catch (Exception exception) {
            start = getColor(R.color.wealth_bank_bg_start);
        }
        int end;
        try {//颜色解析失败时使用默认颜色
            end = TextUtils.isEmpty(mCard.getRight_background()) ? getColor(R.color.wealth_bank_bg_end) : Color.parseColor(mCard.getRight_background());
        } catch (Exception exception) {
            end = getColor(R.color.wealth_bank_bg_end);
        }
        int[] colors = {start, end};
        // Builds a two-color gradient from bottom-left to top-right with 8dp rounded corners as
        // the card background.
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
        background.setCornerRadius(DensityUtils.dpToPx(8.0F));
        background.setGradientType(GradientDrawable.RECTANGLE);
        mRlBank.setBackground(background);
        // The remaining section updaters dereference mCard without checking it; they rely on the
        // early return above.
        updateWithdrawalAuthStateUi();
        updateTransferUi();
        updateWitnessUi();
        updateFpsUi();
        updateTopTipUi();
    }

    /**
     * Rebuilds the eDDA currency rows from scratch. The section as a whole is visible only when
     * eDDA is enabled and the card did not fail review.
     */
    private void updateEDDACurrencyAuth() {
        /* 判断是否需要显示edda授权 */
        mCtlAuth.setVisibility(mCard.eddaEnable() && !mCard.isReviewFail() ? View.VISIBLE : View.GONE);

        // Clearing the container first stops every onResume refetch from appending a duplicate set
        // of rows.
        mAuthCurrency.removeAllViews();
        // Reset before the loop so a currency that has lost its authorization no longer counts.
        haveAuthedCurrency = false;
        // Rows come from the list returned for the argument -999, rather than the status-1 filter
        // used in cardIsUnAccredit.
        List<BankAuthInfo> filter = mCard.filterEddaAuthInfo(-999);
        for (BankAuthInfo info : filter) {
            // Entries without a currency produce no row and do not affect haveAuthedCurrency.
            if (TextUtils.isEmpty(info.getCurrency())) {
                continue;
            }
            if (info.getStatus() == 1 || info.getStatus() == 2) {
                haveAuthedCurrency = true;
            }
            @SuppressLint("InflateParams")
            View currencyView = LayoutInflater.from(this).inflate(R.layout.wealth_card_detail_currency_item, mAuthCurrency, false);
            mAuthCurrency.addView(currencyView);
            AppCompatImageView iconView = currencyView.findViewById(R.id.card_currency_icon);
            AppCompatTextView nameView = currencyView.findViewById(R.id.card_currency_name);
            AppCompatTextView authedView = currencyView.findViewById(R.id.card_currency_authed);
            RoundButton authView = currencyView.findViewById(R.id.card_currency_auth);

            iconView.setImageResource(QuoteUtils.getCurrencyIconRes(info.getCurrency()));
            // Only HKD and CNH get a localized name here; any other currency keeps the item
            // layout's default name text.
            if ("HKD".equals(info.getCurrency())) {
                nameView.setText(R.string.wealth_currency_hkd);
            } else if ("CNH".equals(info.getCurrency())) {
                nameView.setText(R.string.wealth_currency_cny);
            }
            //待用户授权
            if (info.getStatus() == 0 || 3 == info.getStatus()) {
                authView.setVisibility(View.VISIBLE);
                authedView.setVisibility(View.GONE);
                // The listener reads haveAuthedCurrency when tapped, after the whole loop has
                // finished, so it reflects every row.
                authView.setOnClickListener(v -> {
                    currencyAuthClick(info);
                });
            } else {
                authView.setVisibility(View.GONE);
                authedView.setVisibility(View.VISIBLE);
                authedView.setText(getEdaaAuthStatusRes(info.getStatus()));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from a web authorization or the edit screen
        // shows the card's current state.
        fetchBankCardData();
    }

    private void fetchBankCardData() {
        // Identity comes from the loaded card and is empty when none is loaded; with no id and no
        // identity there is nothing to query.
        String bankCardIdentity = mCard != null ? mCard.getBank_card_identity() : "";
        if (TextUtils.isEmpty(cardId) && TextUtils.isEmpty(bankCardIdentity)) {
            return;
        }
        // bindLifecycle ties the request to this activity.
        WealthApi.api.getWithdrawCardDetail(cardId, bankCardIdentity)
                .bindLifecycle(this)
                .enqueue(new RequestCallback<BankCard>() {
                    @Override
                    public void onReqSuccess(BankCard data) {
                        if (data == null) {
                            return;
                        }
                        // A card that moves from status 0 on the previous fetch to 1 on this one
                        // closes the page instead of redrawing it.
                        if (cardLastStatus == 0 && data.getStatus() == 1) {
                            finish();
                            return;
                        }
                        // The fetched card replaces mCard and its status is remembered before the
                        // full redraw.
                        mCard = data;
                        cardLastStatus = mCard.getStatus();
                        updateBankCardUi();
                    }

                    @Override
                    public void onReqFailed(int code, String desc) {
                        // Any failed fetch shows the server description and closes the page,
                        // including on a later resume.
                        ToastUtils.showErrorMsg(desc);
                        finish();
                    }
                });
    }

    private void updateWithdrawalAuthStateUi() {
        // Hidden when the account service hides withdrawal auth or the card failed review.
        if (accountService.isWithdrawalAuthHidden() || mCard.isReviewFail()) {
            mRlWithdrawalTip.setVisibility(View.GONE);
            return;
        }
        mRlWithdrawalTip.setVisibility(View.VISIBLE);
        // Status 0 makes the row a link to the card authorization URL with the card id. Statuses 1
        // and 2 show plain text, and any other status hides the row.
        if (mCard.getStatus() == 0) {
            mTvWithdrawalAuthState.setText(R.string.wealth_card_out_cash_auth_right_now);
            mTvWithdrawalAuthState.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    SkinCompatResources.getDrawable(this, R.mipmap.app_arrow_right), null);
            mTvWithdrawalAuthState.setTextColor(SkinCompatResources.getColor(this, R.color.link_text_color));
            mRlWithdrawalTip.setOnClickListener(v -> {
                Map<String, String> params = new HashMap<>();
                params.put("id", mCard.getId());
                AppRoutes.instance.openWebViewWithUrl(UrlBuilder.appendParams(CommonConst.LinkUrlBuilder.CARD_AUTH_URL, params))
                        .navigate();
            });
        } else if (mCard.getStatus() == 1) {
            mTvWithdrawalAuthState.setText(R.string.wealth_fund_sip_status_checking);
            mTvWithdrawalAuthState.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            mTvWithdrawalAuthState.setTextColor(SkinCompatResources.getColor(this, R.color.text_color_2));
            // Listeners are cleared explicitly because the same row is reused across refreshes;
            // otherwise a link set while the status was 0 would stay active.
            mRlWithdrawalTip.setOnClickListener(null);
        } else if (mCard.getStatus() == 2) {
            mTvWithdrawalAuthState.setText(R.string.wealth_card_out_cash_auth);
            mTvWithdrawalAuthState.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            mTvWithdrawalAuthState.setTextColor(SkinCompatResources.getColor(this, R.color.text_color_2));
            mRlWithdrawalTip.setOnClickListener(null);
        } else {
            mRlWithdrawalTip.setVisibility(View.GONE);
        }
    }

    //见证人编辑
    private void updateWitnessUi() {
        // Witness state 3 shows a plain completed label and state 2 shows a tappable pending label
        // that opens the witness prompt dialog. Any other state, or a card without witness
        // support, hides the row.
        if (mCard.isSupportWitness()) {
            if (mCard.getWitness_state() == 3) { //状态：已见证
                rlWitnessTip.setVisibility(View.VISIBLE);
                tvWitnessState.setTextColor(SkinCompatResources.getColor(this, R.color.common_color_level_2));
                tvWitnessState.setText(R.string.wealth_have_witnessed);
                tvWitnessState.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                rlWitnessTip.setOnClickListener(null);
            } else if (mCard.getWitness_state() == 2) { //状态：待见证
                rlWitnessTip.setVisibility(View.VISIBLE);
                tvWitnessState.setTextColor(SkinCompatResources.getColor(this, R.color.common_color_new_brand));
                tvWitnessState.setText(R.string.weakth_not_witnessed);
                tvWitnessState.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        SkinCompatResources.getDrawable(this, R.mipmap.app_arrow_right), null);
                rlWitnessTip.setOnClickListener(v -> {
                    WealthDialogs.INSTANCE.showWitnessPromptDialog(this);
                });
            } else {
                rlWitnessTip.setVisibility(View.GONE);
            }
        } else {
            rlWitnessTip.setVisibility(View.GONE);
        }
    }


    /**
     * Maps an eDDA status to its label: 1 gives the authorized text, 2 the authorizing text, and
     * any other value the guide text.
     */
    public String getEdaaAuthStatusRes(int status) {
        switch (status) {
            case 1:
                return getString(R.string.wealth_card_authed);
            case 2:
                return getString(R.string.wealth_card_authing);
            default:
                return getString(R.string.wealth_authorized_guide);
        }
    }

    /**
     * SGD DDA是否为授权状态
     *
     * @return true 授权状态
     */
    private boolean isSGDDAAccredit() {
        if (mCard == null)
            return false;
        // True only for an SG DDA status of 1; a null card counts as not authorized.
        return mCard.sgDdaStatus() == 1;
    }

    /**
     * 显示提示删除银行卡弹框
     */
    private void showDeleteCardDialog(boolean isAuth) {
        int title = R.string.wealth_card_delete_dialog_title;
        int content = R.string.wealth_card_delete_dialog_content;
        int cancel = R.string.wealth_card_delete_dialog_cancel;
        int ok = R.string.wealth_card_delete_dialog_confirm;
        // An SG DDA authorized card swaps in the SG DDA specific warning; title and buttons stay
        // the same.
        if (isAuth) {
            content = R.string.wealth_card_sgdda_delete_tip;
        }

        CommonDialog dialog = CommonDialog.newInstance(title, content);
        dialog.setLeftBtn(cancel, v -> dialog.dismiss());
        dialog.setRightBtn(ok, v -> {
            // Deletion runs only after trade token verification reports success. The dialog is
            // dismissed right away, whatever the verification result, and deleteCard reads mCard
            // as it is when verification finishes.
            TradeTokenVerifier.INSTANCE.verifyTradeToken(this, success -> {
                if (success) {
                    deleteCard(mCard);
                }
            }, false);
            dialog.dismiss();
        });
        dialog.show(getSupportFragmentManager());
    }

    public static void startActivity(Activity activity, BankCard card) {
        // Passes the card as a Parcelable under BANK_CARD so initParams can draw it before the
        // first fetch.
        Intent intent = new Intent(activity, BankCardDetailActivity.class);
        intent.putExtra(BANK_CARD, card);
        activity.startActivity(intent);
    }

    @Override
    public void showCardList(BankCards bankCards) {
    }

    /**
     * 删除银行卡
     */
    private void deleteCard(BankCard card) {

        // A true result closes the page, while false leaves it open with no message.
        mPresenter.deleteBankCard(card.getId(), card.getBank_card_identity(), new IDataCallback<Boolean>() {
            @Override
            public void onData(Boolean b) {
                if (b) {
                    finish();
                }
            }

            @Override
            public void errorCallBack(int errorCode, String desc) {
                // One specific error code gets a dedicated dialog showing the server description;
                // every other error is shown as a toast.
                if (2031038 == errorCode) {
                    WealthDialogs.INSTANCE.showBankcardEndDialog(BankCardDetailActivity.this.getContext(), desc);
                } else {
                    ToastUtils.showToast(desc);
                }
            }
        });
    }

    @OnClick(R2.id.btnDelete)
    public void onDeleteClick() {
        if (mCard == null) {
            return;
        }
        // Click is tracked with index 1 on this page id; the edit button uses 2.
        LbTrackerManager.trackClick(getPageId(), 1);
        CapitalAccountItem capitalAccountItem = accountService.getCapitalAccount();
        // With no capital account or an unopened one, deletion is replaced by a prompt whose
        // confirm button routes to the fortune home page.
        if (capitalAccountItem == null || !capitalAccountItem.isAccount_open()) {
            CommonDialog dialog = CommonDialog.newInstance(R.string.common_title_account_not_opened, R.string.common_tips_account_open);
            dialog.setDismissLeftBtn(R.string.comm_cancel)
                    .setRightBtn(R.string.common_btn_account_open, v -> {
                        dialog.dismiss();
                        Router.open("lb://page/fortune/home");
                    });
            dialog.show(this);
        } else {
            boolean sgddaAccredit = isSGDDAAccredit();//SG DDA授权状态
            // cardIsUnAccredit is evaluated first and shows its own dialog whenever it refuses.
            // The delete confirmation opens when it allows deletion or SG DDA is authorized, and
            // the SG DDA flag selects the dialog text.
            if (cardIsUnAccredit() || sgddaAccredit) {//卡已解绑或者 SGDDA授权，达到删除卡的条件
                //弹出确认删除框
                showDeleteCardDialog(sgddaAccredit);
            }
        }
    }

    @OnClick(R2.id.btnEdit)
    public void onEditClick() {
        if (mCard == null) return;
        // Opens the edit flow keyed by the card id and identity; the third argument is passed as
        // null.
        LbTrackerManager.trackClick(getPageId(), 2);
        String itemId = mCard != null ? mCard.getId() : null;
        String Identity = mCard != null ? mCard.getBank_card_identity() : "";
        BankCardEditNavigator.INSTANCE.openCardEdit(itemId, Identity, null);
    }

    private void updateUIAuthTags() {
        // Tags are rebuilt from the card's list on each refresh. Empty strings are skipped, and
        // each non-empty one becomes an inflated RoundButton.
        llAuthState.removeAllViews();
        List<String> cardTitleLabel = mCard.getBankDetailAuthStatusTag();
        for (String s : cardTitleLabel) {
            if (!TextUtils.isEmpty(s)) {
                @SuppressLint("InflateParams")
                RoundButton roundButton = (RoundButton) LayoutInflater.from(this).inflate(R.layout.wealth_item_bank_card_auth_tag, llAuthState, false);
                roundButton.setText(s);
                // Wrap-content params replace the inflated ones, and a generated id gives each tag
                // a distinct view id.
                roundButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                roundButton.setId(View.generateViewId());
                llAuthState.addView(roundButton);
            }
        }
    }

    private void updateTransferUi() {
        // The transfer row appears only when bank-sec is enabled and the card did not fail review.
        if (mCard.bankSecEnable() && !mCard.isReviewFail()) {
            int status = mCard.bankSecStatus();
            // Statuses 0 and 3 style the button as a bordered, padded link. Tapping it opens the
            // open-account guide with the bank id, currency, account channel, region, a fixed
            // deposit_channel of "5" and status "unopened".
            if ((status == 0) || status == 3) {
                mCtlTransfer.setVisibility(View.VISIBLE);
                mRbTransfer.setBorderWidth(DensityUtils.dpToPx(1.0F));
                mRbTransfer.setPaddingRelative(DensityUtils.dpToPx(12.0F), 0, DensityUtils.dpToPx(12.0F), 0);
                mRbTransfer.setTextColor(SkinCompatResources.getColor(this.getContext(), R.color.text_color_1));
                mRbTransfer.setText(R.string.wealth_open_to_guide);
                mRbTransfer.setOnClickListener(v -> {
                    if (mCard == null) {
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("bank_id", mCard.getBank_id());
                    params.put("currency", mCard.getAccount_type());
                    params.put("account_channel", accountService.getAccountChannel());
                    params.put("region", mCard.getRegion());
                    params.put("deposit_channel", "5");
                    params.put("status", "unopened");
                    AppRoutes.instance.openWebViewWithUrl(UrlBuilder.appendParams(CommonConst.LinkUrlBuilder.OPEN_ACCOUNT_URL, params))
                            .navigate();
                });
            } else if (status == 2 || status == 1) {
                // Statuses 1 and 2 remove the border and padding and show a plain label: 1 gives
                // wealth_card_authed and 2 gives wealth_card_authing. The click listener is
                // cleared so an earlier link does not survive a refresh.
                mCtlTransfer.setVisibility(View.VISIBLE);
                mRbTransfer.setBorderWidth(0);
                mRbTransfer.setPaddingRelative(0, 0, 0, 0);
                mRbTransfer.setTextColor(SkinCompatResources.getColor(this.getContext(), R.color.text_color_2));
                int res = status == 1 ? R.string.wealth_card_authed : R.string.wealth_card_authing;
                mRbTransfer.setText(res);
                mRbTransfer.setOnClickListener(null);
            } else {
                mCtlTransfer.setVisibility(View.GONE);
            }
        } else {
            mCtlTransfer.setVisibility(View.GONE);
        }
    }

    /**
     * fps 布局展示：有fps号时展示且不可点击；没有fps号时展示去添加入口，审核失败则隐藏；不支持fps时不展示
     */
    private void updateFpsUi() {
        if (mCard.isSupportFps()) {
            rlFpsNum.setVisibility(View.VISIBLE);
            String fpsId = mCard.getFps_id();
            // An existing FPS id is shown as plain text with no arrow and no click action.
            if (!TextUtils.isEmpty(fpsId)) {
                tvFpsState.setText(fpsId);
                tvFpsState.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                rlFpsNum.setOnClickListener(null);
            } else {
                if (mCard.isReviewFail()) {
                    rlFpsNum.setVisibility(View.GONE);
                }
                tvFpsState.setText(R.string.wealth_go_add);
                tvFpsState.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        SkinCompatResources.getDrawable(this, R.mipmap.app_arrow_right), null);
                // Without an FPS id, tapping opens the same card edit flow as the edit button.
                rlFpsNum.setOnClickListener(l -> {
                    String itemId = mCard != null ? mCard.getId() : null;
                    String Identity = mCard != null ? mCard.getBank_card_identity() : "";
                    BankCardEditNavigator.INSTANCE.openCardEdit(itemId, Identity, null);
                });
            }
        } else {
            rlFpsNum.setVisibility(View.GONE);
        }
    }

    private void updateTopTipUi() {
        // The banner is shown only for a card that failed review, but its text is rebuilt on every
        // refresh.
        viewTopTip.setVisibility(mCard.isReviewFail() ? View.VISIBLE : View.GONE);
        String tip = getString(R.string.wealth_bankcard_verify_fail_tip);
        // A non-empty failure reason is added on a new line after the reason label; otherwise only
        // the generic failure tip is shown.
        if (!TextUtils.isEmpty(mCard.getBind_fail_reason())) {
            tip = tip + "\n" + getString(R.string.common_fail_reason_label) + mCard.getBind_fail_reason();
        }
        tvTopTip.setText(tip);
    }
}
