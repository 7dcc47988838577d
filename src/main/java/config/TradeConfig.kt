package config

import com.google.gson.Gson
import com.melritec.core.preferences.PreferenceStore
import com.melritec.mdtrade.data.entity.IntradaySetting
import com.melritec.mdtrade.data.entity.OrderQuerySetting
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Local trade settings: guides and tips already shown, warnings switched off, the order-list
 * status filters and the quick-deal mode, kept in the "trade_config" preferences.
 */
object TradeConfig {
    @JvmStatic
    val instance: TradeConfig get() = this

    private val store = PreferenceStore("trade_config")
    private val gson = Gson()

    @JvmStatic
    fun getPreferenceStore(): PreferenceStore = store

    private fun flag(key: String, def: Boolean = true) = store.getBoolean(key, def)

    fun isGuideEnabled() = flag("deal_guide")
    fun setGuideShown(enabled: Boolean) = store.put("deal_guide", enabled)
    fun isOptionGuideEnabled() = flag("option_guide_enabled")
    fun isOptionGuideShown(): Boolean = !flag("option_guide")
    fun setShouldShowOptionGuide(show: Boolean) = store.put("option_guide", show)
    fun shouldShowHoverGuide() = flag("option_hover_guide")
    fun setShouldShowHoverGuide(show: Boolean) = store.put("option_hover_guide", show)
    fun shouldShowProfitGuide() = flag("option_profit_guide")
    fun setShouldShowProfitGuide(show: Boolean) = store.put("option_profit_guide", show)
    fun isShowGridQtyGuide() = flag("grid_qty_guide")
    fun setShowGridQtyGuide(show: Boolean) = store.put("grid_qty_guide", show)
    fun isShowGridCopyGuide() = flag("grid_copy_guide")
    fun setShowGridCopyGuide(show: Boolean) = store.put("grid_copy_guide", show)
    fun isGridTipVisible() = flag("grid_tip")
    fun setGridTipVisible(visible: Boolean) = store.put("grid_tip", visible)
    fun isShowNoRemind() = flag("order_check_no_remind")
    fun setShowNoRemind(show: Boolean) = store.put("order_check_no_remind", show)

    /** The attached-order disclaimer shows until it has been accepted once. */
    fun needsDisclaimer() = flag("attached_order_disclaimer")
    fun markDisclaimerShown() = store.put("attached_order_disclaimer", false)

    /** A warning switched off with "don't show again" is stored under its key. */
    fun setWarningEnabled(key: String?, enabled: Boolean) = store.put("warning_$key", enabled)
    fun isRightsNoticeEnabled(counterId: String?) = flag("warning_$counterId")

    /** The conditional-order risk tip is hidden for the rest of the day once confirmed. */
    fun hideOrderConditionToday() = store.put("condition_risk_hidden_day", today())
    fun hasShowConditionOrderRiskTip() = store.getString("condition_risk_hidden_day") != today()
    private fun today() = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    fun getOrderQuerySetting(): OrderQuerySetting? =
        store.getString("order_query_setting", null)?.let { gson.fromJson(it, OrderQuerySetting::class.java) }
    fun saveOrderQuerySetting(setting: OrderQuerySetting?) = store.put("order_query_setting", setting?.let { gson.toJson(it) })
    fun setOrderQuerySettingChanged(changed: Boolean) = store.put("order_query_setting_changed", changed)

    fun getIntradaySetting(): IntradaySetting =
        store.getString("intraday_setting", null)?.let { gson.fromJson(it, IntradaySetting::class.java) } ?: IntradaySetting()
    fun saveIntradaySetting(setting: IntradaySetting) = store.put("intraday_setting", gson.toJson(setting))

    /** Counters that get the order panels on stock detail whatever their market. */
    fun getCounterWhiteList(): Set<String> = store.getPreferences().getStringSet("counter_white_list", null) ?: emptySet()
}
