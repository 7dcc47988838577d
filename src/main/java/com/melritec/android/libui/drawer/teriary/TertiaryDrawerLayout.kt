package com.melritec.android.libui.drawer.teriary

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * A bottom drawer with four resting states ([DrawerState]): its children move up from below the
 * screen to the top that the [ContentHeightProxy] gives for the state, and the listeners hear each
 * change. A vertical drag moves the content and ends in the nearest state.
 */
class TertiaryDrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val listeners = ArrayList<DrawerStateListener>()
    private var proxy: ContentHeightProxy? = null
    private var enableDrag = true
    private var dragging = false
    private var downY = 0f
    private var downTop = 0

    var drawerState: DrawerState = DrawerState.CLOSE
        private set

    val enableHover2: Boolean
        get() = proxy?.enableHover() ?: false

    val topStateHover: Int
        get() = topOf(DrawerState.HOVER)

    val topStateHover2: Int
        get() = topOf(DrawerState.HOVER_2)

    fun setContentHeightProxy(proxy: ContentHeightProxy?) {
        this.proxy = proxy
    }

    fun addStateListener(listener: DrawerStateListener?) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener)
    }

    fun addDrawerListener(listener: TertiaryDrawerListener?) = addStateListener(listener)

    fun setEnableDrag(enable: Boolean) {
        enableDrag = enable
    }

    fun isDragging(): Boolean = dragging

    fun isClosed(): Boolean = drawerState.isClose()

    fun isOpened(): Boolean = drawerState.isOpen()

    /** The form fills the drawer (FILL). */
    val isDrawerOpen: Boolean
        get() = isOpened()

    fun isCollapsed(): Boolean = drawerState == DrawerState.HOVER

    fun isInHoverState(): Boolean = drawerState.isHover()

    fun topOf(state: DrawerState): Int {
        val p = proxy
        val h = height
        return when (state) {
            DrawerState.CLOSE -> h
            DrawerState.HOVER -> h - (p?.getHoverHeight() ?: 0)
            DrawerState.HOVER_2 -> h - (p?.getHoverHeight2() ?: 0)
            DrawerState.FILL -> p?.getTopOffset() ?: 0
        }
    }

    fun moveToState(state: DrawerState) {
        val changed = state != drawerState
        drawerState = state
        visibility = if (state.isClose()) INVISIBLE else VISIBLE
        moveContent(topOf(state), 0)
        if (changed) {
            for (l in ArrayList(listeners)) {
                l.onStateChanged(state)
                l.onViewStateChanged(state)
            }
        }
    }

    fun switchState(state: DrawerState) = moveToState(state)

    fun setViewState(state: DrawerViewState) = moveToState(state)

    private fun moveContent(top: Int, dragState: Int) {
        for (i in 0 until childCount) getChildAt(i).translationY = top.toFloat()
        for (l in ArrayList(listeners)) {
            l.onOffsetChanged(top, dragState)
            l.onDragOffset(top, dragState)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        moveContent(topOf(drawerState), 0)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        for (l in ArrayList(listeners)) l.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!enableDrag || drawerState.isClose()) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                downTop = topOf(drawerState)
            }
            MotionEvent.ACTION_MOVE -> if (Math.abs(ev.y - downY) > 24) {
                dragging = true
                for (l in ArrayList(listeners)) l.onDragBegin()
                return true
            }
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!dragging) return super.onTouchEvent(ev)
        val top = (downTop + (ev.y - downY)).toInt().coerceIn(topOf(DrawerState.FILL), height)
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> moveContent(top, 1)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                val nearest = DrawerState.values().minByOrNull { Math.abs(topOf(it) - top) } ?: drawerState
                for (l in ArrayList(listeners)) l.onDragEnd()
                moveToState(nearest)
            }
        }
        return true
    }
}
