/*
 * Collects a dollar-cost-averaging plan's stock, period, amount, financing choice and agreement,
 * then sends a create or modify request to the DCA API. A CommonDcaDetail from the fragment
 * arguments seeds the working fields, and its isModify flag switches the screen into modify mode.
 * Saved state can then override the counter id and period. initViews binds the form, builds both
 * dialogs, attaches listeners and asks the server for buying power and the first trade date. The
 * working fields (investAmount, frequency, dayOfWeek, dayOfMonth, isFinanceAllowed) are what the
 * requests send, while dcaDetail mirrors them for the confirmation dialog and the success route.
 * Submitting checks the amount, runs the risk dialog chain and then the detail dialog. Confirming
 * there creates the plan directly, or runs trade verification before modifying it.
 */
package com.melritec.mdtrade.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import appcontext.AppContextHolder
import callback.RequestCallback
import trade.TradeUiAware
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melritec.android.mdmarket.export.util.DateTimeUtils
import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.manger.OptionPositionManager
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.CapitalAccountItem
import com.melritec.common.kotlin.extends_.parseDoubleOrDefault
import com.melritec.common.kotlin.extends_.parseIntOrZero
import com.melritec.common.kotlin.extends_.parseLongOrZero
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.manager.ViewPreloadManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.TradeService
import com.melritec.common.uiLib.keyboard.KeyboardListener
import com.melritec.common.uiLib.keyboard.KeyboardManager
import com.melritec.common.uiLib.moduleview.ModuleViewFactory
import com.melritec.common.utils.FastClickUtils
import com.melritec.common.utils.OptionPickerUtils
import com.melritec.common.utils.TipUtils
import com.melritec.common.utils.ToastUtils
import com.melritec.common.utils.dca.CommonDcaDetail
import com.melritec.core.multilingual.LanguageUtils
import com.melritec.core.network.TrackLogData
import com.melritec.core.uitls.DateUtils
import com.melritec.core.uitls.LogUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.mdtrade.activity.MyRspOrderActivity
import com.melritec.mdtrade.data.api.ApiClient
import com.melritec.mdtrade.data.entity.CalculateTradeDate
import com.melritec.mdtrade.data.entity.DailyCoinsStatistics
import com.melritec.mdtrade.data.entity.PlanItem
import com.melritec.mdtrade.data.entity.PurchasePowerInfo
import com.melritec.mdtrade.dialogs.DcaCreateDetailConfirmDialog
import com.melritec.mdtrade.dialogs.DcaFinanceConfirmDialog
import com.melritec.mdtrade.utils.OrderDialogChains
import com.melritec.trade.R
import com.melritec.trade.databinding.TradeFragmentCreateDcaBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import eventbus.EventBusHelper
import counterevent.CounterEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import picker.PeriodOption
import skin.support.content.res.SkinCompatResources
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import kotlin.math.max

/**
 * Fragment for creating or modifying a DCA (Dollar Cost Averaging) plan.
 *
 * Handles stock selection, period (frequency/day) configuration, investment amount input,
 * the risk confirmation dialog chain and the create/modify plan requests.
 */
class CreateDCAFragment : BaseDealFragment<TradeFragmentCreateDcaBinding>() {

    /**
     * Holds the bundle keys and the factory that hosts use to build this fragment from a
     * CommonDcaDetail.
     */
    companion object Factory {

        private const val LOG_TAG = "CreateDCAFragment_hk: "
        /**
         * The four rs_ keys are read and written only by restoreState and saveState, to carry the
         * counter id and period across recreation.
         */
        private const val COUNTER_ID_KEY = "rs_counter_id"//股票code
        private const val FREQUENCY_KEY = "rs_aip_frequency"//频率值
        private const val DAY_OF_WEEK_KEY = "rs_aip_day_of_week"//周期值（每周）
        private const val DAY_OF_MONTH_KEY = "rs_aip_day_of_month"//周期值（每月）
        /**
         * Written by create and read back by loadDetailFromArguments, which ignores the arguments
         * if this entry is missing or is not a CommonDcaDetail.
         */
        private const val MODIFY_DETAIL_KEY = "dcaModifyDetail"
        /**
         * Puts the counter id and stock name under the base class's keys and also stores the whole
         * detail. That lets this fragment rebuild its plan fields, including modify data, from the
         * arguments alone.
         */
        @JvmStatic
        fun create(commonDcaDetail: CommonDcaDetail): CreateDCAFragment {
            val fragment = CreateDCAFragment()
            val bundle = Bundle()
            bundle.putString(BaseDealStockFragment.counterIdKey, commonDcaDetail.counterId)
            bundle.putString(BaseDealStockFragment.stockNameKey, commonDcaDetail.stockName)
            bundle.putParcelable(MODIFY_DETAIL_KEY, commonDcaDetail as Parcelable)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Resolved once when the fragment is constructed and may be null. In that case
     * applyAccountCode receives a null account, and updateCashAccountVisibility treats the account
     * as non-cash, so the margin views stay visible.
     */
    private val accountService =
        AppRoutes.instance.openAccountService().navigation().getResult() as AccountService?

    //创建/修改dca相关参数start------------------------------------------------------------
    private val dailyOption = Pair("Daily", 0)
    /**
     * Each pair holds a frequency label and the type index the picker reports through
     * PeriodOption.getType(). onPeriodSelected matches on the index, while requestTradeDate
     * compares frequency against monthlyOption.first.
     */
    private val weeklyOption = Pair("Weekly", 1)
    private val fortnightlyOption = Pair("Fortnightly", 2)
    private val monthlyOption = Pair("Monthly", 3)

    /**
     * The working amount text, kept in step with the amount field by afterTextChanged and sent by
     * the create and modify requests. The initial "0" fails isAmountValid, which needs a whole
     * number of at least 10.
     */
    private var investAmount = "0"
    /**
     * Starts as the weekly label, with Mon as the day. After a pick in the picker it holds the
     * first option's value instead.
     */
    private var frequency = weeklyOption.first
    private var dayOfWeek = "Mon"
    /**
     * For any frequency other than monthlyOption.first, requestTradeDate(true) clears this default
     * before the request is sent.
     */
    private var dayOfMonth = "1"
    private var currency = ""
    private var firstTradeDate = ""
    /**
     * The snapshot passed to the confirmation dialog and the success route.
     * loadDetailFromArguments replaces it with the argument detail when one is present.
     */
    private var dcaDetail: CommonDcaDetail = CommonDcaDetail()

    private var counterId: String? = ""
    private var stockName: String? = ""
    private var price: String? = ""
    private var marketTimeZone: String? = ""
    private var nominalPrice: String? = ""
    /**
     * In modify mode it comes from the plan, and submitModifyPlan returns early while it is empty.
     * After a successful request it is overwritten with the returned plan_id.
     */
    private var modifyPlanId: String? = ""

    /**
     * The initial row selection for the period picker. loadDetailFromArguments replaces it with
     * indices derived from the plan's frequency and day.
     */
    private var periodSelect = intArrayOf(1, 0)
    private var optionsPicker: OptionsPickerView<*>? = null

    /**
     * Created in initFinanceDialog during initViews, so showFinanceDialog must not run before
     * that.
     */
    private lateinit var financeDialog: DcaFinanceConfirmDialog
    /**
     * Sent as the finance flag on create and modify. It is assigned only in setFinanceAllowed,
     * which also copies it into dcaDetail.
     */
    private var isFinanceAllowed = false
    /**
     * Toggled by the agreement row. Submit is enabled only while this is true and the amount is
     * valid, and modify mode starts it as true.
     */
    private var isAgreed = false

    /**
     * The pending debounce coroutine from the amount watcher. Each edit cancels it, so only the
     * last edit's delayed action runs.
     */
    private var amountJob: Job? = null

    /**
     * Filled by loadOrderStockInfo and passed to the risk dialog chain. It is still null if the
     * fetch has not returned or has failed.
     */
    private var orderStockInfo: OrderStockInfo? = null
    /**
     * Created in initCreateDetailDialog during initViews, which must happen before
     * showCreateDetailDialog.
     */
    private lateinit var createDetailDialog: DcaCreateDetailConfirmDialog

    //创建/修改dca相关参数end------------------------------------------------------------

    private var isDocPanelShown = false
    /**
     * Set in onStop and not cleared anywhere here, so after the first stop every onResume reloads
     * the plan counts.
     */
    private var wasStopped = false

    /**
     * Restores the counter id and the period configuration from the saved state.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return
        // Each value falls back to the current field, so a key missing from the bundle keeps what
        // loadDetailFromArguments set. onCreate calls this after loading the arguments, so saved
        // values take precedence.
        counterId = savedInstanceState.getString(COUNTER_ID_KEY, counterId)
        frequency = savedInstanceState.getString(FREQUENCY_KEY, frequency)
        dayOfWeek = savedInstanceState.getString(DAY_OF_WEEK_KEY, dayOfWeek)
        dayOfMonth = savedInstanceState.getString(DAY_OF_MONTH_KEY, dayOfMonth)
    }

    /**
     * Saves the counter id and the period configuration into the Bundle for process recreation.
     *
     * @param outState Bundle to receive the saved state.
     */
    private fun saveState(outState: Bundle?) {
        if (outState == null) return
        // Only the counter id and period are written. restoreState reads back the same four keys.
        outState.putString(COUNTER_ID_KEY, counterId)
        outState.putString(FREQUENCY_KEY, frequency)
        outState.putString(DAY_OF_WEEK_KEY, dayOfWeek)
        outState.putString(DAY_OF_MONTH_KEY, dayOfMonth)
    }

    /**
     * Opens the period picker unless a fast click is detected or the picker is already showing.
     *
     * Flow: check debounce / showing state → createPeriodPicker → update frequency / dayOfWeek / dayOfMonth / period text.
     */
    private fun openPeriodPicker() {
        if (FastClickUtils.isFastClick()) return
        if (optionsPicker?.isShowing() == true) return

        // The third argument is a no-op listener. The selection arrives through
        // PeriodChangeListener instead, and each of its callbacks dismisses the picker.
        optionsPicker = OptionPickerUtils.createPeriodPicker(
            activity,
            periodSelect,
            { _, _, _, _ -> },
            object : OptionPickerUtils.PeriodChangeListener {
                override fun onPeriodChanged(
                    optionChange: IntArray,
                    firstBean: PeriodOption?,
                    secondBean: PeriodOption?
                ) {
                    // The working period fields and the text are updated before the picker is
                    // dismissed.
                    this@CreateDCAFragment.onPeriodSelected(firstBean, secondBean)
                    optionsPicker?.dismiss()
                }

                override fun onCancel() {
                    optionsPicker?.dismiss()
                }

                override fun onClose() {
                    optionsPicker?.dismiss()
                }
            })
    }

    /**
     * Seeds the working fields from the detail passed to create, and returns with the defaults
     * untouched when there is none. It also fills a blank market time zone from the counter id,
     * stores the account code, and maps the plan's frequency and day to picker indices.
     */
    private fun loadDetailFromArguments() {
        arguments?.let {
            val parcelable: Parcelable? = it.getParcelable(MODIFY_DETAIL_KEY)
            val detail: CommonDcaDetail = parcelable as? CommonDcaDetail ?: return
            dcaDetail = detail
            counterId = dcaDetail.counterId
            stockName = dcaDetail.stockName
            price = dcaDetail.price
            nominalPrice = dcaDetail.nominalPrice
            // The field is set only in this branch. bindDetailToViews reads
            // dcaDetail.marketTimeZone, which holds either the plan's zone or this derived one.
            if (dcaDetail.marketTimeZone.isNullOrBlank()) {
                marketTimeZone = QuoteUtils.getMarketTimeZone(counterId)
                dcaDetail.marketTimeZone = marketTimeZone
            }
            modifyPlanId = dcaDetail.modifyPlanId
            applyAccountCode()
            periodSelect = OptionPickerUtils.getCurrPeriodSelect(
                dcaDetail.frequency,
                dcaDetail.dayOfWeek,
                dcaDetail.dayOfMonth
            )
        }
    }

    /**
     * Runs the trade verification and submits the plan modification once it succeeds.
     */
    private fun verifyTradeThenSubmit() {
        // If the service cannot be resolved, nothing happens and no modify request is sent. Only a
        // successful verification leads to submitModifyPlan.
        val tradeService =
            AppRoutes.instance.openTradeService().navigation().getResult() as TradeService?
        tradeService?.startVerification(parentFragmentManager, object : TradeService.TradeCheckCallback {
            override fun onSuccess() {
                submitModifyPlan()
            }
        })
    }

    /**
     * Fills the form from dcaDetail. Currency is derived from the counter id here, and it must be
     * set before requestPurchasePower, which returns early while currency is empty.
     */
    private fun bindDetailToViews() {
        currency = QuoteUtils.getCurrency(counterId)
        dcaDetail.currency = currency
        mBinding.tvMarketTimeZone.text = dcaDetail.marketTimeZone
        showStockName()
        mBinding.tvCurrency.text = currency
        // A new plan shows the default period text and also stores it in dcaDetail, so the
        // confirmation dialog has period text even if the picker is never used.
        val periodText = if (dcaDetail.isModify) {
            dcaDetail.periodText
        } else {
            getString(R.string.dca_create_period_default)
        }
        mBinding.periodItemView.setContent(periodText)
        dcaDetail.periodText = periodText

        // In modify mode the finance state and amount come from the plan. The amount watcher is
        // attached later in initViews, so the setText below does not update investAmount.
        if (dcaDetail.isModify) {
            val financeAllowed = dcaDetail.financeAllowed
            setFinanceAllowed(financeAllowed)
            setFinanceChecked(financeAllowed)
            dcaDetail.investAmount?.let {
                mBinding.aetCreateDcaSum.setText(it)
            }
            mBinding.tvSubmit.text = getString(R.string.trade_dca_commit_modify)
        }
    }

    /**
     * Switches viewModel to the activity-scoped StockDealViewModel, then fetches order info for
     * the counter. A failure is only logged, so orderStockInfo keeps its previous value.
     */
    private fun loadOrderStockInfo() {
        viewModel = ViewModelProvider(context as FragmentActivity)[StockDealViewModel::class.java]
        counterId?.let { counterId ->
            getStockDealViewModel().fetchOrderStockInfo(counterId) { isOk, orderStockInfo, errMsg ->
                if (isOk) {
                    orderStockInfo?.let { setOrderStockInfo(it) }
                } else {
                    LogUtils.info(LOG_TAG, "   get order info in error.")
                }
            }
        }
    }

    private fun finishHostActivity() {
        activity?.finish()
    }

    /**
     * Loads the tenant configs in the background.
     */
    private fun refreshCommonConfig() {
        // The coroutine belongs to lifecycleScope and runs on the IO dispatcher. Any exception is
        // printed and dropped.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                TenantConfigManager.getInstance().loadAllTenantConfigs()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fetches the active, finished and suspended plan counts for the counter. It runs from
     * onCreate, from onResume after a stop, and on account change. Unlike the other requests in
     * this class, it goes through bindLifecycle(this). A null result or a failure leaves the My
     * Plans row as it was.
     */
    private fun loadDailyStatistics() {
        if (TextUtils.isEmpty(counterId)) {
            return
        }
        ApiClient.instance.getDcaApiService().getDailyStatistics(counterId)
            .bindLifecycle(this).enqueue(object : RequestCallback<DailyCoinsStatistics> {
                override fun onReqSuccess(result: DailyCoinsStatistics?) {
                    result ?: return
                    showDailyStatistics(result)
                }

                override fun onReqFailed(code: Int, message: String?) {

                }

            })
    }


    /**
     * Applies the period option chosen by the user in the picker (updates frequency/dayOfWeek/dayOfMonth/periodText).
     *
     * Flow: update frequency/day fields → propagate text to [dcaDetail] → refresh UI and first trade date.
     *
     * Callers:
     * - [openPeriodPicker] - onPeriodChanged callback
     *
     * @param firstBean Primary period option (Daily/Weekly/Fortnightly/Monthly).
     * @param secondBean Secondary option (day-of-week or day-of-month).
     */
    private fun onPeriodSelected(firstBean: PeriodOption?, secondBean: PeriodOption?) {
        var periodText: String = ""
        // optionPeriod is the first option's type, or -1 when there is no first option. In that
        // case the frequency and day fields stay unchanged, no branch below matches, and the
        // second option's raw text becomes the period text.
        val optionPeriod: Int = firstBean?.let { foption ->
            frequency = foption.getValue().toString()
            periodText = foption.getText().toString()
            val option = foption.getType()
            // Both days are cleared before the second option sets the one its frequency uses. This
            // way a switch from monthly to weekly does not keep a stale day of month.
            dayOfMonth = ""
            dayOfWeek = ""
            option
        } ?: -1
        secondBean?.let { soption ->
            periodText = soption.getText().toString()
            when (optionPeriod) {
                // For daily, the second option's value is ignored, but its text still becomes the
                // period text.
                dailyOption.second -> {
                    dayOfMonth = ""
                    dayOfWeek = ""
                }

                weeklyOption.second -> {
                    // Weekly and fortnightly both store the second option's value as the weekday.
                    // They differ only in the text resource the label is formatted into.
                    dayOfWeek = soption.getValue().toString()
                    dayOfMonth = ""
                    periodText = AppContextHolder.getContext().getString(R.string.trade_plan_every_week_s, periodText)
                }

                fortnightlyOption.second -> {
                    dayOfWeek = soption.getValue().toString()
                    dayOfMonth = ""
                    periodText = AppContextHolder.getContext().getString(R.string.trade_plan_every_two_week_s, periodText)
                }

                // On a Chinese locale the day value gets a suffix from DateUtils before
                // formatting. Otherwise the raw value, such as 15, goes into the resource.
                monthlyOption.second -> {
                    dayOfMonth = soption.getValue().toString()
                    dayOfWeek = ""
                    var day = soption.getValue().toString()
                    if (LanguageUtils.isChineseLocale()) {
                        day = DateUtils.getDayWithSuffix(day)
                    }
                    periodText = AppContextHolder.getContext().getString(R.string.trade_plan_every_month_s, day)
                }
            }
        }
        dcaDetail.periodText = periodText
        mBinding.periodItemView.setContent(periodText)
        requestTradeDate(false)
    }

    /**
     * Shows the counts of active and finished plans for the stock.
     *
     * Callers:
     * - [loadDailyStatistics]
     *
     * @param result DailyCoinsStatistics object.
     */
    private fun showDailyStatistics(result: DailyCoinsStatistics) {
        // Suspended plans count toward the finished total. For example, 0 active, 2 finished and 1
        // suspended shows 3 in the finished row.
        val active = result.active_count.parseIntOrZero()
        val finished = result.finished_count.parseIntOrZero() + result.suspended_count.parseIntOrZero()
        // parseIntOrZero reads missing counts as 0. When both totals are 0, the row and its
        // divider are hidden.
        if (active == 0 && finished == 0) {
            mBinding.layoutMyPlans.visibility = View.GONE
            mBinding.viewMyPlansDivider.visibility = View.GONE
            return
        }
        mBinding.layoutMyPlans.visibility = View.VISIBLE
        mBinding.viewMyPlansDivider.visibility = View.VISIBLE
        // Active plans take precedence. With 2 active and 5 finished, only the active text is
        // shown, and the finished label and count are hidden.
        if (active != 0) {
            setRspOrderType(MyRspOrderActivity.TYPE_SUSPENDED)
            mBinding.tvActiveCount.visibility = View.VISIBLE
            mBinding.tvFinishedLabel.visibility = View.GONE
            mBinding.tvFinishedCount.visibility = View.GONE
            val activeStr = active.toString()
            val originalText = getString(R.string.trade_dca_create_process_count, activeStr)
            val spannable = SpannableString(originalText)
            val boldSpan = StyleSpan(Typeface.BOLD)
            // Bolds the characters from 0 to activeStr.length of the formatted text. With 12
            // active plans, that is the first two characters.
            spannable.setSpan(
                boldSpan,
                0,                                // start
                activeStr.length,                     // end
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE  // flags
            )
            mBinding.tvActiveCount.text = spannable

        } else if (finished != 0) {//已结束
            setRspOrderType(MyRspOrderActivity.TYPE_ACTIVE)
            mBinding.tvActiveCount.visibility = View.GONE
            mBinding.tvFinishedLabel.visibility = View.VISIBLE
            mBinding.tvFinishedCount.visibility = View.VISIBLE
            mBinding.tvFinishedCount.text = finished.toString()
        } else {
            mBinding.layoutMyPlans.visibility = View.GONE
            mBinding.viewMyPlansDivider.visibility = View.GONE
        }
    }

    /**
     * Shows or hides the keyboard panel with a slide animation.
     *
     * Callers:
     * - touching the amount input shows it; keyboard done/hide and root taps hide it
     */
    private fun setDocPanelShown(isShow: Boolean) {
        // The early return stops a repeated show or hide from replaying the animation.
        // isDocPanelShown records the last requested state.
        if (isShow == isDocPanelShown) return
        mBinding.layoutKeyboard.visibility = if (isShow) View.VISIBLE else View.GONE
        if (isShow) {
            isDocPanelShown = true
            mBinding.layoutKeyboard.startAnimation(
                AnimationUtils.loadAnimation(
                    activity,
                    com.melritec.common.R.anim.anim_bottom_in
                )
            )
        } else {
            isDocPanelShown = false
            mBinding.layoutKeyboard.startAnimation(
                AnimationUtils.loadAnimation(
                    activity,
                    com.melritec.common.R.anim.anim_bottom_out
                )
            )
        }
    }

    private fun setOrderStockInfo(orderStockInfo: OrderStockInfo) {
        this.orderStockInfo = orderStockInfo
    }

    /**
     * Needed because bindDetailToViews puts the plan's amount into the field before the watcher
     * exists. Without this, investAmount would stay "0" in modify mode.
     */
    private fun restoreInvestAmount() {
        if (dcaDetail.isModify) {
            dcaDetail.investAmount?.let {
                investAmount = it
            }
        }
    }

    /**
     * In modify mode the stock and account cannot be changed: the stock row is hidden and account
     * switching is turned off.
     */
    private fun applyModifyModeHiding() {
        if (!dcaDetail.isModify) return
        mBinding.layoutSelectStock.visibility = View.GONE
        mBinding.capitalAccountView.setAccountEnableChange(false)
    }

    /**
     * Modify mode starts with the agreement ticked and submit enabled without an amount check. The
     * submit tap still checks the amount.
     */
    private fun applyModifyModeDefaults() {
        if (!dcaDetail.isModify) return
        isAgreed = true
        setAgreementChecked(true)
        setSubmitEnabled(true)
    }

    /**
     * Ignores quote updates that have no counter id. Otherwise it hands the deal params' counter
     * id and the detail to updateStockInfo.
     */
    private fun onQuoteDetailChanged(detail: BaseQuoteDetail?) {
        if (TextUtils.isEmpty(detail?.counter_id)) return
        updateStockInfo(dealParams().counterId, detail)
    }

    private fun setFinanceChecked(financeStatus: Boolean) {
        mBinding.cbFinance.setChecked(financeStatus)
    }

    /**
     * Keeps isFinanceAllowed, dcaDetail.financeAllowed and the finance info row in step.
     * setFinanceChecked changes only the checkbox, so callers set both.
     */
    private fun setFinanceAllowed(isAllow: Boolean = false) {
        isFinanceAllowed = isAllow
        dcaDetail.financeAllowed = isAllow
        mBinding.layoutFinanceInfo.visibility = if (isAllow) View.VISIBLE else View.GONE
    }

    private fun requestTradeDate(isInit: Boolean = true) {
        // When FastClickUtils.isFastClick() reports true, no request is sent and the first trade
        // date text keeps its previous value.
        if (FastClickUtils.isFastClick() || TextUtils.isEmpty(counterId)) {
            return
        }
        // With isInit, dayOfMonth is sent empty unless the period (a plan's, or one restored) is
        // monthly. onPeriodSelected passes false so that a day picked in the picker is kept.
        if (isInit && frequency != monthlyOption.first) {
            dayOfMonth = ""
        }
        // A successful result shows its trade_date and a failure shows the placeholder. A null
        // success result leaves the text unchanged.
        ApiClient.instance.getDcaApiService().getTradeDate(counterId, frequency, dayOfWeek, dayOfMonth)
            .enqueue(object : RequestCallback<CalculateTradeDate> {
                override fun onReqSuccess(result: CalculateTradeDate?) {
                    result?.let {
                        showFirstTradeDate(result.trade_date)
                    }
                }

                override fun onTrackLog(trackLogData: TrackLogData?, result: CalculateTradeDate?) {
                    super.onTrackLog(trackLogData, result)
                }

                override fun onReqFailed(code: Int, message: String) {
                    showFirstTradeDate(null)
                }
            })
    }

    /**
     * Needs both a counter id and a currency. Currency is set only in bindDetailToViews, so calls
     * made before initViews send nothing.
     */
    private fun requestPurchasePower() {
        if (TextUtils.isEmpty(counterId) || TextUtils.isEmpty(currency)) {
            return
        }
        ApiClient.instance.getDcaApiService().getPurchasePower(counterId, currency)
            .enqueue(object : RequestCallback<PurchasePowerInfo> {
                override fun onReqSuccess(result: PurchasePowerInfo?) {
                    result?.let {
                        showPurchasePower(it)
                    }

                }

                override fun onTrackLog(trackLogData: TrackLogData?, result: PurchasePowerInfo?) {
                    super.onTrackLog(trackLogData, result)
                }

                override fun onReqFailed(code: Int, message: String) {
                    showPurchasePower(null)
                }
            })
    }

    /**
     * Each limit is parsed, clamped at 0 and formatted after the currency. For example, a
     * cash_buy_limit of "-50" becomes 0.0 before formatting. A null result or a null field shows
     * the currency with the placeholder.
     */
    private fun showPurchasePower(result: PurchasePowerInfo?) {
        val emptyInfo = "$currency ${AppContextHolder.getContext().getString(R.string.common_text_placeholder)}"
        val money = result?.cash_buy_limit
        mBinding.tvCashBuyLimit.text = if (null != result && null != money) {
            "$currency ${NumberUtils2.formatNumber(max(money.parseDoubleOrDefault(), 0.0).toString())}"
        } else {
            emptyInfo
        }
        val margin = result?.buy_limit
        mBinding.tvBuyLimit.text = if (null != result && null != margin) {
            "$currency ${NumberUtils2.formatNumber(max(margin.parseDoubleOrDefault(), 0.0).toString())}"
        } else {
            emptyInfo
        }
    }

    /**
     * The share count is amount divided by price, cut to 8 decimals with trailing zeros stripped.
     * For example, 100 at 3 gives 33.33333333 and 100 at 4 gives 25. Empty input, a price of 0 or
     * below, or a parse error returns "0".
     */
    private fun calculateShareCount(): String {
        return try {
            if (TextUtils.isEmpty(investAmount) || TextUtils.isEmpty(price)) {
                return "0"
            }
            val amount = BigDecimal(investAmount)
            val priceValue = BigDecimal(price)
            if (priceValue <= BigDecimal.ZERO) {
                return "0"
            }
            amount.divide(priceValue, 8, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
        } catch (e: Exception) {
            "0"
        }
    }

    /**
     * Builds a risk-check request from the current counter, order info, price and computed share
     * count, then runs the handlers in the order they were added. The confirmation dialog opens
     * only if processing reaches the final handler.
     */
    fun showDcaConfirmDialog() {
        val request = DialogChain.DialogRequest(requireActivity()).apply {
            counterId = this@CreateDCAFragment.counterId
            orderStockInfo = this@CreateDCAFragment.orderStockInfo
            price = this@CreateDCAFragment.price
            shareCount = calculateShareCount()
            isFromDca = true
            openCloseType = TradeOrderHelper.instance.getOpenCloseType(
                1,
                OptionPositionManager.instance.getPositionValue(this@CreateDCAFragment.counterId)
            )
        }
        var chain = DialogChain()
        chain.addHandler(OrderDialogChains.FractionalSharesRiskProcessor())
        chain.addHandler(OrderDialogChains.OptionsRiskDisclaimerProcessor().apply { setFromCreateDca(true) })
        chain.addHandler(OrderDialogChains.PiGrantedProcessor())
        chain.addHandler(OrderDialogChains.ListedEtfDerivRiskProcessor())
        chain.addHandler(OrderDialogChains.VirtualAssetRiskProcessor())
        chain.addHandler(OrderDialogChains.VaEtfRiskHandler())
        chain.addHandler(OrderDialogChains.CarAuthorizationProcessor())
        chain.addHandler(OrderDialogChains.PennyStockRiskChain())
        // The last handler ignores the request and opens the plan detail confirmation.
        chain.addHandler(object : DialogChainHandler() {
            override fun handle(request: DialogChain.DialogRequest, chain: DialogChainHandler) {
                showCreateDetailDialog()
            }
        })
        chain.process(request, chain)
    }

    /**
     * Accepts only whole numbers of at least 10: "10" and "250" pass, while "9", "-20", "10.5", ""
     * and "abc" fail, because toBigIntegerOrNull returns null for a decimal or a non-number.
     */
    fun isAmountValid(investAmount: String): Boolean {
        return if (TextUtils.isEmpty(investAmount)) false
        else investAmount.toBigIntegerOrNull()?.let { it >= BigInteger.TEN } ?: false
    }

    fun showMinAmountTip() {
        // The tip appends the currency and the same fixed minimum of 10 that isAmountValid
        // enforces.
        val tip = getString(R.string.dca_create_min_amount) + currency + " 10"
        TipUtils.showTip(mBinding.aetCreateDcaSum, tip, 1, true)
    }

    /**
     * Returns while the dialog is already showing, so it is not shown twice. The amount it
     * displays is dcaDetail.investAmount, written by the watcher's 500 ms debounce or taken from
     * the plan, not investAmount directly.
     */
    fun showCreateDetailDialog() {
        if (createDetailDialog.dialog?.isShowing == true) {
            return
        }
        createDetailDialog.apply {
            setModifyMode(dcaDetail.isModify)
            setCurrency(dcaDetail.currency.toString())
            setStockName(dcaDetail.stockName.toString())
            setMarketTimeZone(dcaDetail.marketTimeZone.toString())
            setAccountCode(dcaDetail.accountCode.toString())
            setPeriodText(dcaDetail.periodText.toString())
            setInvestAmount(dcaDetail.investAmount.toString())
            setFinanceStatus(dcaDetail.financeAllowed)
            setFirstTradeDate(dcaDetail.firstTradeDate.toString())
        }.show(activity)
    }

    /**
     * Confirm is routed by mode: modify runs trade verification first, while create submits
     * straight away. Cancel does nothing.
     */
    private fun initCreateDetailDialog() {
        createDetailDialog = DcaCreateDetailConfirmDialog()
        createDetailDialog.setOnConfirmClick {
            if (dcaDetail.isModify) verifyTradeThenSubmit() else submitCreatePlan()
        }
        createDetailDialog.setOnCancelClick {}
    }

    /**
     * An empty date puts the formatted placeholder into both the label and dcaDetail. Otherwise
     * the value is read as epoch seconds and multiplied by 1000, so "1700000000" becomes
     * 1700000000000 ms, then formatted in the counter's time zone. A non-numeric value parses to
     * 0.
     */
    fun showFirstTradeDate(tradeDate: String?) {
        if (TextUtils.isEmpty(tradeDate)) {
            val format = AppContextHolder.getContext().getString(R.string.dca_create_first_fixed_investment)
            val placeholder = AppContextHolder.getContext().getString(R.string.common_text_placeholder)
            mBinding.tvFirstTradeDate.text = String.format(format, placeholder)
            dcaDetail.firstTradeDate = String.format(format, placeholder)
        } else {
            firstTradeDate = DateTimeUtils.getTimeZoneFormatTime(
                tradeDate!!.parseLongOrZero() * 1000,
                QuoteUtils.getTimeZoneId(counterId),
                getString(R.string.dca_create_date_format),
                LanguageUtils.isChineseLocale()
            )
            dcaDetail.firstTradeDate = firstTradeDate
            val format = AppContextHolder.getContext().getString(R.string.dca_create_first_fixed_investment)
            mBinding.tvFirstTradeDate.text = String.format(format, firstTradeDate)
        }
    }

    /**
     * Formats the link text into the tip sentence, then colors, underlines and makes clickable the
     * range where it appears. LinkMovementMethod lets the ClickableSpan receive taps, and a
     * highlightColor of 0 removes the pressed highlight.
     */
    fun setupAgreementLink() {
        val content = getString(R.string.trade_dca_relevant_agreement_doc_link_tip_one, getString(R.string.trade_dca_relevant_agreement_doc_link_tip_two))
        val linkText = getString(R.string.trade_dca_relevant_agreement_doc_link_tip_two)
        val start = content.indexOf(linkText)
        val end = start + linkText.length
        val spannable = SpannableString(content)
        val color = SkinCompatResources.getColor(activity, R.color.brand_100)
        spannable.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(object : ClickableSpan() {
            @SensorsDataInstrumented
            override fun onClick(widget: View) {
                openRspPlanDisclaimer()
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }
            // Reapplies the skin color and underline after the ClickableSpan defaults, so the link
            // keeps the brand color.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = color
                ds.isUnderlineText = true
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mBinding.tvAgreement.text = spannable
        mBinding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        mBinding.tvAgreement.highlightColor = 0
    }

    /**
     * Checks the amount again, because this is reached from the confirmation dialog rather than
     * the form. syncFieldsToPlan runs before the request, so dcaDetail holds the values that were
     * sent.
     */
    fun submitCreatePlan() {
        if (FastClickUtils.isFastClick() || TextUtils.isEmpty(counterId)) {
            return
        }
        if (!isAmountValid(investAmount)) {
            showMinAmountTip()
            return
        }
        syncFieldsToPlan()
        ApiClient.instance.getDcaApiService().createPlan(
            counterId,
            investAmount,
            frequency,
            dayOfWeek,
            dayOfMonth,
            isFinanceAllowed
        ).enqueue(object : RequestCallback<PlanItem> {
            // Posts a CounterEvent for the counter, stores the new plan id and copies the stock
            // identity into dcaDetail. It then finishes the host and opens the success route. A
            // null result does nothing.
            override fun onReqSuccess(result: PlanItem?) {
                result?.let {
                    EventBusHelper.post(CounterEvent(counterId))
                    modifyPlanId = it.plan_id
                    syncFieldsToDetail()
                    finishHostActivity()
                    AppRoutes.instance.openDcaCreateSuccess(dcaDetail).navigation()
                }
            }

            override fun onTrackLog(trackLogData: TrackLogData?, result: PlanItem?) {
                super.onTrackLog(trackLogData, result)
            }

            // Shows the server message only when it is non-empty. The form stays as it was, so the
            // user can retry.
            override fun onReqFailed(code: Int, message: String) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(message, activity)
                }

            }
        })
    }

    /**
     * Copies the amount and period that the next request sends into dcaDetail. Both the create and
     * modify paths call it right before the request.
     */
    private fun syncFieldsToPlan() {
        dcaDetail.investAmount = investAmount
        dcaDetail.frequency = frequency
        dcaDetail.dayOfWeek = dayOfWeek
        dcaDetail.dayOfMonth = dayOfMonth
    }

    /**
     * Runs after a successful request, so the success route receives the returned plan_id together
     * with the stock identity and prices.
     */
    private fun syncFieldsToDetail() {
        dcaDetail.modifyPlanId = modifyPlanId
        dcaDetail.counterId = counterId
        dcaDetail.stockName = stockName
        dcaDetail.price = price
        dcaDetail.nominalPrice = nominalPrice
    }

    /**
     * Commits an update to the existing DCA plan.
     *
     * Flow: guard fast click / plan id → call modifyPlan → on success open the result page and finish.
     *
     * Callers:
     * - [verifyTradeThenSubmit] - after the trade verification succeeds
     */
    fun submitModifyPlan() {
        if (FastClickUtils.isFastClick() || TextUtils.isEmpty(modifyPlanId)) {
            return
        }
        syncFieldsToPlan()
        ApiClient.instance.getDcaApiService().modifyPlan(
            modifyPlanId,
            investAmount,
            frequency,
            dayOfWeek,
            dayOfMonth,
            isFinanceAllowed
        ).enqueue(object : RequestCallback<PlanItem> {
            override fun onReqSuccess(result: PlanItem?) {
                LogUtils.info(LOG_TAG, "   onReqSuccess()")
                result?.let {
                    modifyPlanId = it.plan_id
                    syncFieldsToDetail()
                    // Unlike the create path, the success page is opened before the host is
                    // finished, and no CounterEvent is posted.
                    AppRoutes.instance.openDcaCreateSuccess(dcaDetail).navigation()
                    finishHostActivity()
                }
            }

            override fun onTrackLog(trackLogData: TrackLogData?, result: PlanItem?) {
                super.onTrackLog(trackLogData, result)
            }

            override fun onReqFailed(code: Int, message: String) {
                if (!TextUtils.isEmpty(message))
                ToastUtils.showToast(message, activity)
            }
        })
    }

    /**
     * setText triggers the amount watcher, so a quick-amount tap updates investAmount, the submit
     * state and the debounce just like typing. The cursor then moves to the end.
     */
    private fun setDcaAmount(dcaAmount: String) {
        mBinding.aetCreateDcaSum.setText(dcaAmount)
        mBinding.aetCreateDcaSum.setSelection(dcaAmount.length)
    }

    /**
     * Opens, in a web view, the localized value stored under the rsp_plan_disclaimer tenant config
     * key.
     */
    fun openRspPlanDisclaimer() {
        val accountChannelConfig =
            TenantConfigManager.getInstance().getLocalizedValue("rsp_plan_disclaimer")

        AppRoutes.instance.openWebViewWithUrl(accountChannelConfig).navigation().getResult()
    }

    fun setSubmitEnabled(isSelect: Boolean) {
        mBinding.tvSubmit.isEnabled=isSelect
    }


    /**
     * The tab type the My Plans row opens with. onAccountChanged resets it to TYPE_ALL, and
     * showDailyStatistics sets it from the counts.
     */
    private var rspOrderType: Int = MyRspOrderActivity.TYPE_ALL
    fun setRspOrderType(type: Int = MyRspOrderActivity.TYPE_ALL) {
        this.rspOrderType = type
    }

    /**
     * Changes only the icon. isAgreed holds the actual state.
     */
    fun setAgreementChecked(isSelect: Boolean) {
        mBinding.ivAgreement.setBackgroundResource(
            if (isSelect)
                R.mipmap.trade_cb_relevant_agreement_doc_select
            else
                R.mipmap.trade_cb_relevant_agreement_doc_unselect
        )
    }

    fun requestStockPicker() {
        openStockPicker()
    }

    /**
     * Resets the plans tab type and reloads everything that depends on the account: purchase
     * power, the cash or margin layout, order info and plan counts.
     */
    override fun onAccountChanged(account: CapitalAccountItem?) {
        super.onAccountChanged(account)
        setRspOrderType()
        requestPurchasePower()
        updateCashAccountVisibility()
        loadOrderStockInfo()
        loadDailyStatistics()
    }

    /**
     * Takes the stock name from the current quote detail when it is non-empty, so a name from the
     * arguments is replaced by the quote's name.
     */
    override fun onQuoteDetailReady() {
        super.onQuoteDetailReady()
        getStockDealViewModel().getQuoteDetailLiveData().value?.let { detail ->
            val name = detail.stock_name
            if (!name.isNullOrEmpty()) {
                stockName = name
                dcaDetail.stockName = name
                showStockName()
            }
        }
    }

    /**
     * A cash account hides margin buying power, the finance switch and their divider. When the
     * service or the account is missing, the flag is false and these views stay visible.
     */
    private fun updateCashAccountVisibility(){
        val flag = accountService?.getFirstCapitalAccount()?.isCashAccount ?: false
        mBinding.layoutMarginPower.visibility = if (flag) View.GONE else View.VISIBLE
        mBinding.layoutFinanceSwitch.visibility = if (flag) View.GONE else View.VISIBLE
        mBinding.viewMarginDivider.visibility = if (flag) View.GONE else View.VISIBLE
    }
    /**
     * Picking a stock opens a new DCA screen for it and finishes this host instead of updating
     * this form. Exceptions from routing or from the cast are printed and dropped.
     */
    private fun openStockPicker() {
        try {
            if (!childFragmentManager.isDestroyed) {
                val stockChoose = AppRoutes.instance
                    .openStockChoose(1004, "trade", false).navigation().getResult() as BottomSheetDialogFragment
                stockChoose.show(childFragmentManager, "")
                // The selection listener is attached only when the returned fragment implements
                // TradeUiAware. Otherwise a pick has no effect here.
                if (stockChoose is TradeUiAware) {
                    stockChoose.setUiListener(object : TradeService.TradeUiListener {
                        override fun showProgress() {}
                        override fun dismissProgress() {}
                        override fun onCloseDealActivity() {}
                        override fun onSelectStock(counterId: String?, stockName: String?, direction: String?) {
                            val detail = CommonDcaDetail.create(counterId = counterId, stockName = stockName)
                            AppRoutes.instance.openDcaWithCurrent(detail).navigation().getResult()
                            finishHostActivity()
                            stockChoose.dismiss()
                        }
                    })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Debounced, so a double tap on the checkbox does not show the dialog twice.
     */
    private fun showFinanceDialog() {
        if (FastClickUtils.isFastClick()) return
        financeDialog.show(activity)
    }
    /**
     * Close and cancel untick the box and leave isFinanceAllowed unchanged. Confirm ticks the box
     * and enables financing.
     */
    private fun initFinanceDialog() {
        financeDialog = DcaFinanceConfirmDialog()
        financeDialog.setOnCloseListener { setFinanceChecked(false) }
        financeDialog.setOnCancelListener { setFinanceChecked(false) }
        financeDialog.setOnConfirmListener { setFinanceChecked(true); setFinanceAllowed(true);mBinding.layoutFinanceInfo.visibility=View.VISIBLE }
    }

    /**
     * An empty name leaves the view's current text in place.
     */
    private fun showStockName() {
        if (!stockName.isNullOrEmpty())
            mBinding.tvStockName.text = stockName
    }
    /**
     * The order matters: the arguments load first, then saved state overrides the counter id and
     * period, and then the plan counts are fetched for the resulting counter id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refreshCommonConfig()
        loadDetailFromArguments()
        restoreState(savedInstanceState)
        loadDailyStatistics()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the quote registration for the counter id returned by getCounterId().
        unregisterQuote(getCounterId())
    }

    override fun onResume() {
        super.onResume()
        // Plan counts reload on resume only after a stop, while order info reloads on every
        // resume.
        if (wasStopped) {
            loadDailyStatistics()
        }
        loadOrderStockInfo()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveState(outState)
    }

    override fun onStop() {
        super.onStop()
        wasStopped = true
    }

    override fun getLayoutId(): Int {
        // The layout is chosen and inflated in startBinding, which does not use this id.
        return 0
    }

    override fun initObservers() {
        super.initObservers()
        // Observes with this fragment as the lifecycle owner. Each quote detail update is routed
        // through onQuoteDetailChanged.
        getStockDealViewModel().getQuoteDetailLiveData().observe(this) { detail: BaseQuoteDetail? -> onQuoteDetailChanged(detail) }
    }

    override fun initAccountView() {
        mBinding?.capitalAccountView?.setDividerVerticalMargin(false)
        setShowAccountTip(false)
    }

    /**
     * Binds the quick-number keyboard to the amount field. Both done and hide close the keyboard
     * panel.
     */
    override fun initKeyboard() {
        mBinding.keyboardView.setXml(R.xml.keyboard_number_quick)
        keyboardUtil = KeyboardManager(activity, mBinding.keyboardView)
        getKeyboardManager().setInputType2("num")
        getKeyboardManager().setListener(object : KeyboardListener {
            override fun onDone(text: String) {
                setDocPanelShown(false)
            }

            override fun onHide(text: String) {
                setDocPanelShown(false)
            }
        })
        getKeyboardManager().bind(mBinding.aetCreateDcaSum)
    }

    override fun initStockViews() {
        mBinding?.capitalAccountView?.setWatcher(this)
        mBinding?.capitalAccountView?.setDealStockInterface(this)
        mBinding?.quotationView?.setWatcher(this)
        mBinding?.quotationView?.setDealStockInterface(this)
        val quotationView = mBinding?.quotationView ?: return
        // Each last-done change replaces price, which feeds calculateShareCount. A null value
        // replaces it too, and then the share count comes out as "0".
        quotationView.onLastDoneChanged = { lastDone: String? -> price = lastDone }
    }

    /**
     * Uses a preloaded view for this layout when ViewPreloadManager has one. Otherwise it starts
     * an idle preload and inflates with a cloned inflater whose factory2 is ModuleViewFactory.
     */
    override fun startBinding(inflater: LayoutInflater, container: ViewGroup?) {
        val layoutId = R.layout.trade_fragment_create_dca
        val preloadedView = context?.let { ViewPreloadManager.takePreloadedView(layoutId, it) }
        if (preloadedView != null) {
            mBinding = DataBindingUtil.bind(preloadedView)!!
            return
        }
        ViewPreloadManager.startIdlePreload(layoutId)
        val finalInflater = LayoutInflater.from(requireContext()).cloneInContext(requireContext())
        finalInflater.factory2 = ModuleViewFactory()
        mBinding = DataBindingUtil.inflate(finalInflater, layoutId, container, false)
    }

    /**
     * The order matters: currency is set before requestPurchasePower, the dialogs exist before any
     * listener can show them, and restorePeriodFromDetail runs before requestTradeDate so a
     * modified plan's own period is requested.
     */
    override fun initViews() {
        super.initViews()
        bindDetailToViews()
        initFinanceDialog()
        initCreateDetailDialog()
        setupAgreementLink()
        updateCashAccountVisibility()
        requestPurchasePower()
        bindListeners()
        applyModifyModeHiding()
        applyModifyModeDefaults()
        restoreInvestAmount()
        restorePeriodFromDetail()
        requestTradeDate(true)
    }

    private fun bindListeners() {

        mBinding.aetCreateDcaSum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // When a leading zero is removed, setText runs this watcher again with the new
                // text, so this pass stops. For example, "05" becomes "5", and the nested call
                // handles "5".
                if (!stripLeadingZero(s)) return
                investAmount = s.toString()
                val amountValid = isAmountValid(investAmount)
                setSubmitEnabled(isAgreed && amountValid)
                amountJob?.cancel()
                // Debounce: store the amount or show the minimum tip once typing pauses
                amountJob = lifecycleScope.launch {
                    delay(500)
                    // amountValid is captured at the time of the edit, so the delayed action
                    // reflects the text typed before the pause.
                    if (amountValid) {
                        dcaDetail.investAmount = investAmount
                    } else {
                        showMinAmountTip()
                    }
                }
            }
        })
        // Returns false so the field still handles the touch itself after the panel is shown.
        mBinding.aetCreateDcaSum.setOnTouchListener { _, _ ->
            setDocPanelShown(true)
            false
        }
        mBinding.tvAmount10.setOnClickListener { view->
            setDcaAmount("10")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mBinding.tvAmount100.setOnClickListener { view->
            setDcaAmount("100")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mBinding.tvAmount1000.setOnClickListener { view->
            setDcaAmount("1000")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mBinding.root.setOnClickListener { view->
            setDocPanelShown(false)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mBinding.layoutSelectStock.setOnClickListener { view->
            requestStockPicker()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mBinding.periodItemView.setOnClickListener { view->
            openPeriodPicker()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mBinding.tvSubmit.setOnClickListener { view->
            if (!isAmountValid(investAmount)) {
                showMinAmountTip()
            } else {
                showDcaConfirmDialog()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mBinding.layoutAgreement.setOnClickListener { view->
            isAgreed = !isAgreed
            setAgreementChecked(isAgreed)
            setSubmitEnabled(isAgreed && isAmountValid(investAmount))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mBinding.cbFinance.setOnClickListener { view->
            if (!isFinanceAllowed) {
                showFinanceDialog()
            } else {
                setFinanceAllowed(false)
                setFinanceChecked(false)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mBinding.layoutMyPlans.setOnClickListener { view->
            MyRspOrderActivity.openFromActivityWithType(requireActivity(), rspOrderType, counterId, stockName)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Uses the first capital account from the service. When the service is null, getAccountCode
     * receives null.
     */
    private fun applyAccountCode() {
        val capitalAccountItem = accountService?.getFirstCapitalAccount()
        dcaDetail.accountCode = CommonConst.getAccountCode(capitalAccountItem)
    }

    /**
     * In modify mode the plan's period becomes the working values, and any null plan field keeps
     * the current value.
     */
    private fun restorePeriodFromDetail() {
        if (dcaDetail.isModify) {
            dcaDetail.frequency?.let { frequency = it }
            dcaDetail.dayOfWeek?.let { dayOfWeek = it }
            dcaDetail.dayOfMonth?.let { dayOfMonth = it }
        }
    }

    /**
     * Removes one leading zero per pass and returns false. Because setText re-enters the watcher,
     * "007" becomes "07" and then "7". A lone "0" is kept and returns true.
     */
    private fun stripLeadingZero(s: Editable?): Boolean {
        val text = s.toString()
        val edit = mBinding.aetCreateDcaSum
        if (text.startsWith("0") && text.length > 1) {
            val newText = text.substring(1)
            edit.setText(newText)
            edit.setSelection(edit.length());
            return false
        }
        return true
    }

}
