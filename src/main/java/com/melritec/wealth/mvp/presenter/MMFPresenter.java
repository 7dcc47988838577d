package com.melritec.wealth.mvp.presenter;

import android.text.TextUtils;

import com.melritec.common.global.entity.MMFSummary;
import com.melritec.common.global.entity.WealthSummary;
import com.melritec.common.manager.CurrencyManager;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.wealth.mvp.contract.MMFContract;
import com.melritec.wealth.service.PortfolioWatcher;
import com.melritec.wealth.service.wealthdata.WealthDataManager;
import com.melritec.wealth.util.MmfUtils;

import java.util.List;

/**
 * Shows the fund summary with its totals in the page's currency, now and each time the portfolio
 * loads again.
 */
public class MMFPresenter extends BasePresenter<MMFContract.Model, MMFContract.View> {
    private String currency;
    private final PortfolioWatcher watcher = new PortfolioWatcher() {
        @Override
        public void onSummaryChanged(List<? extends WealthSummary> list) {
            show();
        }
    };

    public MMFPresenter(MMFContract.Model model) {
        super(model);
    }

    /** counterId is not used by the page's summary; an empty currency is the app's current one. */
    public void init(String counterId, String currency) {
        this.currency = TextUtils.isEmpty(currency) ? CurrencyManager.getInstance().getCurrentCurrency().getCurrency() : currency;
        WealthDataManager.getInstance().addPortfolioWatcher(watcher);
        show();
    }

    private void show() {
        MMFSummary summary = mModel.getSummary();
        if (summary == null || mView == null) {
            return;
        }
        MmfUtils.computeMmfTotals(summary, currency);
        mView.showSummary(summary);
    }

    @Override
    public void onDestroy() {
        WealthDataManager.getInstance().removeSummaryWatcher(watcher);
        super.onDestroy();
    }
}
