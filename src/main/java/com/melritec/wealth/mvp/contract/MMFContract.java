package com.melritec.wealth.mvp.contract;

import com.melritec.common.global.entity.MMFSummary;
import com.melritec.common.mvp.BaseModel;
import com.melritec.common.mvp.BaseView;
import com.melritec.wealth.mvp.model.entity.MMFInfo;

/**
 * The money-market fund page: the summary it shows (holdings, income, service status).
 */
public interface MMFContract {

    interface Model extends BaseModel {
        /** The portfolio's fund summary, as the wealth data last loaded it (null before that). */
        MMFSummary getSummary();
    }

    interface View extends BaseView {
        void showSummary(MMFSummary mmfSummary);

        void showMMFInfo(MMFInfo info);

        void showMMFChart(double[] estimates);
    }
}
