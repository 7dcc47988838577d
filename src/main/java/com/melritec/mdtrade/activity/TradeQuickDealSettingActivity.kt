/*
 * Shows a screen with a quick-deal switch and, under it, a choice between two intraday default
 * modes. The switch state is read from and written to the AccountService obtained from the router.
 * The mode is stored as mode_default in TradeConfig's intraday setting. updateModeViews runs at
 * start, on every switch change and on every mode click, and it redraws the mode section from the
 * switch's state and the stored mode.
 */
package com.melritec.mdtrade.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.common.base.FBaseActivity
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.trade.databinding.TradeActivityTradeQuickDealSettingBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import config.TradeConfig
import unnamed.setViewVisible

@Route(path = "/trade/quick_deal_setting", group = "trade")
class TradeQuickDealSettingActivity : FBaseActivity<BasePresenter<*, *>>() {
    lateinit var binding: TradeActivityTradeQuickDealSettingBinding

    override fun getLayoutId(): Int {
        return 0
    }

    override fun initParams() {
    }

    override fun initContentView() {
        binding = TradeActivityTradeQuickDealSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initViews() {
        // The checked state is read from isQuickDealEnabled and written back through setQuickDealEnabled.
        binding.quickDealSwitchItem.switch.setCheckedSilent(accountService.isQuickDealEnabled)
        // This listener is attached after the switch is set, so that initial set does not save
        // anything or send tracking.
        binding.quickDealSwitchItem.switch.setOnCheckedChangeListener { buttonView, isChecked ->
            accountService.setQuickDealEnabled(isChecked)
            // The mode section's visibility depends on the switch, so it is redrawn after every
            // toggle.
            updateModeViews()

            // The event label is chosen from the new checked state.
            LbTrackerManager.trackEvent("70020", 7, if (isChecked) {
                "打开"
            } else {
                "关闭"
            })
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }

        // Draws the mode section once for the starting switch state and the stored mode.
        updateModeViews()

        binding.modeOneItem.setOnClickListener {
            saveMode(1)
            updateModeViews()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }

        binding.modeZeroItem.setOnClickListener {
            saveMode(0)
            updateModeViews()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }

    }

    /**
     * Reads, changes and saves the intraday setting as a whole, so its other fields are stored
     * again as they were read.
     */
    private fun saveMode(value: Int) {
        val intradaySetting = TradeConfig.getIntradaySetting()
        intradaySetting.mode_default = value

        TradeConfig.saveIntradaySetting(intradaySetting)
    }


    private fun updateModeViews() {
        // The mode section is shown only when day-trade mode is enabled and quick deal is on.
        setViewVisible(binding.modeContainer, (TradeOrderHelper.isDayTradeModeEnabled() && binding.quickDealSwitchItem.switch.isChecked))

        // Only the value 1 selects the first item; 0 and every other stored value select the zero
        // item.
        if (TradeConfig.getIntradaySetting().mode_default == 1) {
            binding.modeOneItem.checkBox.isChecked = true
            binding.modeZeroItem.checkBox.isChecked = false
            // The selected item is disabled, so clicking it again does nothing.
            binding.modeOneItem.isEnabled = false
            binding.modeZeroItem.isEnabled = true
        } else {
            binding.modeOneItem.checkBox.isChecked = false
            binding.modeZeroItem.checkBox.isChecked = true
            binding.modeOneItem.isEnabled = true
            binding.modeZeroItem.isEnabled = false
        }
    }

    /**
     * Set while the activity is constructed, so it is ready before initViews uses it; the cast
     * throws if the router returns a different service type.
     */
    var accountService: AccountService = AppRoutes.instance.openAccountService().getRoute().getService() as AccountService
}
