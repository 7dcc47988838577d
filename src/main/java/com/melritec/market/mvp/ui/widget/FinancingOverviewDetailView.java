/*
 * Fills an IPO financing summary. It shows planned proceeds, margin subscription and
 * oversubscription multiple, each formatted to two decimals. It passes the IPO to the sponsor
 * child view and lists investors in a non-scrolling vertical RecyclerView. setStockIpo is the only
 * entry point. A null IPO or an empty investor list switches to the empty-state text. Otherwise
 * the list is shown and the empty text is hidden.
 */
package com.melritec.market.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melritec.common.global.entity.IpoInvestor;
import com.melritec.common.global.entity.StockIpo;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.mvp.ui.adapter.InvestorChatAdapter;

import java.util.List;

import skin.support.widget.SkinCompatLinearLayout;

/**
 * Description :融资认购ipo详情界面
 */

public class FinancingOverviewDetailView extends SkinCompatLinearLayout {

    @BindView(R2.id.mTvAp)
    TextView mTvAp;
    @BindView(R2.id.mTvSa)
    TextView mTvSa;
    @BindView(R2.id.mTvOm)
    TextView mTvOm;
    @BindView(R2.id.mSv)
    SponsorDetailView mSv;
    @BindView(R2.id.mRlBar)
    RecyclerView mRlBar;
    @BindView(R2.id.mRlC)
    RelativeLayout mRlC;
    private InvestorChatAdapter investorAdapter;
    /**
     * Kept for building the layout manager and formatting the multiple string.
     */
    private final Context context;
    @BindView(R2.id.mLlC)
    LinearLayout mLlC;
    @BindView(R2.id.mTvNae)
    TextView mTvNae;

    private StockIpo stockIpo;

    public FinancingOverviewDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.market_view_financing_overview_detail, this, true);
        setOrientation(VERTICAL);
        ButterKnife.bind(FinancingOverviewDetailView.this, FinancingOverviewDetailView.this);
    }

    private void showEmptyState() {
        mTvNae.setVisibility(VISIBLE);
        mRlBar.setVisibility(GONE);
    }

    private void setInvestors(List<IpoInvestor> mIpoInvestors) {
        // Vertical scrolling is turned off in the layout manager, so the list does not scroll on
        // its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        // Safe to index 0 because setStockIpo calls this only after checking the list is
        // non-empty. Only the first investor gets a position set here.
        mIpoInvestors.get(0).setPosition(0);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRlBar.setLayoutManager(linearLayoutManager);
        // A new adapter is created on every call and replaces the previous one.
        investorAdapter = new InvestorChatAdapter(mIpoInvestors);
        mRlBar.setAdapter(investorAdapter);
    }

    private void showData() {
        this.mTvNae.setVisibility(GONE);
        this.mRlBar.setVisibility(VISIBLE);
    }

    public void setStockIpo(StockIpo stockIpo) {
        // For a null IPO only the investor area switches to the empty state. The amount texts and
        // sponsor view keep whatever they showed before.
        if (stockIpo == null) {
            //空状态
            showEmptyState();
            return;
        }
        this.stockIpo = stockIpo;
        mTvAp.setText(NumberUtils2.formatNumber(stockIpo.getProceeds_planned(), 2));
        mTvSa.setText(NumberUtils2.formatNumber(this.stockIpo.getMargin_sub(), 2));
        // The multiple is formatted to two decimals and inserted into the localized sub-multiple
        // template.
        String subMultiple = this.context.getString(R.string.market_ipo_sub_multiple, NumberUtils2.formatNumber(stockIpo.getMargin_multiple(), 2));
        mTvOm.setText(subMultiple);
        this.mSv.setStockIpo(stockIpo);
        List<IpoInvestor> mIpoInvestors = this.stockIpo.getInvestors();
        // An empty or null investor list shows the empty text even though the amounts above were
        // filled.
        if (CollectionUtils2.isEmpty(mIpoInvestors)) {
            showEmptyState();
        } else {
            setInvestors(mIpoInvestors);
            showData();
        }
    }
}
