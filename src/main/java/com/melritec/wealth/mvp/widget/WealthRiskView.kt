/*
 * Shows the risk-control overview: a title with the risk currency, profit and loss, financing and
 * total, plus rate, converted value and account status lines. updateUI must be called to fill the
 * views and to hand over the FragmentManager that the title click needs for its tip dialog. In the
 * dangerous state it writes the danger value; otherwise it passes the status and three amounts to
 * RiskAreaDrawer.
 */
package com.melritec.wealth.mvp.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import com.melritec.common.dataCenter.utils.AmountFormatUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.dialog.BottomTipDialog
import com.melritec.common.utils.AmountFormatter
import com.melritec.common.utils.VendorFeatureConfig
import com.melritec.core.uitls.NumberFormatter
import com.melritec.core.uitls.NumberUtils2
import com.melritec.wealth.R
import com.melritec.wealth.databinding.ViewWealthRiskBinding
import com.melritec.wealth.service.wealthdata.WealthDataManager
import java.math.BigDecimal
import sa.RiskAreaDrawer
import skin.support.widget.SkinCompatLinearLayout
import unnamed.gone
import unnamed.visible

class WealthRiskView : SkinCompatLinearLayout {

    /**
     * Null until updateUI runs; while it is null, tapping the title does nothing.
     */
    private var fragmentManager: FragmentManager? = null
    private lateinit var mBinding: ViewWealthRiskBinding
    private lateinit var riskAreaDrawProxy: RiskAreaDrawer
    /**
     * Looked up while property initializers run, before the secondary constructor body, so it is
     * ready when initView and updateUI use it.
     */
    private val accountService = AppRoutes.instance.openAccountService().build().navigation() as AccountService

    init {
        orientation = VERTICAL
    }

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).also { mBinding = ViewWealthRiskBinding.inflate(it, this) }
        initView()
        // Created after initView; the title listener does not use it, and updateUI is the first to
        // use it.
        riskAreaDrawProxy = RiskAreaDrawer()
    }

    private fun initView() {
        mBinding.tvRiskTitle.setOnClickListener {
            fragmentManager?.let {
                val content = StringBuffer(context.getString(R.string.wealth_risk_tip))
                // While the account is syncing, the dialog shows only the base tip; otherwise two
                // more tips follow, each after a blank line.
                if (!accountService.isSyncing()) {
                    content.append("\n\n")
                    content.append(context.getString(R.string.wealth_risk_available_buy_tip))
                    content.append("\n\n")
                    content.append(context.getString(R.string.wealth_risk_max_buy_tip))
                }
                BottomTipDialog().setTitleText(context.getString(R.string.wealth_risk_control_overview)).setContentText(content.toString()).show(it, "WealthRiskTipDialog")
            }
        }
    }


    fun updateUI(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
        with(WealthDataManager.getInstance()) {
            val riskCurrency = riskCurrency

            mBinding.tvRiskTitle.text = String.format(
                    "%s(%s)",
                    context.getString(R.string.wealth_risk_control_overview),
                    riskCurrency
            )

            val status = positionCount
            val accountCurrency = accountCurrency
            val profitAndLoss: BigDecimal = getCurrencyProfit(riskCurrency)
            val finance = getCurrencyBalance("ALL", riskCurrency)
            val total = getCurrencyTotal("ALL", riskCurrency)
            // positionCount is compared with the dangerous-risk string resource id; only the other
            // states reach the drawer.
            if (R.string.wealth_account_risk_dangerous == status) {
                mBinding.tvDangerValue.text = NumberFormatter.format(accountCurrency)
            } else {
                riskAreaDrawProxy.draw(status, profitAndLoss, finance, total)
            }

            mBinding.tvProfitAndLoss.text = AmountFormatUtils.formatAmount(profitAndLoss)
            mBinding.tvFinance.text = AmountFormatUtils.formatAmount(finance)
            mBinding.tvTotal.text = AmountFormatUtils.formatAmount(total)
            mBinding.tvAccountCurrency.text = accountCurrency
            // Syncing, or credit purchase being off, hides the rate, converted and status pairs
            // whatever the data holds.
            if (accountService.isSyncing() || !VendorFeatureConfig.isCreditPurchaseEnabled()) {
                gone(mBinding.tvRate, mBinding.tvRateLabel, mBinding.tvConverted, mBinding.tvConvertedLabel,
                        mBinding.tvAccountStatusLabel, mBinding.tvAccountStatus)
            } else {
                val rates = getRateByMarket("ALL", riskCurrency)
                // The text is set even for a null rate, and then the label and value are hidden
                // together.
                mBinding.tvRate.text = AmountFormatter.instance.formatRate(rates)
                if (rates == null) {
                    gone(mBinding.tvRateLabel, mBinding.tvRate)
                } else {
                    visible(mBinding.tvRateLabel, mBinding.tvRate)
                }
                val convertedCurrency = getConvertedValue("ALL", riskCurrency, true)
                mBinding.tvConverted.text = convertedCurrency
                // As with the rate, a null converted value hides both its label and its value.
                if (convertedCurrency == null) {
                    gone(mBinding.tvConvertedLabel, mBinding.tvConverted)
                } else {
                    visible(mBinding.tvConvertedLabel, mBinding.tvConverted)
                }

                val accountStatus = getAccountStatus()
                // The status pair is hidden when parseDouble yields exactly 0.0; otherwise it
                // shows the raw string.
                if (NumberUtils2.parseDouble(accountStatus) == 0.0) {
                    gone(mBinding.tvAccountStatusLabel, mBinding.tvAccountStatus)
                } else {
                    mBinding.tvAccountStatus.text = accountStatus
                    visible(mBinding.tvAccountStatusLabel, mBinding.tvAccountStatus)
                }
            }
        }
    }


}
