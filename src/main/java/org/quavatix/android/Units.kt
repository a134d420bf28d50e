/*
 * Converts a density-independent pixel value to pixels using this context's display metrics.
 */
package org.quavatix.android

import android.content.Context
import android.util.TypedValue

fun Context.dipToPixels(dipValue: Float): Float {
  val metrics = resources.displayMetrics
  return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics)
}
