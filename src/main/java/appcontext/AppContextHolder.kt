package appcontext

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.os.Bundle

/**
 * Holds the application context and the stack of live activities.
 * The Application calls [init]; until then the running Application is looked up once.
 */
@SuppressLint("StaticFieldLeak")
object AppContextHolder {

    private var app: Application? = null
    private val stack = ArrayList<Activity>()

    @JvmStatic
    fun init(application: Application) {
        if (app === application) return
        app = application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                stack.remove(activity); stack.add(activity)
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                stack.remove(activity); stack.add(activity)
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                stack.remove(activity)
            }
        })
    }

    @JvmStatic
    val application: Application
        get() = app ?: (Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Application).also { init(it) }

    @JvmStatic
    val appContext: Application
        get() = application

    @JvmStatic
    val currentActivity: Activity?
        get() = stack.lastOrNull { !it.isFinishing }

    @JvmStatic
    val activities: List<Activity>
        get() = ArrayList(stack)

    /** Drops a screen from the stack before it is destroyed (it no longer counts as open). */
    @JvmStatic
    fun remove(activity: Activity) {
        stack.remove(activity)
    }

    @JvmStatic fun get(): Application = application
    @JvmStatic fun getContext(): Application = application
    @JvmStatic fun context(): Application = application
    @JvmStatic fun appContext(): Application = application
    @JvmStatic fun application(): Application = application
    @JvmStatic fun getResources(): Resources = application.resources
    @JvmStatic fun getTopActivity(): Activity? = currentActivity
    @JvmStatic fun currentActivity(): Activity? = currentActivity

    /** A release build is one that is not debuggable. */
    @JvmStatic
    fun isRelease(): Boolean = application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0
}
