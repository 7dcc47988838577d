/*
 * Shows a panel after an order is submitted that describes either a regular order or a grid order,
 * and lets the user open its details, cancel, modify, duplicate it or open the trade page. The
 * companion launchers put their arguments into a Bundle. onViewCreated reads them, binds the
 * views, registers for event bus and account callbacks, and calls loadData, which fetches the
 * order detail, the grid order detail, or both. Fetched data is stored in orderCompose or
 * gridOrder and then drawn. For a regular order, refreshOrderView also registers the dialog as an
 * order listener, so pushed order changes trigger a reload. The refreshing flag suppresses
 * overlapping reloads, and an empty or failed response dismisses the dialog.
 */
package com.melritec.mdtrade.dialogs

import listener.AccountChangeListener
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import appcontext.AppContextHolder
import eventbus.EventBusHelper
import com.airbnb.lottie.LottieAnimationView
import com.melritec.android.libui.drawer.expandTouchArea
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.GridOrder
import com.melritec.android.mdtrade.export.entity.Order
import com.melritec.android.mdtrade.export.entity.OrderCompose
import com.melritec.android.mdtrade.export.inter.OrderChangeListener
import com.melritec.android.mdtrade.export.leg.OptionLegHelper
import com.melritec.android.mdtrade.export.service.MdTradeService
import com.melritec.android.mdtrade.export.service.TradeRouter
import com.melritec.android.mdtrade.export.util.StockDealStyler
import com.melritec.android.mdtrade.export.util.TokenVerifyTracker
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.CapitalAccountItem
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.linker.LinkTextHelper
import com.melritec.common.uiLib.linker.OnLinkClickListener
import com.melritec.common.utils.trackdata.TrackDataUtils as TrackDataReporter
import com.melritec.core.concurrent.ThreadUtils
import com.melritec.core.network.TrackLogData
import com.melritec.core.uitls.JsonUtils
import com.melritec.mdtrade.activity.GridOrderDetailActivity
import com.melritec.mdtrade.data.api.ApiClient
import com.melritec.mdtrade.data.respository.OrderRepository
import com.melritec.mdtrade.manager.OrderManager
import com.melritec.mdtrade.proxy.GridOrderActionProxy
import com.melritec.mdtrade.utils.OrderUtils
import com.melritec.trade.R
import orderchange.ChangeOrderEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import callback.RequestCallback
import textstyle.applyMediumFont
import tradeevent.OrderSubmitCancelEvent
import tradeevent.RefillOrderEvent
import unnamed.setVisible

class OrderSubmitSuccessDialog : TransportForTouchDialogFragment(), OrderChangeListener, AccountChangeListener {

    companion object {

        /**
         * Bundle keys shared by the two launchers and readArguments; a value written under one
         * constant is only found when read back with the same constant.
         */
        private const val COUNTER_ID = "counterId"
        private const val GRID_ORDER_ID = "gridOrderId"
        private const val ORDER_DATA = "order_data"
        private const val REASON = "reason"
        private const val DEAL_INFO_BEAN = "dealInfoBean"
        private const val ORDER_PAGE_HELPER = "orderPageHelper"
        private const val MSG = "msg"

        /**
         * Opens the dialog for a grid order. Null strings are stored as empty strings, which the
         * TextUtils.isEmpty checks treat as absent. ORDER_DATA is never stored here, so orderId
         * stays null and only the grid request does any work.
         */
        @JvmStatic
        fun launchByCounter(
                context: Context? = null,
                counterId: String? = null,
                gridOrderId: String? = null,
                reason: String? = null,
                dealInfoBean: DealInfoBean? = null
        ) {
            val bundle = Bundle()
            bundle.putString(COUNTER_ID, counterId ?: "")
            bundle.putString(GRID_ORDER_ID, gridOrderId ?: "")
            bundle.putString(REASON, reason ?: "")
            bundle.putParcelable(DEAL_INFO_BEAN, dealInfoBean)
            val dialog = OrderSubmitSuccessDialog()
            dialog.arguments = bundle
            dialog.show(context)
        }

        /**
         * Opens the dialog for a regular order. No grid id is stored, so readArguments yields a
         * null gridOrderId and the grid request, grid proxy and grid section are all skipped.
         */
        @JvmStatic
        fun launchByOrder(
                context: Context? = null,
                orderCompose: OrderCompose? = null,
                msg: String? = null,
                dealInfoBean: DealInfoBean? = null,
                pageTag: String? = null
        ) {
            val bundle = Bundle()
            // A null orderCompose leaves the key absent, so orderId becomes null; with no grid id
            // either, loadData dismisses the dialog at once.
            if (orderCompose != null) {
                bundle.putParcelable(ORDER_DATA, orderCompose)
            }
            bundle.putParcelable(DEAL_INFO_BEAN, dealInfoBean)
            bundle.putString(ORDER_PAGE_HELPER, pageTag)
            bundle.putString(MSG, msg)
            val dialog = OrderSubmitSuccessDialog()
            dialog.arguments = bundle
            dialog.show(context)
        }
    }

    private var counterId: String? = null
    /**
     * Form inputs that the duplicate button sends back. changeOrderEvent replaces them when the
     * matching counter changes.
     */
    private var dealInfoBean: DealInfoBean? = null
    private var reason: String? = null
    private var msg: String? = null
    /**
     * Resolved once when the dialog is constructed. It supplies the account channel, org and
     * number for requests, the two action colors and the remote notify setting.
     */
    private val accountService: AccountService = AppRoutes.instance.openAccountService().navigation().getService() as AccountService
    /**
     * Used for the action text when data.action equals 1; negativeColor is used for any other
     * action value.
     */
    private var positiveColor: Int = accountService.getDefaultColor()
    private var negativeColor: Int = accountService.getTextColor()
    private var gridProxy: GridOrderActionProxy? = null
    /**
     * True while the detail toggle is in its shown state. updateDetailVisibility mirrors it into
     * the views and persists it through setRemoteNotify.
     */
    private var showDetail = true
    /**
     * Starts true so that the first window focus does not reload, because onViewCreated has
     * already loaded. After the first focus gain it becomes false, so each later focus gain calls
     * loadData.
     */
    private var focusLoaded = true
    /**
     * Latest fetched regular order. It stays null until the first detail response, and every
     * order-based button and redraw reads from it.
     */
    private var orderCompose: OrderCompose? = null
    private var gridOrder: GridOrder? = null
    /**
     * Launch tag that decides where duplicate sends the refilled order; it is null for grid
     * launches.
     */
    private var orderPageHelper: String? = null
    /**
     * Set while a detail request is in flight. onOrderChanged ignores pushes while it is true, and
     * each request callback clears it again.
     */
    private var refreshing = false

    /**
     * Dismisses the dialog when its lifecycle stops while some activity other than its own context
     * is on top. If the hosting context is still the top activity, the dialog is kept.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            if (AppContextHolder.getTopActivity() != context) {
                dismissAllowingStateLoss()
            }
        }
    }

    private var tvStatus: TextView? = null
    private var tvReason: TextView? = null
    private var tvMsg: TextView? = null
    private var tvConditionTip: TextView? = null
    private var statusIcon: LottieAnimationView? = null
    private var tvAction: TextView? = null
    private var tvCounterName: TextView? = null
    private var tvOrderPrice: TextView? = null
    private var tvOrderNum: TextView? = null
    private var tvExecutionPrice: TextView? = null
    private var tvDoneNum: TextView? = null
    private var tvShow: TextView? = null
    private var tvNotShow: TextView? = null
    private var tvNotShowTip: TextView? = null
    private var tvDetail: TextView? = null
    private var tvCancel: TextView? = null
    private var tvModify: TextView? = null
    private var tvDuplicate: TextView? = null
    private var tvProfitLoss: TextView? = null
    private var tvPriceTitle: TextView? = null
    private var llPrice: LinearLayout? = null
    private var llGrid: LinearLayout? = null
    private var llExecutionPrice: LinearLayout? = null

    /**
     * Taken from the order parcel in readArguments; when it is empty there is no regular order to
     * fetch.
     */
    private var orderId: String? = null
    private var gridOrderId: String? = null


    /**
     * Builds the "not shown" text from two strings joined by two spaces, with only the second part
     * clickable; clicking it returns to the shown state, and tapping tvShow switches to hidden. It
     * dereferences tvNotShow with !!, so it must run after the views are bound in onViewCreated.
     */
    fun setupNotShowLink() {
        val left = AppContextHolder.getContext().getString(R.string.trade_do_not_display_again)
        val right = AppContextHolder.getContext().getString(R.string.trade_order_cancel)
        LinkTextHelper.Builder().setText(left + "  " + right)
                .setUnderline(false)
                .setLinkText(right)
                .setLinkColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.link_text_color))
                .setOnLinkClickListener(object : OnLinkClickListener {
                    override fun onLinkClick(content: String) {
                        showDetail = true
                        updateDetailVisibility()
                    }
                })
                .bindTextView(tvNotShow!!)
                .setMovementMethod(LinkMovementMethod.getInstance())
                .build()
        tvShow?.setOnClickListener {
            showDetail = false
            updateDetailVisibility()
        }
    }

    /**
     * Fetches the full regular order by orderId for the current account, with the request bound to
     * this dialog's lifecycle. A null body or a failure dismisses the dialog; a success stores the
     * data and redraws the panel.
     */
    fun loadOrderDetail() {
        if (TextUtils.isEmpty(orderId)) {
            // Clears the flag here too, because loadData sets it before calling this method even
            // for grid-only dialogs.
            refreshing = false
            return
        }
        ApiClient.getInstance().getOrderDetail(orderId, orderId, accountService.getAccountChannel(), accountService.getOrgId(), accountService.getAccountNo(), false).bindLifecycle(this).enqueue(object : RequestCallback<OrderCompose> {
            override fun onReqSuccess(data: OrderCompose?) {
                refreshing = false
                TokenVerifyTracker.record(TokenVerifyTracker.getTraceKey(), "订单详情请求结束")
                if (data == null) {
                    dismissAllowingStateLoss()
                    return
                }
                // The stored snapshot is also what onOrderChanged compares push timestamps and
                // terminal status against.
                orderCompose = data
                refreshOrderView()
                TokenVerifyTracker.record(TokenVerifyTracker.getTraceKey(), "委托面板数据刷新成功")
                TokenVerifyTracker.finish(TokenVerifyTracker.getTraceKey())
            }

            // Adds the order id, status and withdraw/replace button flags to the tracking log
            // before reporting it; each value prints as null when data is null.
            override fun onTrackLog(trackLogData: TrackLogData?, data: OrderCompose?) {
                super.onTrackLog(trackLogData, data)
                trackLogData?.setExtraInfo(
                        StringBuilder()
                                .append(" oi:").append(data?.id)
                                .append(" ss:").append(data?.status)
                                .append(" bc:{wd:").append(data?.button_control?.withdraw).append("-rc:").append(data?.button_control?.replace).append("}")
                                .append(" ")
                                .toString()
                )
                TrackDataReporter.report(trackLogData)
            }

            override fun onReqFailed(code: Int, msg: String) {
                refreshing = false
                dismissAllowingStateLoss()
            }
        })
    }

    /**
     * Fetches the grid order and configures the panel for it directly, instead of going through
     * refreshOrderView. The grid proxy also calls this method after an action changes the order.
     */
    fun loadGridOrder() {
        if (TextUtils.isEmpty(gridOrderId)) {
            return
        }
        ApiClient.getInstance().getGridOrderDetail(gridOrderId!!).bindLifecycle(this).enqueue(object : RequestCallback<GridOrder> {
            override fun onReqSuccess(data: GridOrder?) {
                refreshing = false
                if (data == null) {
                    dismissAllowingStateLoss()
                    return
                }
                gridOrder = data
                tvDetail?.setVisible(true)
                tvDuplicate?.setVisible(true)
                tvCancel?.setVisible(data.isShowCancel)
                tvModify?.setVisible(data.isShowEdit)
                // Cancel goes through gridProxy, which initGridProxy creates whenever gridOrderId
                // is non-empty, so it exists on this path.
                tvCancel?.setOnClickListener {
                    gridProxy?.cancelOrder()
                }
                tvModify?.setOnClickListener {
                    val gdlg = TradeRouter.gridModifyRoute(data)
                    gdlg.navigation()
                }
                tvCounterName?.setOnClickListener {
                    // Both the name and the detail link open the grid detail page and then close
                    // the dialog.
                    GridOrderDetailActivity.start(context!!, data.order_id)
                    dismissAllowingStateLoss()
                }

                tvDetail?.setOnClickListener {
                    GridOrderDetailActivity.start(context!!, data.order_id)
                    dismissAllowingStateLoss()
                }

                // Picks the status animation: canceled and sleeping orders each have their own
                // file, and every other status uses the pending one.
                val lottieFile = when (data.grid_status) {
                    GridOrder.CANCELED -> {
                        "order_status_canceled.json"
                    }
                    GridOrder.SLEEPING -> {
                        "order_status_sleeping.json"
                    }
                    else -> {
                        "order_status_pending.json"
                    }
                }
                statusIcon?.let { StockDealStyler.playLottie(it, lottieFile) }
                tvStatus?.text = GridOrder.getStatusStr(data.grid_status)
                tvAction?.visibility = View.GONE
                // Returns if the view is already unbound; the remaining lines only build the "code
                // name" label.
                val tvCounterName = tvCounterName ?: return
                val builder = StringBuilder()
                builder.append(QuoteUtils.getStockCode(data.counter_id))
                builder.append(" ")
                builder.append(data.stock_name)
                tvCounterName.text = builder.toString()
            }

            override fun onReqFailed(code: Int, msg: String?) {
                refreshing = false
                dismissAllowingStateLoss()
            }
        })
    }


    /**
     * The shown state displays tvShow only, and the hidden state displays the "not shown" link
     * together with its tip. The choice is saved remotely on every call, including each toggle.
     */
    fun updateDetailVisibility() {
        if (showDetail) {
            tvShow?.setVisible(true)
            tvNotShow?.setVisible(false)
            tvNotShowTip?.setVisible(false)
        } else {
            tvShow?.setVisible(false)
            tvNotShow?.setVisible(true)
            tvNotShowTip?.setVisible(true)
        }
        accountService.setRemoteNotify(showDetail)
    }

    /**
     * 同一标的的下单信息变更时，同步保存的下单信息
     *
     * @param event 推送的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeOrderEvent(event: ChangeOrderEvent) {
        // Replaces dealInfoBean only when a regular order is loaded and the event's counter id
        // exactly matches that order's counter id, so a later duplicate refills with the latest
        // inputs for that counter.
        if (event.dealInfoBean != null && !TextUtils.isEmpty(event.dealInfoBean.counterId) && orderCompose != null) {
            if (event.dealInfoBean.counterId.equals(orderCompose?.counterId)) {
                dealInfoBean = event.dealInfoBean
            }
        }
    }

    /**
     * 更新数据，在订单修改、数据刷新的时候，重新请求数据，并更新面板数据
     *
     * @param order 填充数据
     */
    override fun onOrderChanged(order: Order) {
        // Reacts only when no request is running and both ids are present. A push older than the
        // loaded snapshot is dropped: loaded 1700 against pushed 1650 returns here, while equal
        // timestamps pass.
        if (!refreshing && !TextUtils.isEmpty(order.id) && !TextUtils.isEmpty(orderId)) {
            if (orderCompose != null
                    && orderCompose!!.current_millisecond != null
                    && order.current_millisecond != null
                    && orderCompose!!.current_millisecond!! > order.current_millisecond
            ) {
                return
            }
            TokenVerifyTracker.record(TokenVerifyTracker.getTraceKey(), "接收订单WS数据")
            // Order ids are compared case-insensitively. Once the loaded order has a terminal
            // status, further pushes no longer trigger reloads.
            if (order.id.equals(orderId, ignoreCase = true)) {
                orderCompose?.let {
                    if (OrderUtils.isTerminalStatus(it.status)) {
                        return
                    }
                }
                // Set before the request starts, so pushes that arrive meanwhile are ignored.
                refreshing = true
                loadOrderDetail()
            }
        }
    }


    /**
     * Entry point for loading and reloading. It dismisses the dialog when neither id is present;
     * otherwise it fires both requests, and each one skips itself when its id is empty. It is
     * called from onViewCreated, on later window focus gains, and by RefreshCallback.
     */
    fun loadData() {
        if (TextUtils.isEmpty(orderId) && TextUtils.isEmpty(gridOrderId)) {
            dismissAllowingStateLoss()
            return
        }
        refreshing = true
        loadOrderDetail()
        loadGridOrder()
    }

    /**
     * Any account switch closes the dialog, whatever the new account is, including null.
     */
    override fun onCapitalAccountSwitch(accountItem: CapitalAccountItem?) {
        dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.trade_dialog_order_submit_success, container, false)
    }

    /**
     * Undoes the registrations made in onViewCreated and refreshOrderView. The account service
     * listener is removed only after a 500 ms delay posted through ThreadUtils.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        lifecycle.removeObserver(lifecycleObserver)
        statusIcon?.apply {
            cancelAnimation()
            clearAnimation()
        }
        OrderManager.getInstance().removeOrderListener(this)
        EventBusHelper.unregister(this)
        ThreadUtils.postDelayed({
            accountService.removeAccountListener(this@OrderSubmitSuccessDialog)
        }, 500)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderSubmitCancel(event: OrderSubmitCancelEvent) {
        dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Reloads each time the dialog window regains focus after the first time, for example when
        // returning from a page opened from the dialog; the first focus gain only clears
        // focusLoaded.
        dialog?.window?.decorView?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !focusLoaded) {
                loadData()
            }
            if (hasFocus) {
                focusLoaded = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must be read first, because orderId, gridOrderId, reason and msg are used
        // by the binding and loading below.
        readArguments()
        tvStatus = view.findViewById(R.id.tv_status)
        tvReason = view.findViewById(R.id.tv_reason)
        tvMsg = view.findViewById(R.id.tv_msg)
        tvConditionTip = view.findViewById(R.id.tv_conditon_tip)
        statusIcon = view.findViewById(R.id.iv_status)
        tvAction = view.findViewById(R.id.tv_action)
        tvCounterName = view.findViewById(R.id.tv_counter_name)
        tvOrderPrice = view.findViewById(R.id.tv_order_price)
        tvOrderNum = view.findViewById(R.id.tv_order_num)
        tvExecutionPrice = view.findViewById(R.id.tv_execution_price)
        tvDoneNum = view.findViewById(R.id.tv_done_num)
        tvShow = view.findViewById(R.id.tv_show)
        tvNotShow = view.findViewById(R.id.tv_not_show)
        tvNotShowTip = view.findViewById(R.id.tv_not_show_tip)
        tvDetail = view.findViewById(R.id.tvDetail)
        tvDuplicate = view.findViewById(R.id.tvDuplicate)
        tvCancel = view.findViewById(R.id.tvCancel)
        tvModify = view.findViewById(R.id.tvModify)
        tvProfitLoss = view.findViewById(R.id.tvProfitLoss)
        tvPriceTitle = view.findViewById(R.id.tv_price_title)
        llPrice = view.findViewById(R.id.ll_price)
        llGrid = view.findViewById(R.id.ll_grid)
        llExecutionPrice = view.findViewById(R.id.ll_execution_price)
        // Converts 18 dp to pixels once and passes the same value for both arguments of
        // expandTouchArea on each action text.
        val padding = 18.dp.toInt()
        tvDetail.expandTouchArea(padding, padding)
        tvDuplicate.expandTouchArea(padding, padding)
        tvCancel.expandTouchArea(padding, padding)
        tvModify.expandTouchArea(padding, padding)
        tvProfitLoss.expandTouchArea(padding, padding)
        view.findViewById<ImageView?>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
        view.findViewById<LinearLayout>(R.id.ll_content)?.setOnClickListener {
            // 消费内容区域的点击事件
        }
        tvStatus?.applyMediumFont()
        tvAction?.applyMediumFont()
        tvCounterName?.applyMediumFont()
        // Shows the launch reason at first; refreshOrderView later replaces it with a reason taken
        // from the fetched order.
        bindReason(reason)
        bindMsg()

        // Duplicate copies the loaded order back into an order form and closes the dialog, but
        // does nothing without dealInfoBean. The quantity comes from the loaded order, multi-leg
        // orders add their strategy legs as JSON, and a grid order is serialized whole.
        tvDuplicate?.setOnClickListener {
            var orderJson = ""
            var orderStr = ""
            dealInfoBean?.let {
                orderCompose?.let { oc ->
                    it.inputQty = oc.quantity
                    oc.order?.apply {
                        if (isMuliLeg) {
                            orderJson = JsonUtils.objectToJson(OptionLegHelper.getStrategyLeg(orderCompose?.order))
                        }
                    }
                }
                gridOrder?.apply {
                    orderStr = JsonUtils.objectToJson(this)
                }

                // Routing by launch tag: the embedded tag sends nothing and only dismisses; the
                // page, dialog and sheet tags post a RefillOrderEvent; any other tag, including
                // null from grid launches, opens the grid route.
                if (orderPageHelper != CommonConst.OrderPageTag.ORDER_EMBEDDED) {
                    if (orderPageHelper == CommonConst.OrderPageTag.ORDER_PAGE
                            || orderPageHelper == CommonConst.OrderPageTag.ORDER_DIALOG
                            || orderPageHelper == CommonConst.OrderPageTag.ORDER_SHEET) {
                        EventBusHelper.post(RefillOrderEvent(
                            it.orderAction.toString(),
                            it.dealType,
                            it.inputPrice,
                            it.inputQty,
                            it.submitted_price,
                            orderJson).apply {
                                source = orderPageHelper
                                counter_id = it.counterId
                                force_only_rth = it.force_only_rth
                                submitted_orders = orderJson
                            }
                        )
                    } else {
                        val gdlg = TradeRouter.dealInfoGridRoute(dealInfoBean, orderStr, orderJson, true)
                        gdlg.navigation()
                    }
                }
                dismissAllowingStateLoss()
            }
        }
        // Opens the trade page for the same counter and quantity. It acts only once a regular
        // order is loaded, and refreshOrderView shows it only for open-direction orders.
        tvProfitLoss?.setOnClickListener {
            orderCompose?.let {
                val mdTradeService = TradeRouter.mdTradeServiceRoute().navigation().getService() as MdTradeService
                mdTradeService.openTradePage(activity as Context, orderCompose?.counterId, orderCompose?.quantity)
                dismissAllowingStateLoss()
            }
        }
        // The grid section is visible only for dialogs launched with a grid id.
        llGrid?.setVisible(!TextUtils.isEmpty(gridOrderId))
        initGridProxy()
        setupNotShowLink()
        accountService.addTradeListener(this)
        EventBusHelper.register(this)
        loadData()
        lifecycle.addObserver(lifecycleObserver)
        // Draws at once only if orderCompose already holds data; otherwise it returns, and the
        // detail response draws the panel later.
        refreshOrderView()
    }

    /**
     * Only the inner order's id is kept from the ORDER_DATA parcel, and the rest of the order is
     * fetched again. Missing string keys come back as null.
     */
    private fun readArguments() {
        arguments?.apply {
            counterId = getString(COUNTER_ID)
            gridOrderId = getString(GRID_ORDER_ID)
            reason = getString(REASON)
            orderId = (getParcelable<Parcelable>(ORDER_DATA) as OrderCompose?)?.order?.id
            dealInfoBean = getParcelable(DEAL_INFO_BEAN)
            orderPageHelper = getString(ORDER_PAGE_HELPER)
            msg = getString(MSG)
        }
    }

    /**
     * Creates the grid action proxy only for grid dialogs. When the proxy reports a change, the
     * grid order is fetched again so the status and buttons follow it.
     */
    fun initGridProxy() {
        if (TextUtils.isEmpty(gridOrderId)) {
            return
        }
        val proxy = GridOrderActionProxy(gridOrderId, activity)
        gridProxy = proxy
        proxy.setOnActionChangeListener { loadGridOrder() }
    }

    /**
     * A null or empty msg hides the message view; otherwise the view shows the text.
     */
    private fun bindMsg() {
        if (TextUtils.isEmpty(msg)) {
            tvMsg?.setVisible(false)
        } else {
            tvMsg?.setVisible(true)
            tvMsg?.text = msg
        }
    }


    private fun bindReason(re: String?) {
        if (TextUtils.isEmpty(re)) {
            tvReason?.setVisible(false)
        } else {
            tvReason?.setVisible(true)
            tvReason?.text = re
        }
    }

    /**
     * 根据数据更新界面，在首次加载数据、重新请求全量数据、收到数据推送的时候再次调用
     *
     */
    private fun refreshOrderView() {
        // Registers the dialog as an order listener on every redraw; onDestroyView removes it.
        val data: OrderCompose = orderCompose ?: return
        OrderManager.getInstance().addOrderListener(this, this)
        // Reason priority: the rejection message for rejected orders, otherwise a non-empty
        // withdrawal reason, otherwise the order notice.
        val reason = when {
            OrderUtils.isRejectedStatus(data.status) -> data.getCurrentOrder()?.msg
            !TextUtils.isEmpty(data.getCurrentOrder()?.withdrawal_reason) -> data.getCurrentOrder()?.withdrawal_reason
            else -> data.getCurrentOrder()?.notice
        }
        bindReason(reason)
        tvDuplicate?.visibility = View.VISIBLE
        tvDetail?.setVisible(true)
        tvCounterName?.setOnClickListener {
            AppRoutes.instance.openOrderDetailWithAccount(data.id, data.account_channel, data.org_id, data.aaid, data.isAttach).navigation()
            dismissAllowingStateLoss()
        }
        tvDetail?.setOnClickListener {
            AppRoutes.instance.openOrderDetailWithAccount(data.id, data.account_channel, data.org_id, data.aaid, data.isAttach).navigation()
            dismissAllowingStateLoss()
        }
        statusIcon?.let { StockDealStyler.playLottie(it, OrderUtils.getStatusAnimationFile(data.status)) }
        tvStatus?.text = context?.let { OrderUtils.getStatusText(it, data.status) }
        // actionDescribe is used as a string resource id and asserted non-null, so a null value
        // throws here.
        tvAction?.text = context?.getString(data.actionDescribe!!)
        tvAction?.setTextColor(
                if (data.action == 1) {
                    positiveColor
                } else {
                    negativeColor
                }
        )
        // Multi-leg orders show the combined strategy code. Single orders show the code plus the
        // name, or only the name when the code is hidden for that counter.
        if (data.order?.multi_leg != null) {
            tvCounterName?.text = OptionLegHelper.getStrategyLeg(data.order)?.getCombine_code()
        } else {
            if (QuoteUtils.isCodeHidden(data.counterId)) {
                tvCounterName?.text = data.name
            } else {
                tvCounterName?.text = QuoteUtils.getStockCode(data.counterId) + " " + data.name
            }
        }
        tvOrderNum?.text = data.quantity

        llPrice?.visibility = View.VISIBLE
        tvConditionTip?.visibility = View.GONE

        // 价格展示优先级：成交价 > 触发价 > 委托价（附带成交均价与成交数量）
        val orderPrice = OrderRepository.getDealPrice(data.getCurrentOrder())
        val conditionPrice = OrderUtils.formatTriggerCondition(data.getCurrentOrder(), false)

        // With a deal price, the trigger condition still appears as a tip. With only a trigger
        // price, there is no tip. Otherwise the entrusted price is shown with the executed price
        // and quantity row.
        if (!TextUtils.isEmpty(orderPrice)) {
            tvPriceTitle?.setText(R.string.market_deal_price)
            llExecutionPrice?.visibility = View.GONE
            tvOrderPrice?.text = orderPrice
            tvConditionTip?.visibility = View.VISIBLE
            tvConditionTip?.text = conditionPrice
        } else if(!TextUtils.isEmpty(conditionPrice)) {
            tvPriceTitle?.setText(R.string.market_deal_trigger_price)
            llExecutionPrice?.visibility = View.GONE
            tvOrderPrice?.text = conditionPrice
        } else {
            tvPriceTitle?.setText(R.string.marekt_entrust_price2)
            llExecutionPrice?.visibility = View.VISIBLE
            tvOrderPrice?.text = OrderRepository.getEntrustPrice(data.getCurrentOrder(), data.isAttach, false)
            tvExecutionPrice?.text = OrderRepository.getExecutedPrice(data.getCurrentOrder(), false)
            tvDoneNum?.text = data.executed_qty
        }

        // Cancel needs both the visibility flag and the withdraw check against order type and
        // trigger state. After a successful cancel, RefreshCallback reloads this dialog.
        if (OrderUtils.isWithdrawVisible(data.button_control)
                && OrderUtils.canWithdrawOrder(data.button_control, data.order_type, data.isTriggered)) {
            tvCancel?.visibility = View.VISIBLE
            tvCancel?.setOnClickListener {
                activity?.let { it1 -> OrderUtils.showCancelConfirm(it1, data, RefreshCallback(this)) }
            }
        } else {
            tvCancel?.visibility = View.GONE
        }

        // Both modify checks must pass; the button opens the modify route and closes the dialog.
        if (OrderUtils.canModifyCompose(data) && OrderUtils.canModifyOrderCompose(data)) {
            tvModify?.visibility = View.VISIBLE
            tvModify?.setOnClickListener {
                TradeRouter.modifyOrderRoute(data).navigation()
                dismissAllowingStateLoss()
            }
        } else {
            tvModify?.visibility = View.GONE
        }

        if (OrderUtils.isOpenDirectionOrder(data)) {
            tvProfitLoss?.visibility = View.VISIBLE
        } else {
            tvProfitLoss?.visibility = View.GONE
        }
    }
}
