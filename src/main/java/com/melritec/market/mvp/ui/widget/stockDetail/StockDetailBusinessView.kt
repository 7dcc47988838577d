/*
 * Card with two optional sections, a deep-sector data view and a revenue segment view, each hidden
 * when its tenant feature flag is off. Construction hides the disabled sections and wires the
 * title bar, and setCounterId then loads each enabled section for the id. updateTitleVisibility
 * derives the title, the divider and the card's own visibility from which sections are still
 * visible. Each section's gone listener runs it again, so a section that hides itself after
 * loading also updates the card.
 */
package com.melritec.market.mvp.ui.widget.stockDetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.melritec.common.global.entity.ContainerTabBean
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes
import com.melritec.common.uiLib.dialog.BottomTipDialog
import com.melritec.market.R
import com.melritec.market.databinding.MarketStockDetailBusinessViewBinding
import com.melritec.market.mvvm.utils.PathTitleUtils
import unnamed.isViewVisible
import unnamed.visible

class StockDetailBusinessView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) {

    private val binding = MarketStockDetailBusinessViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var counterId: String? = null
    /**
     * The flags are read once at construction, so a later flag change only applies to a new view.
     */
    private val deepSectorEnabled =
        TenantConfigManager.getInstance().isFeatureEnabled("stock_st_overview_deepsector")
    private val revenueFormEnabled =
            TenantConfigManager.getInstance().isFeatureEnabled("stock_st_summary_revenueform")

    init {
        orientation = VERTICAL
        setBackgroundResource(R.color.front_bg_color_1)
        initView()
    }

    /**
     * Called from init, so it relies on binding and both flags, which are declared above init,
     * already being initialised.
     */
    fun initView() {
        if (!deepSectorEnabled) {
            binding.deepDataView.visible(false)
        }
        if (!revenueFormEnabled) {
            binding.segmentView.visible(false)
        }
        binding.titleBar.initTitleBar(context.getString(R.string.market_stock_business_title), true, true,
            listener = object : CommonStockTitleBarView.OnTitleBarClickListener {
                override fun onShareClick() {
                    shareFlowDetail("", R.string.market_stock_business_title)
                }
                // Opens the analysis container on the tab_deep_data tab with the current
                // stockDetail.
                override fun onMoreClick() {
                    AppRoutes.instance.openStockAnalysisContainer(
                        PathTitleUtils.buildTabList(
                            this@StockDetailBusinessView,
                            ContainerTabBean("tab_deep_data", 0, null, 0, "")
                        ), "tab_deep_data", stockDetail
                    ).navigation()
                }

                override fun onTipClick() {
                    val dialog = BottomTipDialog()
                    dialog.setTitle(context.getString(R.string.market_stock_business_title)).setContent(resources.getString(R.string.market_stock_business_title_tip)).show(context)
                }

            })
        updateTitleVisibility()
        onViewInitialized()
    }

    /**
     * Deep data takes priority for the title. Both visible gives the "more" title, only segments
     * gives the segment title, and neither gives a blank title and hides the whole card. The
     * divider shows only when both are visible.
     */
    private fun updateTitleVisibility() {
        val deepDataVisibility = binding.deepDataView.isViewVisible()
        val segmentVisibility = binding.segmentView.isViewVisible()

        val title = when {
            deepDataVisibility -> resources.getString(R.string.market_stock_business_title_more)
            segmentVisibility -> resources.getString(R.string.market_stock_segment_title)
            else -> " "
        }
        binding.divider.visible(deepDataVisibility && segmentVisibility)
        binding.titleBar.setTitle(true, title = title)
        this.visible(deepDataVisibility || segmentVisibility)
    }

    /**
     * A null or empty id hides the card. Otherwise the card is shown, and each enabled section
     * gets its gone listener before loading with lifecycleOwner. The last updateTitleVisibility
     * call reflects the sections' visibility right after the load calls return.
     */
    override fun setCounterId(counterId: String?) {
        if (counterId.isNullOrEmpty()) {
            this@StockDetailBusinessView.visible(false)
        } else {
            this.visible(true)
            this.counterId = counterId
            if (deepSectorEnabled) {
                val deepDataView = binding.deepDataView
                deepDataView.setGoneListener {
                    updateTitleVisibility()
                }
                deepDataView.loadData(counterId, lifecycleOwner)
            }
            if (revenueFormEnabled) {
                val segmentView = binding.segmentView
                segmentView.setGoneListener {
                    updateTitleVisibility()
                }
                segmentView.loadData(counterId, lifecycleOwner)
            }
            updateTitleVisibility()
        }
    }

    override fun onInit() {
        sensorModeName = "业绩构成"
    }

}
