/*
 * Holds app-wide screen orientation state in one singleton: full-screen, auto-rotate and
 * landscape-page flags that change only through their setters, a duplicate-free observer list, and
 * an OrientationEventListener bound to the application. Helper methods read rotation or
 * orientation from whatever Context the caller passes. The listener is switched on and off only by
 * the private start and stop methods, which keep isListening in step.
 */
package com.melritec.watchlist.export.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.OrientationEventListener
import android.view.Surface
import android.view.WindowManager
import appcontext.AppContextHolder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The singleton keeps a listener built from a Context for the whole process, which this lint check
 * would otherwise flag.
 */
@SuppressLint("StaticFieldLeak")
object OrientationManager {

    // 是否全屏
    var isFullScreen = false
        private set

    // 是否自动旋转
    var isAutoRotate = false
        private set
    // 是否已打开横屏页
    var isLandscapeLaunched = false
        private set
    private var isListening = false
    /**
     * Copy-on-write: each add or remove copies the backing array, so an iteration never sees the
     * list change under it.
     */
    private val observers = CopyOnWriteArrayList<OrientationObserver>()

    init {
        AppContextHolder.application.contentResolver
    }

    private var direction: ScreenDirection = ScreenDirection.PORTTAIT

    /**
     * Built when the object is first touched, so AppContextHolder.application must be available by
     * then.
     */
    val orientationListener: OrientationEventListener =
        object : OrientationEventListener(AppContextHolder.application.baseContext) {
            override fun onOrientationChanged(orientation: Int) {

            }
        }

    private fun stopListening() {
        isListening = false
        orientationListener.disable()
    }

    private fun startListening() {
        isListening = true
        orientationListener.enable()
    }

    /**
     * A null context, a missing window service or a null display all fall back to
     * Surface.ROTATION_0.
     */
    fun getDisplayRotation(context: Context?): Int {
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        return wm?.defaultDisplay?.rotation ?: Surface.ROTATION_0
    }

    fun isLandscape(context: Context?): Boolean {
        if (context == null) return true

        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun isPortrait(context: Context?): Boolean {
        if (context == null) return true

        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Duplicates are found with equals, so adding the same observer twice keeps a single entry.
     */
    fun addObserver(observer: OrientationObserver) {
        if (observers.contains(observer)) {
            return
        }
        observers.add(observer)
    }


    fun setFullScreen(isFullScreen: Boolean) {
        this.isFullScreen = isFullScreen
    }

    fun setAutoRotate(isAutoRotate: Boolean) {
        this.isAutoRotate = isAutoRotate
    }

    /** A page opened (true) or closed (false) the landscape view. */
    fun setLandscapeLaunched(launched: Boolean) {
        isLandscapeLaunched = launched
    }

    fun removeObserver(observer: OrientationObserver) {
        if (observers.contains(observer)) {
            observers.remove(observer)
        }
    }

    interface OrientationObserver {
        fun onDirectionChanged(direction: ScreenDirection)


        /**
         * The empty default body and the false default of isInterceptingDirection mean an
         * implementer only has to write onDirectionChanged.
         */
        fun onDirectionConfirmed(direction: ScreenDirection) {

        }

        fun isInterceptingDirection(): Boolean {
            return false
        }
    }


    // 屏幕方向
    enum class ScreenDirection(cnName: String, val index: Int) {
        PORTTAIT("竖屏", 1),
        PORTTAIT_REVERSE("反向竖屏", 2),
        LANDSCAPE("横屏", 3),
        LANDSCAPE_REVERSE("反向横屏", 4),
        UNKNOW("未知", 5)
    }
}
