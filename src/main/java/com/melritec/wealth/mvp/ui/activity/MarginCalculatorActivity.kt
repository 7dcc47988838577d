/*
 * Runs a margin calculator screen over the account's stock holdings. Holdings with a non-zero
 * available quantity are loaded into the list, and each one gets a CalculatorTradeStock entry in
 * stockMap that records whether it is selected and what quantity is entered. Toggling a row,
 * editing a quantity through CalculatorEditNumDialog, changing the currency or a holdings update
 * all end in requestMarginValue. That call sends the selected entries to simulateMarginValue and
 * shows the released, remaining and required margin-call amounts. The quote watcher is registered
 * in initViews and removed in onDestroy.
 */
package com.melritec.wealth.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melritec.android.mdtrade.export.api.MdTradeApi
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.service.TradeRouter
import com.melritec.common.dataCenter.base.DataCenterBase
import com.melritec.common.global.entity.StockHold
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.kotlin.extends_.toDecimal
import com.melritec.common.manager.CurrencyManager
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.TradeService
import com.melritec.common.uiLib.CustomTitleBar
import com.melritec.common.uiLib.dialog.BottomTipDialog
import com.melritec.common.utils.ToastUtils
import com.melritec.core.cache.CacheRequestHelper
import com.melritec.core.network.NetworkRequest
import com.melritec.core.uitls.DateUtils
import com.melritec.core.uitls.NumberFormatter
import com.melritec.wealth.R
import com.melritec.wealth.activity.TokenInvalidWatcherBaseActivity
import com.melritec.wealth.databinding.WealthActivityMarginCalculatorBinding
import com.melritec.wealth.mvp.model.entity.CalculatorMarginCall
import com.melritec.wealth.mvp.model.entity.CalculatorTradeStock
import com.melritec.wealth.mvp.ui.adapter.MarginCalculatorAdapter
import com.melritec.wealth.mvp.ui.dialog.CalculatorEditNumDialog
import com.melritec.wealth.mvp.widget.RepayCurrencySelectPopupWindow
import com.melritec.wealth.service.TradeOpenChangedEvent
import com.melritec.wealth.service.wealthdata.WealthDataManager
import com.melritec.wealth.util.BlurTextHelper
import com.melritec.wealth.util.WealthHoldFilter
import textstyle.ViewTextHelper
import callback.RequestCallback
import callback.RequestCallback2
import wealth.api.WealthApi
import skin.support.content.res.SkinCompatResources
import unnamed.setOnDebouncedClick
import unnamed.setVisible
import java.math.BigDecimal

/**
 * The adapter holds the StockHold rows, while selection and quantity live in stockMap keyed by
 * counter_id, so both must be updated together.
 */
class MarginCalculatorActivity : TokenInvalidWatcherBaseActivity<BasePresenter<*, *>>() {

    /**
     * Holds the latest margin simulation request so that a newer request can cancel it before
     * starting.
     */
    private var fCall: NetworkRequest<CalculatorMarginCall>? = null

    /**
     * Fires on holdings updates; the list is rebuilt every time, but the margin is only
     * recalculated here when pullToRefresh lowered a selected quantity.
     */
    private val wealthWatcher = DataCenterBase.DataCallback {
        if (pullToRefresh()) {
            requestMarginValue()
        }
    }

    /**
     * The checks run in order, so a holding that is both options and virtual maps to "2".
     */
    private fun mapStockType(stock: StockHold) = when {
        stock.isOptions() -> "2"
        stock.isVirtual() -> "3"
        else -> "1"
    }

    /**
     * Any value other than "SHORT", including null, maps to the same code as "LONG".
     */
    private fun mapPositionSide(positionSide: String?) = when (positionSide) {
        "LONG" -> "0"
        "SHORT" -> "1"
        else -> "0"
    }

    /**
     * Runs from applySkin so the icon tint follows the current skin; it also sets the button's
     * click listener again on each call.
     */
    private fun refreshAskIcon() {
        ContextCompat.getDrawable(getContext(), R.mipmap.wealth_margin_ask)?.let {
            // mutate() gives this drawable its own state, so the tint does not change other uses
            // of the same resource.
            val wrapped = DrawableCompat.wrap(it).mutate()
            DrawableCompat.setTint(wrapped, SkinCompatResources.getColor(getContext(), global.melritec.libpierui.R.color.text_color_1))
            val iconSize = CustomTitleBar.ICON_SIZE
            // setCompoundDrawables uses the drawable's bounds as they are, so they must be set
            // first or the icon would have no size.
            wrapped.setBounds(0, 0, iconSize, iconSize)
            binding.title.getTitleBarRightBtn().apply {
                setCompoundDrawables(null, null, wrapped, null)
                setOnDebouncedClick {
                    BottomTipDialog()
                        .setTitle(getString(R.string.wealth_margin_calculator_dialog_title))
                        .setConfirmText(getString(com.melritec.common.R.string.common_i_know_3))
                        .setContent(getString(R.string.wealth_margin_calculator_dialog_content))
                        .show(supportFragmentManager, "wealth_margin_ask_tip_dialog")
                }
            }
        }
    }

    /**
     * Only checked entries are sent. Their quantities are copies, so the values in stockMap stay
     * as the user entered them.
     */
    private fun requestMarginValue() {
        val account = accountService.getFirstCapitalAccount()
        val accountId = account?.aaid ?: ""
        val params = stockMap.values.filter { it.checked }.map {
            // The sign is flipped for the request, for example "300" becomes "-300" and a short
            // "-200" becomes "200".
            it.copy(quantity = it.quantity.toDecimal().negate().toPlainString())
        }
        binding.progressbar.setVisible(true)
        binding.tvRetry.setVisible(false)
        // Cancelling first means the previous request is dropped when a new one starts.
        fCall?.cancel()
        fCall = WealthApi.api.simulateMarginValue(accountId, currentCurrencyType, params)
            .bindLifecycle(this)
            .subscribe(object : RequestCallback<CalculatorMarginCall> {
                override fun onReqFailed(code: Int, msg: String?) {
                    // Callbacks can arrive after the activity is destroyed; returning early keeps
                    // them from touching the views.
                    if (isDestroyed) return
                    binding.progressbar.setVisible(false)
                    binding.tvRetry.setVisible(true)
                    // On failure the amounts reset to "--", the timestamp subtitle is hidden and
                    // the retry text is shown.
                    setMarginCallValue(null)
                    ToastUtils.showMessage(msg)
                }

                override fun onReqSuccess(result: CalculatorMarginCall?) {
                    if (isDestroyed) return
                    binding.progressbar.setVisible(false)
                    setMarginCallValue(result)
                }
            })
    }

    /**
     * Opens the quantity dialog for a row. The lot size is fetched once per stock and then kept on
     * its stockMap entry.
     */
    private fun requestTradePrecision(stock: StockHold) {
        stockMap[stock.counter_id]?.let { tradeStock ->
            if (tradeStock.lotSize.isNullOrEmpty()) {
                showProgress()
                // The fetched lot size is written to tradeStock, so later edits of the same stock
                // skip this request.
                CacheRequestHelper.requestWithCache(
                    2,
                    MdTradeApi.api().getStockInfo(stock.counter_id, null, null)
                        .bindLifecycle(this),
                    object : RequestCallback2<OrderStockInfo> {
                        override fun onReqFailed(code: Int, msg: String?) {
                            if (isDestroyed) return
                            dismissProgress()
                            ToastUtils.showMessage(msg)
                        }

                        override fun onReqSuccess(isCache: Boolean, result: OrderStockInfo?) {
                            if (isDestroyed) return
                            dismissProgress()
                            // A null result stores "" here, and because that is empty the next
                            // edit requests the lot size again.
                            tradeStock.lotSize = result?.getLot_size() ?: ""
                            showEditNumDialog(stock, tradeStock.quantity, tradeStock.lotSize)
                        }
                    })
            } else {
                showEditNumDialog(stock, tradeStock.quantity, tradeStock.lotSize)
            }
        }
    }

    /**
     * A null result is used for the failure state; a non-null one also stamps the subtitle with
     * the current time.
     */
    private fun setMarginCallValue(result: CalculatorMarginCall?) {
        if (result != null) {
            binding.tvMarginCallReleased.text = NumberFormatter.formatAmount(result.getMargin_call_released())
            binding.tvMarginCallRemaining.text = NumberFormatter.formatAmount(result.getMargin_call_remaining())
            binding.tvMarginCallRequired.text = NumberFormatter.formatAmount(result.getMargin_call_required())
            binding.title.getTitleBarSubTitle().visibility = View.VISIBLE
            binding.title.getTitleBarSubTitle().text = getString(
                R.string.wealth_margin_calculator_time,
                DateUtils.formatTimestamp(System.currentTimeMillis())
            )
        } else {
            binding.tvMarginCallReleased.text = "--"
            binding.tvMarginCallRemaining.text = "--"
            binding.tvMarginCallRequired.text = "--"
            binding.title.getTitleBarSubTitle().visibility = View.GONE
        }
    }

    /**
     * Starts as the risk currency and changes only through the currency popup; it is sent with
     * each margin request and shown in the label.
     */
    private var currentCurrencyType: String =
        WealthDataManager.getInstance().getRiskCurrency()

    private val binding by lazy {
        WealthActivityMarginCalculatorBinding.inflate(LayoutInflater.from(this))
    }
    /**
     * The getters look rows up in stockMap by counter_id, so a row shows unchecked and an empty
     * quantity when it has no entry.
     */
    private val mAdapter by lazy {
        MarginCalculatorAdapter(checkedGetter = {
            val stock = stockMap[it]
            stock?.checked == true
        }, quantityGetter = {
            stockMap[it]?.quantity ?: ""
        })
    }
    override fun initParams() {
    }

    /**
     * Content comes from the view binding in initContentView, not from a layout id.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun initContentView() {
        setContentView(binding.root)
    }

    private val tradeService by lazy {
        AppRoutes.instance.openTradeService().resolve().get() as TradeService
    }
    private val accountService by lazy {
        AppRoutes.instance.openAccountService().resolve().get() as AccountService
    }

    override fun applySkin() {
        super.applySkin()
        refreshAskIcon()
    }

    /**
     * LinkedHashMap keeps insertion order. Entries are added and pruned only in pullToRefresh, and
     * the selection and quantity are changed from the click and dialog handlers.
     */
    val stockMap: LinkedHashMap<String, CalculatorTradeStock> = linkedMapOf()

    /**
     * Lists the currencies from CurrencyManager's appShowCurrencies. Choosing one updates the
     * label and list through pullToRefresh and then recalculates.
     */
    private fun showChangeCurrencyPopWin() {
        val currencyList = ArrayList<String>()
        for (bean in CurrencyManager.getInstance().appShowCurrencies) {
            currencyList.add(bean.currency)
        }
        RepayCurrencySelectPopupWindow(
            this, currentCurrencyType, currencyList, {
            currentCurrencyType = it
                pullToRefresh()
                requestMarginValue()
            }, 1)
            .showAsDropDown(binding.tvMarginCallCurrency, -6.dp.toInt(), 10)
    }

    /**
     * A null lot size falls back to "1". If no fragment manager is found the dialog is not shown.
     */
    private fun showEditNumDialog(
        stock: StockHold,
        currentQuantity: String,
        lotSize: String?
    ) {
        CalculatorEditNumDialog.newInstance(stock, currentQuantity, lotSize ?: "1")
            .show(BlurTextHelper.findFragmentManager(this) ?: return, "CalculatorEditNumDialog")
    }

    override fun initViews() {
        binding.tvMarginCallCurrency.setOnClickListener {
            showChangeCurrencyPopWin()
        }
        ViewTextHelper.applyLabelStyle(binding.tvMarginCallRequired)
        ViewTextHelper.applyLabelStyle(binding.tvMarginCallReleased)
        ViewTextHelper.applyLabelStyle(binding.tvMarginCallRemaining)
        // The trade button is blocked for an account that is both an OB account and the main
        // account; otherwise trade verification must succeed before the order page opens.
        binding.rbTrade.setOnDebouncedClick {
            val activeAccount = accountService.getFirstCapitalAccount()
            if (activeAccount != null && activeAccount.isOBAccount() && activeAccount.isMainAccount()) {
                ToastUtils.showToast(R.string.wealth_toast_trade_not_supported)
                return@setOnDebouncedClick
            }
            tradeService.startVerification(BlurTextHelper.findFragmentManager(this@MarginCalculatorActivity), object : TradeService.TradeCheckCallback {
                override fun onSuccess() {
                    TradeRouter
                        .tradeOrderRoute("", "", "2")
                        .navigate()
                }
            })
        }
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerView.adapter = mAdapter
        // Tapping a row flips its checked flag. For a row with no stockMap entry the safe call
        // does nothing, and the margin is still recalculated.
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            val model = stockMap[item?.counter_id]
            model?.checked = !(model?.checked == true)
            mAdapter.notifyItemChanged(position)
            requestMarginValue()
        }
        // A child click, such as the quantity field, goes through requestTradePrecision so the
        // dialog gets a lot size.
        mAdapter.setOnItemChildClickListener { _, _, position ->
            val item = mAdapter.data[position] ?: return@setOnItemChildClickListener
            requestTradePrecision(item)
        }
        binding.tvRetry.setOnDebouncedClick { requestMarginValue() }
        // Holdings updates reach wealthWatcher from here until onDestroy removes it.
        WealthDataManager.getInstance().addQuoteWatcher(wealthWatcher)
        // The dialog result carries counter_id and quantity; if either key is missing, nothing
        // happens.
        supportFragmentManager.setFragmentResultListener("CalculatorEditNumDialog.result", this) { _, result ->
            result.getString("counter_id")?.let { counterId ->
                result.getString("quantity")?.let { quantity ->
                    val tradeStock = stockMap[counterId]
                    if (tradeStock != null) {
                        tradeStock.quantity = quantity
                        // Entering a quantity also selects the stock, so the new value counts in
                        // the next calculation.
                        if (!tradeStock.checked) {
                            tradeStock.checked = true
                        }
                        val index = mAdapter.data.indexOfFirst { it.counter_id == counterId }
                        if (index >= 0) {
                            mAdapter.notifyItemChanged(index)
                        }
                    }
                    // This runs even when no stockMap entry matched the counter_id.
                    requestMarginValue()
                }
            }
        }
        binding.emptyView.setEmptyContent(
            com.melritec.common.R.mipmap.common_list_empty,
            com.melritec.common.R.string.wealth_hold_list_empty
        )
        binding.emptyView.setPaddingRelative(0, 70.dp.toInt(), 0, 70.dp.toInt())
        binding.emptyView.setSpaceVisiby(View.GONE)
        // RecyclerView sends only full data-change notifications to onChanged, so the empty view
        // follows list replacements, not the single-row notifyItemChanged updates.
        mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                if (mAdapter.data.isEmpty()) {
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.emptyView.visibility = View.GONE
                }
            }
        })
        // The first calculation can run before the list has been filled; with no checked entries
        // the request carries an empty list.
        requestMarginValue()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addQuoteWatcher in initViews so the data manager no longer calls into this
        // destroyed activity.
        WealthDataManager.getInstance().removeQuoteWatcher(wealthWatcher)
    }

    override fun onPause() {
        super.onPause()
        // setFlagEnabled is turned off while paused and back on in onResume, where scheduleRefresh
        // is also called.
        WealthDataManager.getInstance().setFlagEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        WealthDataManager.getInstance().apply {
            setFlagEnabled(true)
            scheduleRefresh()
        }
    }

    /**
     * Reloads the holdings list and returns whether any selected quantity had to be
     * reduced to the currently available quantity.
     */
    fun pullToRefresh(): Boolean {
        binding.tvMarginCallCurrency.setText(getString(R.string.wealth_margin_call_amount).format(currentCurrencyType))
        // Holdings with zero available quantity, or with trade_status 1001 or 1004, never appear
        // and have no stockMap entry.
        val holds = WealthDataManager.getInstance().getStockHolds("ALL")
            .filter { it.available_quantity.toDecimal().compareTo(BigDecimal.ZERO) != 0 }
            .filter { it.trade_status != 1001 && it.trade_status != 1004 }
        val array = ArrayList<StockHold>()
        if (holds.isNotEmpty()) {
            holds.let { holdList ->
                for (holdCurrency in WealthHoldFilter.getCurrencyList(holdList)) {
                    if (TextUtils.isEmpty(holdCurrency)) continue
                    // The groups are currencies for an offline account and markets otherwise.
                    (if (accountService.isOffline()) WealthHoldFilter.filterByCurrency(holdList, holdCurrency)
                    else WealthHoldFilter.filterByMarket(holdList, holdCurrency)).also { tradeHolds ->
                        TradeOpenChangedEvent.EventTracker.trackHolds(
                            tradeHolds,
                            holdCurrency,
                            "stock_hold"
                        )
                        array.addAll(tradeHolds)
                    }
                }
            }
        }
        // newSet comes from the filtered holdings and oldSet from the rows currently shown;
        // stockMap is only rebuilt when the two differ.
        val newSet = holds.map { it.counter_id }.toSet()
        val oldSet = mAdapter.data.map { it.counter_id }.toSet()
        var quantityChanged = false
        // Clamps existing entries. For example, an entered quantity of 500 with 300 now available
        // becomes "300" and the method returns true; the comparison uses absolute values, so short
        // quantities are handled the same way.
        for (stock in array) {
            val tradeStock = stockMap[stock.counter_id]
            if (tradeStock != null) {
                if (tradeStock.quantity.toDecimal().abs() > stock.available_quantity.toDecimal().abs()) {
                    tradeStock.quantity = stock.available_quantity
                    quantityChanged = true
                }
            }
        }
        // New entries start checked=false with the full available quantity and mapped type codes,
        // and they are added after the clamp so they never need clamping.
        if (oldSet != newSet) {
            for (stock in array) {
                if (!stockMap.containsKey(stock.counter_id)) {
                    stockMap.put(
                        stock.counter_id,
                        CalculatorTradeStock(
                            code = stock.counter_id,
                            quantity = stock.available_quantity,
                            stockType = mapStockType(stock),
                            positionSide = mapPositionSide(stock.position_side)
                        )
                    )
                }
            }
            // Removes entries for stocks that are no longer held, so stale selections are not sent
            // in margin requests.
            stockMap.keys.retainAll(newSet)
        }
        // The adapter gets the grouped list, so rows appear in currency or market group order, not
        // in the order of the holdings source.
        mAdapter.setNewData(array)
        return quantityChanged
    }

    companion object {
        fun start(context: Context) {
            // Starts the screen with no extras; everything is loaded from WealthDataManager and
            // the account service.
            context.startActivity(Intent(context, MarginCalculatorActivity::class.java))
        }
    }
}
