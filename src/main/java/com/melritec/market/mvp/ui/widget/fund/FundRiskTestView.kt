/*
 * Shows a card that pairs the user's risk-assessment status with one recommended fund, fed by two
 * LiveData streams from FundMainViewModel. bind must be called first: it stores the view model and
 * lifecycle owner, subscribes to both streams, wires the click listeners and asks the view model
 * to load. Each stream writes its latest value into userRule or fund, and the click handlers read
 * those fields to choose where to navigate. The card starts hidden and is shown by either update,
 * while setUIEnabled can force it hidden without losing the visibility requested in the meantime.
 */
package com.melritec.market.mvp.ui.widget.fund

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.melritec.android.mdmarket.export.entity.FundUserRule
import com.melritec.android.mdmarket.export.util.PeriodLabelUtils
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.Fund
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.Router
import com.melritec.common.router.service.AccountService
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.common.utils.track.TrackHelper
import com.melritec.common.utils.track.TrackUtils2
import com.melritec.common.webview.FundNavigator
import com.melritec.core.uitls.NumberUtils2
import com.melritec.market.R
import com.melritec.market.databinding.MarketViewRiskTestBinding
import com.melritec.market.mvvm.viewmodel.FundMainViewModel
import com.melritec.market.util.RiskLevelUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import textstyle.ViewTextHelper
import java.math.BigDecimal
import skin.support.constraint.SkinCompatConstraintLayout
import skin.support.content.res.SkinCompatResources

class FundRiskTestView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : SkinCompatConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both are assigned only in bind; calling loadData, refreshData or observeData before bind
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: FundMainViewModel
    private lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Latest recommended fund with a non-blank name; while null, tapping the recommendation does
     * nothing.
     */
    private var fund: Fund? = null
    /**
     * Latest risk rule from the view model; while null, tapping the risk text does nothing.
     */
    private var userRule: FundUserRule? = null

    val accountService: AccountService = AppRoutes.instance.openAccountService()
            .build().navigation() as AccountService

    /**
     * Inflated with this layout as parent, so the bound views become children of this card.
     */
    private var binding: MarketViewRiskTestBinding = MarketViewRiskTestBinding.inflate(LayoutInflater.from(context), this)
    private var uiEnabled: Boolean = true
    /**
     * Last visibility requested through setVisibility, even while the UI is disabled;
     * setUIEnabled(true) restores it.
     */
    private var savedVisibility = View.GONE

    init {
        // Horizontal padding of 16 dp and vertical padding of 20 dp, converted to pixels.
        setPadding(16.dp().toInt(), 20.dp().toInt(), 16.dp().toInt(), 20.dp().toInt())
        // Taken from skin resources so the current skin's drawable is used; applySkin repeats this
        // on skin changes.
        SkinCompatResources.getDrawable(context, com.melritec.common.R.drawable.common_front_bg_color_1_r1_stroke_line_color).run {
            setBackground(this)
        }

        TrackHelper.setViewTrack(binding.tvRiskTest, "市场|基金", "风险测评入口")
        TrackHelper.setViewTrack(binding.layoutRecommend, "市场|基金", "推荐基金")
        // Stays hidden until the first rule or fund arrives.
        visibility = View.GONE
    }

    /**
     * 获取数据
     */
    private fun loadData() {
        // The result is not returned here; it comes back through the LiveData observed in
        // observeData.
        viewModel.loadRiskTestData()
    }

    @SensorsDataInstrumented
    private fun onRiskTestClick(view: View) {
        userRule?.run {
            TrackUtils2.trackClick("home_rec", "rec_left")
            LbTrackerManager.trackEvent("20001", 20)
            // A pending review only shows an informational dialog and stops, so no page is opened.
            if (isPending) {
                //待审核
                CommonDialog.newInstance("", context.getString(R.string.market_fund_risk_test_pending))
                        .also {
                    it.setRightBtn(R.string.comm_affirm) { _ -> it.dismissAllowingStateLoss() }
                    it.show(context)
                }
                return@run
            }

            // 测评结果为空；或者测评已过期 去填写表单
            val jumpLink = if (isNotTested || isExpired) {
                form_link
            } else {
                result_link
            }
            // With a blank link the click is tracked but nothing opens.
            if (!jumpLink.isNullOrBlank()) {
                CommonConst.LinkUrlBuilder.build(jumpLink).run {
                    Router.openUrl(this, true)
                }
            }
        }

    }

    @SensorsDataInstrumented
    private fun onRecommendClick(view: View) {
        fund?.run {
            TrackUtils2.trackClick("home_rec", "rec_right", counter_id)
            FundNavigator.openFundDetail(counter_id, name)
        }
    }

    @SensorsDataInstrumented
    private fun onDescriptionClick(view: View) {
        // The arrow reuses the risk text's click, so both run onRiskTestClick.
        binding.tvRiskTest.performClick()
    }

    /**
     * 更新用户风险测评信息
     */
    private fun updateUserRule(rule: FundUserRule?) {
        // Stored even when null, so hasUserRule turns false and clicks are ignored, but the shown
        // text and visibility stay as they were.
        this.userRule = rule
        if (rule == null) {
            return
        }
        visibility = View.VISIBLE
        binding.tvRiskTest.text = rule.desc
        // The text color follows the user's risk level as mapped by RiskLevelUtils.
        binding.tvRiskTest.setTextColor(context.getColor(RiskLevelUtils.getRiskLevelColor(rule.user_level)))
    }

    /**
     * 更新推荐基金信息
     */
    private fun updateFund(fund: Fund?) {
        // The card is shown even for a fund without a name; then the previous fund and its texts
        // stay in place.
        visibility = View.VISIBLE
        if (fund?.name.isNullOrBlank()) {
            return
        }
        this.fund = fund
        ViewTextHelper.applyTextStyle(binding.tvFundName)
        binding.tvFundName.text = this.fund?.name
        binding.tvPeriod.text =
            PeriodLabelUtils.buildPeriodLabel(fund!!.getTimeInterval(),false)
        updateEarningRate()
    }

    private fun updateEarningRate() {
        // Example: 0.12345 becomes 12.345 after ×100, rounds half-down at 2 places to 12.34, and
        // shows "+12.34%"; -0.05 shows "-5.00%" with the sign from toPlainString; zero shows
        // "0.00%".
        val earningRate: BigDecimal =
            NumberUtils2.toDecimal(fund?.earning_rate)
        val sign: String =
            if (earningRate.compareTo(BigDecimal.ZERO) > 0) "+" else ""
        val earningRatePercent: BigDecimal =
            earningRate.multiply(BigDecimal.valueOf(100))
        val earningRateText: String =
            sign + earningRatePercent.setScale(
                2,
                BigDecimal.ROUND_HALF_DOWN
            ).toPlainString() + "%"
        binding.tvEarningRate.text = earningRateText
        // Positive text takes the account's default color, negative text (but not "--") the
        // account's text color, anything else text_color_3.
        binding.tvEarningRate.setTextColor(
            if (binding.tvEarningRate.text.toString().startsWith("+"))
                accountService.getDefaultColor()
            else if (binding.tvEarningRate.text.startsWith("-") && binding.tvEarningRate.text.toString() != "--")
                accountService.getTextColor()
            else
                context.getColor(R.color.text_color_3)
        )
        // compareTo returns 1 only for a strictly positive rate, so the tag is shown only then.
        binding.viewRiseTag.visibility =
            if (earningRate.compareTo(BigDecimal.ZERO) != 1) View.GONE else View.VISIBLE
    }

    private fun initListener() {
        ViewTextHelper.applyTextStyle(binding.tvRiskTest)
        binding.tvRiskTest.setOnClickListener { onRiskTestClick(it) }
        binding.layoutRecommend.setOnClickListener { onRecommendClick(it) }
        binding.viewRiskArrow.setOnClickListener { onDescriptionClick(it) }
    }

    /**
     * Each update runs while lifecycleOwner is at least started.
     */
    fun observeData() {
        viewModel.userRule().observe(lifecycleOwner) {
            updateUserRule(it)
        }
        viewModel.recommendFund().observe(lifecycleOwner) {
            updateFund(it)
        }
    }

    /**
     * Order matters: fields first, since observeData and loadData use them, then the observers,
     * listeners and the first load.
     */
    fun bind(vm: FundMainViewModel, lifecycleOwner: LifecycleOwner) {
        this.viewModel = vm
        this.lifecycleOwner = lifecycleOwner
        this.observeData()
        this.initListener()
        this.loadData()
    }

    fun hasUserRule(): Boolean {
        return userRule != null
    }

    /**
     * Only forgets the rule; the shown text stays, but risk-test clicks do nothing until the next
     * update.
     */
    fun clearUserRule() {
        userRule = null
    }

    override fun applySkin() {
        SkinCompatResources.getDrawable(
            context,
            com.melritec.common.R.drawable.common_front_bg_color_1_r1_stroke_line_color
        )
            .run {
                background = this
            }
    }

    /**
     * New data reaches the view through the observers registered in bind.
     */
    fun refreshData() {
        loadData()
    }

    /**
     * Disabling calls super directly so savedVisibility is kept; enabling replays it. Example:
     * while disabled an update asks for VISIBLE, the card stays gone, and enabling then shows it.
     */
    fun setUIEnabled(enabled: Boolean) {
        this.uiEnabled = enabled
        if (enabled) visibility = savedVisibility else super.setVisibility(View.GONE)
    }

    /**
     * Every request is recorded, but while disabled the view itself stays GONE.
     */
    override fun setVisibility(visibility: Int) {
        this.savedVisibility = visibility
        super.setVisibility(if (!uiEnabled) View.GONE else visibility)
    }

}
