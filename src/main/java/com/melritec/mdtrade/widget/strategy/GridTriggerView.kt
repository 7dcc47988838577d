package com.melritec.mdtrade.widget.strategy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.android.mdtrade.export.entity.GridDealInfoBean
import com.melritec.mdtrade.widget.normal.GridDealQuantityInputView
import com.melritec.trade.R

/**
 * One side of the grid strategy form: the sell side (tag "sell", rises by the trigger value and
 * falls back by the pullback) or the buy side (tag "buy", falls by the trigger value and rebounds),
 * with the order type its triggered orders take and their quantity.
 */
class GridTriggerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val et_input: EditText
    val et_rebound: EditText
    val qty_input: GridDealQuantityInputView
    val ll_qty_container: View
    private val tvOrderType: TextView
    private val tvUnit: TextView
    private val scbRebound: CheckBox
    private var gridDealInfo: GridDealInfoBean? = null
    private var supportGMO = false
    private var depthChangeListener: (() -> Unit)? = null
    private var reboundToggle: CompoundButton.OnCheckedChangeListener? = null

    private val isSell: Boolean get() = tag == "sell"

    /** The order type (GridDealInfoBean.GMO / GLO) of this side's triggered orders. */
    val gridOrderType: String?
        get() = if (isSell) gridDealInfo?.grid_order_type_up else gridDealInfo?.grid_order_type_down

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.trade_view_grid_trigger, this, true)
        et_input = findViewById(R.id.grid_et_trigger)
        et_rebound = findViewById(R.id.grid_et_rebound)
        qty_input = findViewById(R.id.grid_qty_input)
        ll_qty_container = findViewById(R.id.grid_ll_qty_container)
        tvOrderType = findViewById(R.id.grid_tv_order_type)
        tvUnit = findViewById(R.id.grid_tv_unit)
        scbRebound = findViewById(R.id.grid_scb_rebound)
        findViewById<TextView>(R.id.grid_tv_side).setText(if (isSell) R.string.trade_grid_sell_side else R.string.trade_grid_buy_side)
        scbRebound.setText(if (isSell) R.string.trade_grid_pullback else R.string.trade_grid_rebound)
        scbRebound.setOnCheckedChangeListener { button, checked ->
            et_rebound.isEnabled = checked
            if (!checked) et_rebound.setText("")
            reboundToggle?.onCheckedChanged(button, checked)
        }
        // A tap switches between a market order (GMO) and a limit order at the first book level
        // (GLO) where GMO is offered.
        tvOrderType.setOnClickListener {
            val bean = gridDealInfo ?: return@setOnClickListener
            val next = if (gridOrderType == GridDealInfoBean.GMO || !supportGMO) GridDealInfoBean.GLO else GridDealInfoBean.GMO
            val depth = if (next == GridDealInfoBean.GMO) null else 1
            if (isSell) {
                bean.grid_order_type_up = next
                bean.trigger_sell_depth = depth
            } else {
                bean.grid_order_type_down = next
                bean.trigger_buy_depth = depth
            }
            refreshGridOrderType()
            depthChangeListener?.invoke()
        }
        setUnitTypeChange(GridDealInfoBean.PERCENT)
    }

    fun setGridDealInfoBean(bean: GridDealInfoBean) {
        gridDealInfo = bean
        refreshGridOrderType()
    }

    /** Shows this side's order type from the strategy's settings. */
    fun refreshGridOrderType() {
        val depth = if (isSell) gridDealInfo?.trigger_sell_depth else gridDealInfo?.trigger_buy_depth
        tvOrderType.text = GridDealInfoBean.getTriggeringPriceTypeStr(
            if (gridOrderType == GridDealInfoBean.GMO) null else depth ?: 1, context
        )
    }

    fun setSupportGMO(support: Boolean) {
        supportGMO = support
    }

    fun setTriggerDepthChangeListener(listener: () -> Unit) {
        depthChangeListener = listener
    }

    fun setScbReboundToggle(listener: CompoundButton.OnCheckedChangeListener) {
        reboundToggle = listener
    }

    fun isReboundEnabled(): Boolean = scbRebound.isChecked

    /** The values are a price spread (GridDealInfoBean.SPREAD) or a percentage (PERCENT). */
    fun setUnitTypeChange(type: Int) {
        tvUnit.text = if (type == GridDealInfoBean.PERCENT) "%" else ""
    }

    fun getValue(): String = et_input.text.toString()

    fun setValue(value: String?) {
        et_input.setText(value ?: "")
    }

    fun getBoundValue(): String = et_rebound.text.toString()

    /** A pullback/rebound value switches its row on. */
    fun setBoundValue(value: String?) {
        if (!value.isNullOrEmpty()) scbRebound.isChecked = true
        et_rebound.setText(value ?: "")
    }
}
