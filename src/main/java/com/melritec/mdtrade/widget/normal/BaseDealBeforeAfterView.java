package com.melritec.mdtrade.widget.normal;

import android.content.Context;
import android.util.AttributeSet;

import com.melritec.android.mdtrade.export.entity.DealFillOriginData;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.mdtrade.fragment.OptionDealFragment;

/**
 * The session switch of a quick order form (regular hours only, or the extended session too):
 * it shows for counters that trade outside regular hours and keeps the choice (force_only_rth)
 * that the form sends with the order.
 */
public abstract class BaseDealBeforeAfterView extends DealStockBaseView {

    /** The session the order asks for; null when the switch is hidden. */
    private String forceOnlyRth;

    public BaseDealBeforeAfterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getForceOnlyRth() {
        return forceOnlyRth;
    }

    public void setForceOnlyRth(String forceOnlyRth) {
        this.forceOnlyRth = forceOnlyRth;
    }

    /** The option form that holds the switch (its drawer and lock), or null elsewhere. */
    public OptionDealFragment getDealStock() {
        return dealInterface instanceof OptionDealFragment ? (OptionDealFragment) dealInterface : null;
    }

    /** The counter's trade info offers the option's extended session, so the switch has a choice. */
    public boolean isOptionEnabled() {
        return dealInterface != null && dealInterface.getOrderStockInfo() != null && dealInterface.getOrderStockInfo().support_option_extend;
    }

    /** The session a new order starts in. */
    public String getDefaultSessions() {
        return CommonConst.SESSION_REGULAR;
    }

    /** Shows or hides the switch for the current counter. */
    public abstract void refreshVisibility();

    /** Takes the session of the values the form is filled with. */
    public void bindData(DealFillOriginData data) {
    }

    /** Closes what the switch has open (its guide is a one-shot bubble, nothing stays). */
    public void dismissPopup() {
    }

    @Override
    protected void initViews() {
        refreshVisibility();
    }

    @Override
    public void onStockChanged(String counterId, String stockName, String direction) {
        refreshVisibility();
    }

    @Override
    public void updateFromFillData(DealFillOriginData data) {
        bindData(data);
    }
}
