package com.melritec.common.utils

import android.graphics.Path
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LevelListDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.PathShape
import androidx.core.content.ContextCompat
import appcontext.AppContextHolder

/**
 * Solid, rounded, stroked and gradient backgrounds from colour resources of the app, and the
 * three-state sort icon (level 1 unsorted, 2 descending, 3 ascending).
 */
object DrawableUtils {

    @JvmField
    val helper: DrawableUtils = this

    private fun color(res: Int): Int = ContextCompat.getColor(AppContextHolder.getContext(), res)

    /** A colour resource id becomes its colour; any other value is a colour already. */
    private fun colorOrRes(value: Int): Int {
        val res = AppContextHolder.getContext().resources
        return try {
            if (res.getResourceTypeName(value) == "color") color(value) else value
        } catch (e: android.content.res.Resources.NotFoundException) {
            value
        }
    }

    private fun drawable(solid: Int, radii: FloatArray? = null, radius: Float = 0f, strokeColor: Int = 0, strokeWidth: Float = 0f) =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(solid)
            if (radii != null) cornerRadii = radii else cornerRadius = radius
            if (strokeWidth > 0f) setStroke(strokeWidth.toInt().coerceAtLeast(1), strokeColor)
        }

    @JvmStatic
    fun solidDrawable(colorRes: Int): GradientDrawable = drawable(color(colorRes))

    /** A rounded rectangle; a stroke when strokeColorRes is set and strokeWidth > 0. */
    @JvmStatic
    @JvmOverloads
    fun createRoundDrawable(colorRes: Int, radius: Number, strokeColorRes: Int = 0, strokeWidth: Float = 0f): GradientDrawable =
        drawable(color(colorRes), radius = radius.toFloat(),
            strokeColor = if (strokeColorRes != 0) color(strokeColorRes) else 0,
            strokeWidth = if (strokeColorRes != 0) strokeWidth else 0f)

    @JvmStatic
    fun createRoundDrawable(colorRes: Int, radii: FloatArray): GradientDrawable = drawable(color(colorRes), radii)

    @JvmStatic
    fun createRoundBackground(colorRes: Int, radius: Number, strokeColorRes: Int, strokeWidth: Float): GradientDrawable =
        createRoundDrawable(colorRes, radius, strokeColorRes, strokeWidth)

    @JvmStatic
    fun roundBackground(colorRes: Int, radius: Number): GradientDrawable = createRoundDrawable(colorRes, radius)

    @JvmStatic
    fun roundRectDrawable(colorRes: Int, radius: Number): GradientDrawable = createRoundDrawable(colorRes, radius)

    /** colorOrRes may be a colour resource or a colour. */
    @JvmStatic
    fun createRoundedDrawable(colorOrRes: Int, radius: Number): GradientDrawable =
        drawable(colorOrRes(colorOrRes), radius = radius.toFloat())

    @JvmStatic
    fun createRoundedDrawable(colorOrRes: Int, radii: FloatArray): GradientDrawable = drawable(colorOrRes(colorOrRes), radii)

    /** Corner radii as 8 values: x/y pairs clockwise from the top left. */
    @JvmStatic
    fun createRoundRectDrawable(colorRes: Int, radii: FloatArray): GradientDrawable = drawable(color(colorRes), radii)

    @JvmStatic
    fun getRoundRectDrawable(colorRes: Int, radii: FloatArray): GradientDrawable = drawable(color(colorRes), radii)

    /** Corner radii as 4 values, one per corner clockwise from the top left. */
    @JvmStatic
    fun getCornerDrawable(colorRes: Int, radii: FloatArray): GradientDrawable =
        drawable(color(colorRes), radii.flatMap { listOf(it, it) }.toFloatArray())

    @JvmStatic
    fun createRoundRect(colorOrRes: Int, radii: FloatArray): GradientDrawable = drawable(colorOrRes(colorOrRes), radii)

    @JvmStatic
    fun createCornerDrawable(colorRes: Int, r1: Float, r2: Float, r3: Float, r4: Float, r5: Float, r6: Float, r7: Float, r8: Float): GradientDrawable =
        drawable(color(colorRes), floatArrayOf(r1, r2, r3, r4, r5, r6, r7, r8))

    @JvmStatic
    fun createStrokeRoundDrawable(colorRes: Int, radii: FloatArray, strokeColorRes: Int, strokeWidth: Number): GradientDrawable =
        drawable(color(colorRes), radii, strokeColor = color(strokeColorRes), strokeWidth = strokeWidth.toFloat())

    @JvmStatic
    fun createStrokeRoundDrawable(colorRes: Int, radius: Number, strokeColorRes: Int, strokeWidth: Number): GradientDrawable =
        drawable(color(colorRes), radius = radius.toFloat(), strokeColor = color(strokeColorRes), strokeWidth = strokeWidth.toFloat())

    @JvmStatic
    fun createStrokeDrawable(colorRes: Int, radius: Float, strokeColorRes: Int, strokeWidth: Float): GradientDrawable =
        drawable(color(colorRes), radius = radius, strokeColor = color(strokeColorRes), strokeWidth = strokeWidth)

    /** A gradient between two colour resources, with optional corner radii. */
    @JvmStatic
    @JvmOverloads
    fun createGradientDrawable(startColorRes: Int, endColorRes: Int, radii: FloatArray? = null,
                               orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT): GradientDrawable =
        GradientDrawable(orientation, intArrayOf(color(startColorRes), color(endColorRes))).apply {
            if (radii != null) cornerRadii = radii
        }

    /** Levels 1, 2, 3 show the unsorted, descending and ascending icon. */
    @JvmStatic
    fun createSortDrawable(normalRes: Int, fallRes: Int, riseRes: Int): Drawable = LevelListDrawable().apply {
        val context = AppContextHolder.getContext()
        addLevel(1, 1, ContextCompat.getDrawable(context, normalRes))
        addLevel(2, 2, ContextCompat.getDrawable(context, fallRes))
        addLevel(3, 3, ContextCompat.getDrawable(context, riseRes))
        level = 1
    }

    fun getSortIcon(normalRes: Int, fallRes: Int, riseRes: Int): Drawable = createSortDrawable(normalRes, fallRes, riseRes)

    /** The view state in which a state drawable shows its second drawable. */
    enum class StateType(val state: Int) { SELECT(android.R.attr.state_selected) }

    /** A solid triangle of [width] x [height] px: pointing down for the "arrow_bottom.." directions, else up (a guide's arrow). */
    fun createTriangleDrawable(width: Int, height: Int, direction: String, colorRes: Int): Drawable {
        val w = width.toFloat()
        val h = height.toFloat()
        val path = Path().apply {
            if (direction.startsWith("arrow_bottom")) {
                moveTo(0f, 0f); lineTo(w, 0f); lineTo(w / 2, h)
            } else {
                moveTo(0f, h); lineTo(w, h); lineTo(w / 2, 0f)
            }
            close()
        }
        return ShapeDrawable(PathShape(path, w, h)).apply {
            paint.color = color(colorRes)
            intrinsicWidth = width
            intrinsicHeight = height
        }
    }

    /** Shows active while the view is in the type's state, normal otherwise. */
    fun createStateDrawable(normal: Drawable, active: Drawable, type: StateType): Drawable = StateListDrawable().apply {
        addState(intArrayOf(type.state), active)
        addState(intArrayOf(), normal)
    }
}
