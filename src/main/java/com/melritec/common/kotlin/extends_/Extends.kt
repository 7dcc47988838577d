package com.melritec.common.kotlin.extends_

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
import com.melritec.core.network.ApiResponse
import com.melritec.core.uitls.DateUtils
import java.math.BigDecimal

// Dimensions: dp values turned into pixels with the display density.

private fun dpToPixels(value: Number): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), Resources.getSystem().displayMetrics)

val Number.dp: Int get() = dpToPixels(this).toInt()
fun Number.dp(): Int = dpToPixels(this).toInt()
@JvmName("dpOf")
fun dp(value: Number): Int = dpToPixels(value).toInt()
val Number.dpFloat: Float get() = dpToPixels(this)
val Number.dpInt: Int get() = dp
@JvmName("dpFloatOf")
fun dpFloat(value: Number): Float = dpToPixels(value)
fun Number.dpToPx(): Float = dpToPixels(this)
fun Number.dp2px(): Int = dpToPixels(this).toInt()
@JvmName("dpToPxOf")
fun dpToPx(dp: Number): Int = dpToPixels(dp).toInt()
fun dpToPxInt(dp: Int): Int = dpToPixels(dp).toInt()
/** A price as the quote lists show it. */
fun String.formatPrice(): String = com.melritec.common.quoteCenter.QuoteUtils.formatPrice(this)

/** A view's sizes: dp values in px. */
fun View.dimen(dp: Number): Float = dpToPixels(dp)

/** A colour of the resources, and the same through the current skin. */
fun View.resColor(colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
fun View.resColorCompat(colorRes: Int): Int = skin.support.content.res.SkinCompatResources.getColor(context, colorRes)
/** Text sizes: sp values turned into pixels with the display's font scale. */
val Number.sp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, toFloat(), Resources.getSystem().displayMetrics)

/** Runs [block] on the main thread after [delayMs], unless this owner is destroyed first. */
fun androidx.lifecycle.LifecycleOwner.runDelayed(delayMs: Long, block: () -> Unit) =
    com.melritec.common.kotlin.expansion.ExpansionUtil.runDelayed(this, delayMs) { block() }

object DimenExtKt {
    @JvmStatic
    fun toPx(dp: Number): Float = dpToPixels(dp)

    @JvmStatic
    fun dpToPx(dp: Number): Float = dpToPixels(dp)
}

// Collections

fun <T> List<T>?.safeGet(index: Int): T? = if (this != null && index in indices) this[index] else null

/** Adds the items when there are any; [clearFirst] empties the list before. */
fun <T> MutableList<T>.addAllSafely(items: Collection<T>?, clearFirst: Boolean = false) {
    if (clearFirst) clear()
    if (!items.isNullOrEmpty()) addAll(items)
}

// Numbers from strings or numbers, 0 when they don't parse.

fun Any?.toSafeDouble(): Double = toDoubleOrDefault(0.0)

/** A config or server flag given as text: "true" in any case. */
fun String?.isTrue(): Boolean = "true".equals(this, ignoreCase = true)

fun Any?.toDoubleOrDefault(default: Double = 0.0): Double = when (this) {
    null -> default
    is Number -> toDouble()
    else -> toString().replace(",", "").trim().toDoubleOrNull() ?: default
}

fun Any?.toSafeInt(): Int = when (this) {
    null -> 0
    is Number -> toInt()
    else -> toString().replace(",", "").trim().let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() ?: 0 }
}

fun Any?.toSafeBigDecimal(): BigDecimal = when (this) {
    null -> BigDecimal.ZERO
    is BigDecimal -> this
    else -> toString().replace(",", "").trim().toBigDecimalOrNull() ?: BigDecimal.ZERO
}

fun Any?.toDecimal(): BigDecimal = toSafeBigDecimal()

// LiveData

/** Sets the value on the main thread, posts it from any other thread. */
fun <T> MutableLiveData<T>.setValueSafe(value: T?) {
    if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) this.value = value else postValue(value)
}

fun <T> MutableLiveData<T>.setValueSafely(value: T?) = setValueSafe(value)

fun <T> MutableLiveData<T>.setSingleValue(value: T?) = setValueSafe(value)

fun <T> MutableLiveData<T>.setLiveValue(value: T?) = setValueSafe(value)

/** The list replaced by [list] (reset) or with [list] added at its end; null counts as empty. */
fun <T> MutableLiveData<ArrayList<T>>.setListValue(list: List<T>?, reset: Boolean) {
    val next = if (reset) ArrayList() else ArrayList(value ?: emptyList())
    list?.let { next.addAll(it) }
    setValueSafe(next)
}

/** Sets the value again, so observers see a change made inside it. */
fun <T> MutableLiveData<T>.notifyChanged() {
    setValueSafe(value)
}

fun <T> MutableLiveData<T>.refresh() = notifyChanged()

// Views looked up on first use.

fun <V : View> Activity.bindView(id: Int): Lazy<V> = lazy(LazyThreadSafetyMode.NONE) { findViewById<V>(id)!! }
fun <V : View> View.bindView(id: Int): Lazy<V> = lazy(LazyThreadSafetyMode.NONE) { findViewById<V>(id)!! }
fun <V : View> View.lazyView(id: Int): Lazy<V> = bindView(id)
fun <V : View> Dialog.bindView(id: Int): Lazy<V> = lazy(LazyThreadSafetyMode.NONE) { findViewById<V>(id)!! }
fun <V : View> Fragment.bindView(id: Int): Lazy<V> = lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<V>(id)!! }
fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): Lazy<V> =
    lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<V>(id)!! }
fun <V : View> View.bind(id: Int): Lazy<V> = bindView<V>(id)
fun <V : View> View.findView(id: Int): V = findViewById<V>(id)!!

// Resources of the app context.

object ResourceColors {
    @JvmStatic
    fun getColor(res: Int): Int = ContextCompat.getColor(AppContextHolder.getContext(), res)

    @JvmStatic
    fun getDrawable(res: Int): Drawable? = ContextCompat.getDrawable(AppContextHolder.getContext(), res)

    @JvmStatic
    fun getString(res: Int): String = AppContextHolder.getContext().getString(res)
}

object DrawableTintUtils {
    /** A tinted copy of the drawable in the given colour. */
    @JvmStatic
    fun tint(drawable: Drawable?, color: Int): Drawable? {
        if (drawable == null) return null
        val wrapped = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(wrapped, color)
        return wrapped
    }
}

// The same lenient conversions under the other names callers use.

fun Any?.toDoubleSafely(): Double = toDoubleOrDefault(0.0)
fun Any?.parseDoubleOrDefault(default: Double = 0.0): Double = toDoubleOrDefault(default)
fun Any?.stringToDouble(): Double = toDoubleOrDefault(0.0)
fun Any?.safeToDouble(): Double = toDoubleOrDefault(0.0)
fun Any?.toFloatSafe(): Float = toDoubleOrDefault(0.0).toFloat()
fun Any?.toFloatSafely(): Float = toFloatSafe()
fun Any?.toSafeFloat(): Float = toFloatSafe()
fun Any?.toFloatOrZero(): Float = toFloatSafe()
fun Any?.toIntSafe(): Int = toSafeInt()
fun Any?.toIntSafely(): Int = toSafeInt()
fun Any?.safeToInt(): Int = toSafeInt()
fun Any?.toIntOrZero(): Int = toSafeInt()
fun Any?.parseIntOrZero(): Int = toSafeInt()
fun Any?.parseLongOrZero(): Long = toSafeBigDecimal().toLong()
fun Any?.toBigDecimalSafe(): BigDecimal = toSafeBigDecimal()
fun Any?.toBigDecimalOrZero(): BigDecimal = toSafeBigDecimal()
fun Any?.toSafeDecimal(): BigDecimal = toSafeBigDecimal()

fun <T> List<T>?.getOrNullAt(index: Int): T? = safeGet(index)

// A response that may be missing counts as failed.
fun ApiResponse<*>?.isSuccess(): Boolean = this != null && this.isSuccess
fun ApiResponse<*>?.isResponseSuccess(): Boolean = this != null && this.isResponseSuccess()

fun ApiResponse<*>?.isSuccessful(): Boolean = isSuccess()

/**
 * Epoch milliseconds of a time given as epoch seconds or milliseconds, or as
 * yyyy-MM-dd[ T]HH:mm:ss; 0 when it is none of these.
 */
fun String?.toTimestamp(): Long {
    val text = this?.trim()
    if (text.isNullOrEmpty()) return 0L
    text.toLongOrNull()?.let { return if (DateUtils.isSecondTimestamp(it)) it * 1000 else it }
    for (pattern in arrayOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss")) {
        val millis = DateUtils.parseToMillis(text.take(19), pattern)
        if (millis > 0) return millis
    }
    return 0L
}

/** The number without its thousands separators ("1,234.5" -> "1234.5"); "" for null. */
fun String?.stripSeparators(): String = this?.replace(",", "") ?: ""

/** The text, or "" for null. */
fun String?.orDefault(): String = this ?: ""

/** Epoch milliseconds of a time given in seconds or milliseconds (or as a date, as toTimestamp); 0 if blank. */
fun String?.toTimeMillis(): Long = toTimestamp()
