/*
 * Supplies the colors, text size and scaled density for an entry's core text.
 */
package org.quavatix.android.info

import android.text.style.ForegroundColorSpan

interface ProvideCoreStyle {
  val default: ForegroundColorSpan
  val annotation: ForegroundColorSpan
  val main: ForegroundColorSpan
  val scaledDensity: Float
  val mainSize: Float
}
