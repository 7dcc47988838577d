/*
 * Loads the quote-change alert categories from MarketApi and shows each one as a titled card with
 * its own nested list of on/off switches. The categories list is handed to the outer adapter at
 * construction, then refilled in place when the request succeeds. Each switch flip updates its
 * item at once and sends the new state to the server. A successful update sets configChanged, and
 * finish uses that flag to notify QuoteChangeConst's config-change listeners once the screen
 * closes.
 */
package com.melritec.market.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.android.libui.checkbox.SilentCheckBox
import com.melritec.android.libui.widget.DividerItemDecoration
import com.melritec.common.base.FBaseActivity
import com.melritec.common.global.entity.FPageResult
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.mvp.BasePresenter
import com.melritec.market.R
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.model.entity.QuoteChangeCategory
import com.melritec.market.mvp.model.entity.QuoteChangeConfig
import com.melritec.market.mvp.model.entity.QuoteChangeConst
import callback.RequestCallback

@Route(path = "/market/quoteChangeSetting")
class MarketQuoteSettingActivity : FBaseActivity<BasePresenter<*, *>>() {

    private val recyclerView by bindView<RecyclerView>(R.id.recycle_view)

    /**
     * Set only by ConfigToggleCallback after a successful update, and read once in finish.
     */
    var configChanged = false

    /**
     * This list is also the adapter's data source, so the request callback clears and refills this
     * same instance, then calls notifyDataSetChanged.
     */
    var categories = mutableListOf<QuoteChangeCategory>()
    var adapter = QuoteSettingConfigAdapter(categories)

    override fun getLayoutId(): Int {
        return R.layout.market_activity_quote_setting
    }

    override fun initParams() {
    }

    override fun initViews() {
        recyclerView.adapter = this.adapter

        // A null result leaves the list and footer untouched; on success, the tip footer is added
        // before the list is replaced.
        MarketApi.MarketApiRequests.getQuoteChangeCategories().bindLifecycle(this@MarketQuoteSettingActivity).enqueue(object : RequestCallback<FPageResult<QuoteChangeCategory>>{
            override fun onReqSuccess(result: FPageResult<QuoteChangeCategory>?) {
                if (result == null) {
                    return
                }
                addFooterTip()
                categories.clear()
                categories.addAll(result.list)
                adapter.notifyDataSetChanged()
            }

            override fun onReqFailed(code: Int, message: String?) {

            }

        })
    }

    /**
     * Checking footerLayoutCount keeps a repeated successful load from adding a second tip footer.
     */
    fun addFooterTip() {
        if (adapter.footerLayoutCount == 0) {
            val footer = LayoutInflater.from(this).inflate(R.layout.market_view_quote_setting_tip, null)
            adapter.addFooterView(footer)
        }
    }

    inner class QuoteSettingConfigAdapter(data: MutableList<QuoteChangeCategory>?)
        : BaseQuickAdapter<QuoteChangeCategory, BaseViewHolder>(R.layout.market_item_quote_setting, data){

        /**
         * The margin is set on every bind because row views are reused. Only the last category,
         * for example position 2 of 3, gets an 8dp bottom margin, and the footer sits after that
         * position.
         */
        override fun convert(helper: BaseViewHolder, item: QuoteChangeCategory) {
            if (item == null) {
                return
            }
            val titleTv = helper.getView<TextView>(R.id.market_tv_title)
            val recyclerView = helper.getView<RecyclerView>(R.id.market_recycle_view)
            val root = helper.getView<LinearLayout>(R.id.market_root)
            val lp = root.layoutParams as RecyclerView.LayoutParams
            if (helper.layoutPosition == data.size - 1) {
                lp.bottomMargin = dp(8).toInt()
            }else {
                lp.bottomMargin = 0
            }
            root.layoutParams = lp
            titleTv.text = item.name

            // Each bind gives the nested list a fresh adapter over the category's alert_types, but
            // the divider is added only when the reused RecyclerView has none yet, so dividers
            // don't stack.
            val adapter = QuoteSettingConfigItemAdapter(item.alert_types)
            val divider = DividerItemDecoration(context, 1)
            val margin = dp(16).toInt()
            // The divider is inset 16dp on the left and right only.
            divider.setInset(margin, 0, margin, 0)
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(divider)
            }
            recyclerView.adapter = adapter
        }
    }

    inner class QuoteSettingConfigItemAdapter(data: MutableList<QuoteChangeConfig>?)
        : BaseQuickAdapter<QuoteChangeConfig, BaseViewHolder>(R.layout.market_item_quote_setting_config, data){

        override fun convert(helper: BaseViewHolder, item: QuoteChangeConfig) {
            if (item == null) {
                return
            }
            val contentTv = helper.getView<TextView>(R.id.tv_name)
            val checkBox = helper.getView<SilentCheckBox>(R.id.market_check_box)
            contentTv.text = item.name
            contentTv.text = item.name
            // The stored state is applied first, and then this row's listener replaces any
            // listener left on the reused checkbox.
            checkBox.setCheckedSilent(item.enabled)
            checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                item.enabled = isChecked
                // The item is updated before the request, which sends 1 for on and 0 for off.
                MarketApi.MarketApiRequests.updateQuoteChangeConfig(item.id, if (isChecked) 1 else 0).bindLifecycle(this@MarketQuoteSettingActivity).enqueue(ConfigToggleCallback(this@MarketQuoteSettingActivity))
            }
        }

        // Marks the config as changed so that finish() notifies listeners
        inner class ConfigToggleCallback(private val activity: MarketQuoteSettingActivity): RequestCallback<Any> {
            override fun onReqSuccess(result: Any?) {
                activity.configChanged = true
            }

            override fun onReqFailed(code: Int, message: String?) {

            }

        }
    }

    /**
     * Listeners are notified after super.finish, and only if at least one toggle request succeeded
     * while the screen was open.
     */
    override fun finish() {
        super.finish()
        if (configChanged) {
            // Notify configChange event
            QuoteChangeConst.notifyConfigChangeListener()
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MarketQuoteSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

}
