/*
 * Shows deposit and sell guidance for an account in the dangerous risk state. The constructor
 * inflates the layout, starts the view hidden and wires the deposit and calculator buttons.
 * updateUI makes the view visible and, only when positionCount equals the dangerous-risk string
 * resource id, fills the deposit amount and the sell advice from WealthDataManager.
 */
package com.melritec.wealth.mvp.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.kotlin.extends_.toSafeBigDecimal
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.Router
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.WealthService
import com.melritec.common.utils.ToastUtils
import com.melritec.common.utils.UrlBuilder
import com.melritec.core.uitls.NumberFormatter
import com.melritec.wealth.R
import com.melritec.wealth.databinding.ViewWealthRiskDangerBinding
import com.melritec.wealth.mvp.ui.activity.MarginCalculatorActivity
import com.melritec.wealth.service.wealthdata.WealthDataManager
import textstyle.ViewTextHelper
import java.math.BigDecimal
import skin.support.widget.SkinCompatLinearLayout
import unnamed.setSafeOnClickListener
import unnamed.setVisibleOrGone

class WealthRiskDangerView : SkinCompatLinearLayout {

    private lateinit var mBinding: ViewWealthRiskDangerBinding
    private var amount = ""

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).also { mBinding = ViewWealthRiskDangerBinding.inflate(it, this) }
        orientation = VERTICAL
        // Stays hidden until the first updateUI call; updateUI never hides it again.
        visibility = GONE
        initView()
    }

    private fun initView() {
        // A missing deposit entry or link yields an empty string, which hides the deposit button.
        val link = (AppRoutes.instance.openWealthService().build().navigation() as WealthService)
                .getEntryMenu("deposit")?.link_url
                ?: ""
        if (!TextUtils.isEmpty(link)) {
            mBinding.rbDeposit.setVisibleOrGone(true)
            mBinding.rbDeposit.setSafeOnClickListener {
                val accountService = AppRoutes.instance.openAccountService().build().navigation() as AccountService
                val account = accountService.getFirstCapitalAccount()
                // A first capital account that is not the main account only gets a toast; a null
                // account falls through to navigation.
                if (account != null && !account.isMainAccount()) {
                    ToastUtils.showToast(R.string.wealth_toast_to_main_deposit)
                } else {
                    // Relative links get the common host first; absolute links go to the router
                    // unchanged.
                    if (UrlBuilder.isRelativeUrl(link)) {
                        Router.navigate(CommonConst.Url.withHost(link))
                    } else {
                        Router.navigate(link)
                    }
                }
            }
        } else {
            mBinding.rbDeposit.setVisibleOrGone(false)
        }

        mBinding.rbCalculator.setSafeOnClickListener {
            MarginCalculatorActivity.start(context)
        }

        // Applies the shared text style helper once, at construction, to the deposit amount and
        // both titles.
        ViewTextHelper.applyTextStyle(mBinding.tvDepositAmount)
        ViewTextHelper.applyTextStyle(mBinding.tvSellTitle)
        ViewTextHelper.applyTextStyle(mBinding.tvDepositTitle)

    }

    fun updateUI() {
        if (visibility != VISIBLE) {
            visibility = VISIBLE
        }

        with(WealthDataManager.getInstance()) {
            val status = positionCount
            val riskCurrency = riskCurrency
            val accountCurrency = accountCurrency
            // Reset on every call, so the deposit block is visible only after a pass in the
            // dangerous state.
            mBinding.layoutDeposit.visibility = GONE
            if (R.string.wealth_account_risk_dangerous == status) {
                if (!TextUtils.equals(accountCurrency, "--")) {
                    amount = totalMarketValue + " " + riskCurrency
                }
                // The formatted accountCurrency, prefixed with the risk currency, is shown as the
                // deposit amount and reused inside the description string.
                val text = riskCurrency + " " + NumberFormatter.format(accountCurrency)
                mBinding.tvDepositAmount.text = text
                mBinding.layoutDeposit.visibility = VISIBLE
                mBinding.tvDepositDescription.text = context.getString(R.string.wealth_risk_deposit_description,
                        text
                )

                // 存在可用数量不为 0 且交易状态不是 1001、1004 的持仓时，提示卖出并启用计算器按钮
                if (getStockHolds("ALL").filter { it.available_quantity.toSafeBigDecimal().compareTo(BigDecimal.ZERO) != 0 &&
                                it.trade_status != 1001 && it.trade_status != 1004 }.isNotEmpty()) {
                    // The filter above compares by value, ignoring scale. A
                    // quantity of "0.00" therefore counts as zero here.
                    mBinding.tvSellDescription.setText(R.string.wealth_risk_sell_description)
                    // The calculator button is enabled only while some holding passes the filter
                    // above.
                    mBinding.rbCalculator.isEnabled = true
                } else {
                    mBinding.tvSellDescription.setText(R.string.wealth_risk_sell_description2)
                    mBinding.rbCalculator.isEnabled = false
                }
            }
        }
    }

}
