/*
 * Shows a non-cancelable dialog with a title, a tip text whose links can be tapped, a checkbox and
 * Cancel/Confirm buttons. Callers go through showRiskDialog, which attaches an optional
 * RiskActionListener before showing. Cancel only notifies the listener and closes. Confirm
 * notifies the listener, then stores the inverse of the checkbox through
 * AccountService.setRepeatOrderRisk, then closes.
 */
package com.melritec.mdtrade.widget.normal;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.uiLib.dialog.BaseDialog;
import com.melritec.trade.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class RepeatOrderRiskView extends BaseDialog {
    private CheckBox cbNoRepeat;
    private TextView tvNoRepeat;
    private RiskActionListener listener;
    /**
     * Looked up through the router when the dialog object is built. Only the Confirm handler uses
     * it.
     */
    AccountService accountService = AppRoutes.instance.openAccountService().navigation().getService();

    /**
     * The listener is assigned before show(), so it is in place before any button can be pressed.
     * A null listener is allowed because both handlers check for it.
     */
    public static void showRiskDialog(FragmentManager fragmentManager, RiskActionListener listener) {
        RepeatOrderRiskView riskView = new RepeatOrderRiskView();
        riskView.listener = listener;
        riskView.show(fragmentManager, RepeatOrderRiskView.class.getSimpleName());
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.market_view_repeat_order_freeze;
    }

    void initView(View rootView) {
        cbNoRepeat = rootView.findViewById(R.id.cb_no_repeat);
        tvNoRepeat = rootView.findViewById(R.id.tv_no_repeat);
        TextView tvRiskContent = rootView.findViewById(R.id.tv_content);
        tvRiskContent.setText(com.melritec.trade.R.string.market_repeat_order_freeze_tip);
        // Without LinkMovementMethod, links in the tip string would render but would not respond
        // to taps.
        tvRiskContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside taps do not dismiss, so the dialog can only end through one of
        // the two buttons and the listener always hears which one.
        setCancelable(false);
        initView(view);
    }

    @Override
    protected void preInit() {
        setTitle(com.melritec.trade.R.string.market_repeat_order_freeze);
        // Cancel leaves the setting unchanged.
        setLeftBtn(R.string.comm_cancel, v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setRightBtn(R.string.comm_confirm, v -> {
            if (listener != null) {
                // onConfirm runs before setRepeatOrderRisk, so listener code still sees the previous
                // setting.
                listener.onConfirm();
            }
            // A checked box stores false and an unchecked box stores true. cbNoRepeat is assigned
            // in initView from onViewCreated, so this depends on the view having been created
            // before the click.
            accountService.setRepeatOrderRisk(!cbNoRepeat.isChecked());

            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public interface RiskActionListener {
        void onConfirm();

        void onCancel();
    }


}
