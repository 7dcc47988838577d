package com.melritec.market.mvp.ui.widget.stockDetail.draw

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.lib.lbcharts.model.DrawConfigInfo
import com.melritec.market.R

/**
 * The chart's drawing bar: the shape, colour, thickness and line style of the next drawing, and
 * buttons to draw again, lock the drawings, delete the edited one and close drawing.
 */
class StockDetailDrawOperationBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var mCounterId: String? = null
    var mDrawConfig: DrawConfigInfo? = null
    var landScape = false
    var klineType = 0
    var drawType = 0
        private set
    var drawColor = Color.parseColor("#FF1E6FFF")
    var drawThick = 2
    var lineStyle = 0
    private var locked = false
    private var listener: DrawOperationListener? = null
    private val lockButton: TextView

    init {
        orientation = HORIZONTAL
        button(R.string.market_draw_again) { listener?.onStartDraw() }
        lockButton = button(R.string.market_draw_lock) {
            locked = !locked
            refreshState()
            listener?.onDrawLockChanged(locked)
        }
        button(R.string.market_draw_delete) { listener?.onDeleteDrawShape() }
        button(R.string.market_draw_close) { listener?.onCloseDraw() }
    }

    private fun button(text: Int, onClick: () -> Unit): TextView =
        TextView(context).also {
            it.setText(text)
            it.setPadding(24, 16, 24, 16)
            it.setOnClickListener { onClick() }
            addView(it)
        }

    fun setOperationBarCallback(listener: DrawOperationListener?) {
        this.listener = listener
    }

    fun getDrawStyle(): Int = lineStyle

    /** The shape picked in the chart's shape list (its engine code as text). */
    fun setDrawType(type: String?) {
        drawType = type?.toIntOrNull() ?: 0
    }

    /** The chart's state of the drawing being made or edited. */
    fun bindDrawConfig(config: DrawConfigInfo?) {
        mDrawConfig = config
        refreshState()
    }

    fun setDrawConfigInfo(config: DrawConfigInfo?) = bindDrawConfig(config)

    /** A new drawing starts from the bar's current shape, colour, thickness and style. */
    fun prepareDrawing() {
        mDrawConfig?.let {
            it.is_creating_mode = true
            it.is_editing_mode = false
        }
    }

    /** The id of the drawing being edited, or -1 when none is. */
    fun getEditRecordInfo(): Int = mDrawConfig?.editing_record?.id ?: -1

    fun refreshState() {
        lockButton.setText(if (locked) R.string.market_draw_unlock else R.string.market_draw_lock)
    }

    fun resetState() {
        mDrawConfig = null
        refreshState()
    }
}
