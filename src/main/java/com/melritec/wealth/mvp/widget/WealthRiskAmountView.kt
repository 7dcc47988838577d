/*
 * Shows the account's financing figures and a change-amount action, fed by an account-finance
 * request and by WealthDataManager. refreshStatus can schedule a data refresh, then fetches
 * AccountFinanceInfo, stores it and clears dataInitialized so that the next updateUI pass renders.
 * updateUI reads the stored info through WealthDataManager helpers to fill the texts, the progress
 * bar and the used-finance list. It also sets changeAmountInProgress, which decides what a tap on
 * the change-amount text opens.
 */
package com.melritec.wealth.mvp.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.melritec.common.dataCenter.utils.AmountFormatUtils
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.rust.RustEngine
import com.melritec.wealth.R
import com.melritec.wealth.databinding.WealthLayoutRiskAmountBinding
import com.melritec.wealth.mvp.model.entity.AccountFinanceInfo
import com.melritec.wealth.mvp.ui.activity.ChangeFinancialAmountResultActivity
import com.melritec.wealth.mvp.ui.adapter.WealthUsedFinanceAdapter
import com.melritec.wealth.mvp.ui.dialog.ChangeAmountDialog
import com.melritec.wealth.service.wealthdata.WealthDataManager
import callback.RequestCallback
import wealth.api.WealthApi
import skin.support.constraint.SkinCompatConstraintLayout
import unnamed.gone
import unnamed.setSafeOnClickListener
import unnamed.visible

class WealthRiskAmountView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
        SkinCompatConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var mBinding: WealthLayoutRiskAmountBinding
    val mAccountService: AccountService = AppRoutes.instance
            .openAccountService()
            .build()
            .navigation() as AccountService

    /**
     * Created with null data; its rows are replaced on each render while the margin-call currency
     * tenant feature is on.
     */
    private var usedAdapter = WealthUsedFinanceAdapter(null)
    private var accountFinanceInfo: AccountFinanceInfo? = null
    /**
     * Gate for updateUI: set true by the first render and reset to false by every successful
     * refreshStatus response.
     */
    private var dataInitialized = false
    /**
     * Set only by updateUI from the financeAvailable result, so a tap before the first render
     * opens the dialog.
     */
    private var changeAmountInProgress = false

    constructor(context: Context?, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    init {
        LayoutInflater.from(context).also { mBinding = WealthLayoutRiskAmountBinding.inflate(it, this) }
        initView()
    }

    private fun initView() {
        mBinding.tvChangeAmount.setSafeOnClickListener {
            if (changeAmountInProgress) {
                context?.let {
                    ChangeFinancialAmountResultActivity.startActivity(it)
                }
            } else {
                ChangeAmountDialog.show(context)
            }

        }
        mBinding.rvUsedFinance.adapter = usedAdapter
    }


    /**
     * Passing true also asks WealthDataManager to schedule a refresh; the fetch runs either way.
     */
    fun refreshStatus(refreshAll: Boolean = false) {
        if (refreshAll) {
            WealthDataManager.getInstance().scheduleRefresh()
        }

        WealthApi.api
                .getAccountFinanceInfo()
                .request(object : RequestCallback<AccountFinanceInfo> {
                    override fun onReqFailed(code: Int, message: String?) {
                        // A failed request hides only the change-amount text; every other field
                        // keeps what the last render wrote.
                        gone(mBinding.tvChangeAmount)
                    }

                    override fun onReqSuccess(result: AccountFinanceInfo?) {
                        accountFinanceInfo = result
                        // A null result is stored too, and updateUI then renders only if
                        // RustEngine reports fortune as enabled.
                        dataInitialized = false
                        updateUI()
                    }
                })
    }


    fun updateUI() {
        // Stops before touching any view when there is no finance info and fortune is off;
        // otherwise the helpers below may receive a null info.
        if (accountFinanceInfo == null && !RustEngine.isFortuneEnabled()) return
        // Only the first pass renders. Later calls return here as long as hasData() stays true,
        // except the one after refreshStatus stores a new result.
        if (dataInitialized && WealthDataManager.getInstance().hasData()) {
            return
        }
        dataInitialized = true
        mBinding.tvAmountTitle.text = String.format("%s(%s)",
                context.getString(R.string.wealth_amount_information),
                WealthDataManager.getInstance().riskCurrency
        )

        with(WealthDataManager.getInstance()) {
            val enableFinance = isFinanceEnabled(accountFinanceInfo)
            val financeAvailable = isFinanceAvailable(accountFinanceInfo)
            // Both flags are compared to exact Booleans, so a null counts as neither: with enabled
            // null and available false, the text stays visible with the plain change-amount label.
            if (enableFinance == false && financeAvailable == false) {
                gone(mBinding.tvChangeAmount)
            } else {
                visible(mBinding.tvChangeAmount)
                // Available finance wins over enabled: the text shows the in-progress label, and
                // taps open the result screen instead of the dialog.
                if (financeAvailable == true) {
                    changeAmountInProgress = true
                    mBinding.tvChangeAmount.text = context.getString(R.string.wealth_change_amount_progress)
                } else {
                    changeAmountInProgress = false
                    mBinding.tvChangeAmount.text = context.getString(R.string.wealth_change_amount)
                }
            }

            val ratio = getFinanceRatio(accountFinanceInfo)
            val finance = getFinanceAmount(accountFinanceInfo)
            val interest = getInterestAmount(accountFinanceInfo)
            // leaveRatio is derived from interest and ratio, and it feeds both the label and the
            // progress bar.
            val leaveRatio = compareCreditLimit(interest, ratio)
            // 进度条不显示负值，文案仍显示原始比例
            val progress = if (leaveRatio <= 0) 0 else leaveRatio

            // Tenant feature switch; when it is off, the list is hidden and its adapter keeps its
            // previous rows.
            if (TenantConfigManager.getInstance().isFeatureEnabled("assets_margin_call_currency")) {
                usedAdapter.setNewData(getUsedFinance(accountFinanceInfo))
                mBinding.rvUsedFinance.visibility = View.VISIBLE
            } else {
                mBinding.rvUsedFinance.visibility = View.GONE
            }
            mBinding.tvFinanceRatio.text = AmountFormatUtils.formatAmountText(ratio.toString())
            mBinding.tvFinanceAmount.text = AmountFormatUtils.formatAmountText(finance.toString())
            mBinding.tvInterestAmount.text = AmountFormatUtils.formatAmountText(interest.toString())
            mBinding.tvLeaveRatio.text = String.format(context.getString(R.string.leave_ratio), leaveRatio.toString() + "%")
            mBinding.progressLeaveRatio.progress = progress

        }

    }
}
