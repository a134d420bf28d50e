/*
 * Supplies a single color span, targetOutside, and nothing else.
 */
package org.quavatix.android.info

import android.text.style.ForegroundColorSpan

interface ProvideDecorationStyle {
  val targetOutside: ForegroundColorSpan
}
