/*
 * Each function passes its receiver and arguments unchanged to a Java helper, so Kotlin callers
 * get extension syntax and default arguments.
 */
package sg.gov.dalrolix.onemobileapp.util2

import android.content.Context
import android.location.Location
import java.util.Date

// Kotlin entry points for the helpers in LocationFormatterKt, DimensionUtils and DateFormatCache.

fun Location.formatLatLong(): String = LocationFormatterKt.formatLatLong(this)

/**
 * Keeps six decimals when no count is given.
 */
fun String.truncateDecimals(maxDecimals: Int = 6): String = LocationFormatterKt.truncateDecimals(this, maxDecimals)

/**
 * f receives both values through !!, so a null reaching the lambda throws instead of calling f.
 */
fun <T, S> applyIfNonNull(t: T?, s: S?, f: (T, S) -> Unit) = LocationFormatterKt.applyIfNonNull<T, S>(t, s) { a, b -> f(a!!, b!!) }

fun dpToPx(context: Context, dp: Float): Int = DimensionUtils.dpToPx(context, dp)

fun Date.formatDate(pattern: String): String = DateFormatCache.formatDate(this, pattern)
