/*
 * Builds rectangular GradientDrawable backgrounds whose colors follow the current skin, resolved
 * through SkinCompatResources and SkinCompatManager's night flag. Bordered backgrounds take
 * per-corner radii and optional color resources. The mask variants stack a full-size scrim under a
 * panel with 16dp rounded top corners, pushed down by an inset equal to the status-bar height or
 * to a given margin. Every call builds new drawables, so colors are fixed at call time and do not
 * follow a later skin switch.
 */
package ui.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable

import androidx.core.graphics.drawable.DrawableCompat

import com.melritec.common.R
import com.melritec.common.kotlin.extends_.DimenExtKt
import com.melritec.core.uitls.stutusbar.StatusBarUtils
import com.melritec.core.uitls.ColorUtils
import com.melritec.core.uitls.DensityUtils

import skin.support.SkinCompatManager
import skin.support.content.res.SkinCompatResources

/**
 * Drawable 创建工厂类
 */
object DrawableFactory {

    /**
     * 给Drawable着色
     * @param drawable 要着色的Drawable
     * @param drawableColor 颜色值
     */
    @JvmStatic
    fun tintDrawable(drawable: Drawable, drawableColor: Int) {
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrappedDrawable, drawableColor)
    }

    /**
     * 创建带边框的背景Drawable
     * @param context 上下文
     * @param solidColorResId 填充颜色资源ID，为null时使用默认颜色
     * @param radius 圆角半径 [左上, 右上, 右下, 左下]
     * @param strokeWidth 边框宽度
     * @param strokeColorResId 边框颜色资源ID，为null时使用默认颜色
     */
    @JvmStatic
    fun createStrokedBackground(
        context: Context,
        solidColorResId: Int?,
        radius: FloatArray,
        strokeWidth: Int = 0,
        strokeColorResId: Int? = null
    ): Drawable {
        // radius needs at least four entries; each is used as both the x and y radius of its
        // corner, so [8, 8, 0, 0] rounds only the top. Java callers must pass all five arguments,
        // since there is no @JvmOverloads.
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE

        // 设置填充颜色
        val solidColor = solidColorResId ?: R.color.front_bg_color_1
        drawable.setColor(SkinCompatResources.getColor(context, solidColor))

        // 设置边框颜色
        val strokeColor = strokeColorResId ?: R.color.front_bg_color_1
        // A null stroke color falls back to the same default as the fill, and with the default
        // width of 0 no border is drawn.
        drawable.setStroke(strokeWidth, SkinCompatResources.getColor(context, strokeColor))

        // 设置圆角半径
        drawable.cornerRadii = floatArrayOf(
            radius[0], radius[0],  // 左上
            radius[1], radius[1],  // 右上
            radius[2], radius[2],  // 右下
            radius[3], radius[3]   // 左下
        )
        return drawable
    }

    /**
     * 创建蒙层背景Drawable
     * @param context 上下文
     */
    @JvmStatic
    fun createMaskBackground(context: Context): Drawable {
        // 外层蒙层背景
        val outerBg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // The scrim color is chosen by SkinCompatManager.getInstance().isNightSkin(); both values are ARGB hex strings.
            setColor(ColorUtils.parseColor(if (SkinCompatManager.getInstance().isNightSkin()) "#cc1A252E" else "#73000000"))
        }

        // 内层内容背景
        val innerBg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // cornerRadii takes x,y pairs ordered top-left, top-right, bottom-right, bottom-left,
            // so only the two top corners are rounded.
            val topRadius = DensityUtils.dpToPx(16f).toFloat()
            cornerRadii = floatArrayOf(
                topRadius, topRadius, topRadius, topRadius,
                0f, 0f, 0f, 0f
            )
            // Picks the night or day resource by the night flag before resolving it.
            setColor(SkinCompatResources.getColor(context,
                if (SkinCompatManager.getInstance().isNightSkin()) R.color.front_bg_color_1_night else R.color.front_bg_color_1
            ))
        }

        val statusBarHeight = StatusBarUtils.getStatusBarHeight(context)
        // The panel starts one status-bar height down, leaving the scrim visible above it;
        // LayerDrawable draws outerBg first, so the panel is on top.
        val insetDrawable = InsetDrawable(innerBg, 0, statusBarHeight, 0, 0)
        return LayerDrawable(arrayOf(outerBg, insetDrawable))
    }

    /**
     * 创建蒙层背景Drawable，支持自定义topMargin
     * @param context 上下文
     * @param topMargin 顶部间距
     */
    @JvmStatic
    fun createMaskBackgroundWithMargin(context: Context, topMargin: Float = DimenExtKt.toPx(200)): Drawable {
        // 外层蒙层背景
        val outerBg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // Same scrim and panel as createMaskBackground; only the inset differs.
            setColor(ColorUtils.parseColor(if (SkinCompatManager.getInstance().isNightSkin()) "#cc1A252E" else "#73000000"))
        }

        // 内层内容背景
        val innerBg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            val topRadius = DensityUtils.dpToPx(16f).toFloat()
            cornerRadii = floatArrayOf(
                topRadius, topRadius, topRadius, topRadius,
                0f, 0f, 0f, 0f
            )
            setColor(SkinCompatResources.getColor(context,
                if (SkinCompatManager.getInstance().isNightSkin()) R.color.front_bg_color_1_night else R.color.front_bg_color_1
            ))
        }

        // toInt truncates, so a margin of 200.7 pixels gives an inset of 200.
        val insetDrawable = InsetDrawable(innerBg, 0, topMargin.toInt(), 0, 0)
        return LayerDrawable(arrayOf(outerBg, insetDrawable))
    }

    /**
     * 创建蒙层背景Drawable
     */
    @JvmStatic
    fun createTranslucentBackground(): Drawable {
        // 外层蒙层背景
        return GradientDrawable().apply {
            // Only the scrim layer, with no panel, so no context is needed.
            shape = GradientDrawable.RECTANGLE
            setColor(ColorUtils.parseColor(if (SkinCompatManager.getInstance().isNightSkin()) "#cc1A252E" else "#73000000"))
        }
    }
}
