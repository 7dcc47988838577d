package com.melritec.wealth.mvp.model;

import com.melritec.common.global.entity.MMFSummary;
import com.melritec.wealth.mvp.contract.MMFContract;
import com.melritec.wealth.service.wealthdata.WealthDataManager;

/**
 * The money-market fund summary of the portfolio's wealth data.
 */
public class MMFModel implements MMFContract.Model {

    @Override
    public MMFSummary getSummary() {
        return WealthDataManager.getInstance().getMmfSummary();
    }
}
