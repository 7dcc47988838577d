/*
 * Shows a settings screen of switches that choose which order statuses appear in today's, history
 * and strategic order queries, and saves each change at once. The setting object is loaded from
 * TradeConfig when the activity is built, and initParams replaces a null result with a fresh
 * OrderQuerySetting. initViews then sets every switch from that object and attaches listeners only
 * afterwards, so the initial states do not fire them. Each listener writes one flag into the
 * shared object and calls saveSetting, which stores the whole object and marks it as changed.
 */
package com.melritec.mdtrade.activity

import android.view.LayoutInflater
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.base.FBaseActivity
import com.melritec.common.mvp.BasePresenter
import com.melritec.mdtrade.data.entity.OrderQuerySetting
import com.melritec.trade.databinding.TradeActivityOrderQuerySettingBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import config.TradeConfig
import unnamed.GONE
import com.melritec.android.mdtrade.export.util.TradeOrderHelper

@Route(path = "/trade/order_query_setting")
class OrderQuerySettingActivity : FBaseActivity<BasePresenter<*, *>>() {

    /**
     * Loaded during construction, before initParams runs; it can be null until initParams supplies
     * a default.
     */
    private var orderQuerySetting: OrderQuerySetting? = TradeConfig.getOrderQuerySetting()
    private lateinit var binding: TradeActivityOrderQuerySettingBinding
    override fun getLayoutId(): Int {
        return 0
    }

    override fun initContentView() {
        binding = TradeActivityOrderQuerySettingBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
    }

    override fun initParams() {
        // After this step the field is non-null, but its todaySetting, historySetting and
        // strategicSetting may still be null.
        if (orderQuerySetting == null) {
            orderQuerySetting = OrderQuerySetting()
        }
    }

    override fun initViews() {
        // Only hides the strategic views; their switches below are still set up and given
        // listeners.
        if (!TradeOrderHelper.isStrategicOrderEnabled) {
            GONE(binding.strategicTitle, binding.strategicContainer)
        }

        // Fixed statuses are always checked and cannot be toggled
        binding.todayFixedFirstItem.switch.isEnabled = false
        // The fixed switches get no listeners, so they never change the saved object and only show
        // a checked, dimmed, disabled state.
        binding.todayFixedFirstItem.switch.setCheckedSilent(true)
        binding.todayFixedFirstItem.switch.alpha = 0.5f
        binding.todayFixedSecondItem.switch.isEnabled = false
        binding.todayFixedSecondItem.switch.setCheckedSilent(true)
        binding.todayFixedSecondItem.switch.alpha = 0.5f

        // Comparing with true shows a null sub-setting or flag as unchecked; for example, a null
        // todaySetting leaves all three today switches off.
        binding.todayCanceledItem.switch.setCheckedSilent(orderQuerySetting?.todaySetting?.canceledSelect == true)
        binding.todayRejectedItem.switch.setCheckedSilent(orderQuerySetting?.todaySetting?.rejectedSelect == true)
        binding.todayExpiredItem.switch.setCheckedSilent(orderQuerySetting?.todaySetting?.expiredSelect == true)

        binding.historyFixedItem.switch.isEnabled = false
        binding.historyFixedItem.switch.setCheckedSilent(true)
        binding.historyFixedItem.switch.alpha = 0.5f
        binding.historyCanceledItem.switch.setCheckedSilent(orderQuerySetting?.historySetting?.canceledSelect == true)
        binding.historyRejectedItem.switch.setCheckedSilent(orderQuerySetting?.historySetting?.rejectedSelect == true)
        binding.historyExpiredItem.switch.setCheckedSilent(orderQuerySetting?.historySetting?.expiredSelect == true)

        binding.strategicFixedItem.switch.isEnabled = false
        binding.strategicFixedItem.switch.setCheckedSilent(true)
        binding.strategicFixedItem.switch.alpha = 0.5f
        binding.strategicSuspendedItem.switch.setCheckedSilent(orderQuerySetting?.strategicSetting?.suspendedSelect == true)
        binding.strategicExpiredItem.switch.setCheckedSilent(orderQuerySetting?.strategicSetting?.expiredSelect == true)
        binding.strategicCanceledItem.switch.setCheckedSilent(orderQuerySetting?.strategicSetting?.canceledSelect == true)
        // Must run after the switches above are set; any change made after this point is saved
        // straight away.
        bindSwitchListeners()
    }

    fun bindSwitchListeners() {
        binding.todayCanceledItem.switch.setOnCheckedChangeListener { buttonView, isChecked ->
            orderQuerySetting?.todaySetting?.canceledSelect = isChecked
            saveSetting()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
        binding.todayRejectedItem.switch.setOnCheckedChangeListener { buttonView, isChecked ->
            orderQuerySetting?.todaySetting?.rejectedSelect = isChecked
            saveSetting()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
        binding.todayExpiredItem.switch.setOnCheckedChangeListener { buttonView, isChecked ->
            orderQuerySetting?.todaySetting?.expiredSelect = isChecked
            saveSetting()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }

        binding.historyCanceledItem.switch.setOnCheckedChangeListener { buttonView, isChecked ->
            orderQuerySetting?.historySetting?.canceledSelect = isChecked
            saveSetting()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

        }
        binding.historyRejectedItem.switch.setOnCheckedChangeListener { buttonView, isChecked ->
            orderQuerySetting?.historySetting?.rejectedSelect = isChecked
            saveSetting()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
        binding.historyExpiredItem.switch.setOnCheckedChangeListener { buttonView, isChecked ->
            orderQuerySetting?.historySetting?.expiredSelect = isChecked
            saveSetting()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }

        // Strategic listeners follow the same pattern on strategicSetting, with suspended in place
        // of rejected.
        binding.strategicSuspendedItem.switch.setOnCheckedChangeListener { buttonView, isChecked ->
            orderQuerySetting?.strategicSetting?.suspendedSelect = isChecked

            saveSetting()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

        }

        binding.strategicExpiredItem.switch.setOnCheckedChangeListener { buttonView, isChecked ->
            orderQuerySetting?.strategicSetting?.expiredSelect = isChecked
            saveSetting()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
        binding.strategicCanceledItem.switch.setOnCheckedChangeListener { buttonView, isChecked ->
            orderQuerySetting?.strategicSetting?.canceledSelect = isChecked
            saveSetting()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
    }


    fun saveSetting() {
        // Stores the whole object on every toggle, so one switch change rewrites all the flags as
        // they are held in memory.
        TradeConfig.saveOrderQuerySetting(orderQuerySetting)
        // Only ever set to true here; this screen never clears the flag.
        TradeConfig.setOrderQuerySettingChanged(true)
    }


}
