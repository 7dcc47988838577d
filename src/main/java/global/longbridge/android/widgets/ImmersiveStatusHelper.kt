package global.longbridge.android.widgets

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Lets a screen draw under a transparent status bar, with dark status icons on a light theme.
 */
class ImmersiveStatusHelper private constructor() {
    companion object {
        fun attach(activity: Activity) {
            val window = activity.window
            window.statusBarColor = Color.TRANSPARENT
            val night = activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = !night
        }
    }
}
