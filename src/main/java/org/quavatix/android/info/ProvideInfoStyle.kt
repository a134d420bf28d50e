/*
 * Supplies border and background colors, a grammar span and a secondary text size. LAZY is a fixed
 * default instance.
 */
package org.quavatix.android.info

import android.text.style.ForegroundColorSpan
import org.quavatix.android.Colors

interface ProvideInfoStyle {
  val border: Int
  val grammar: ForegroundColorSpan
  val secondarySize: Float
  val secondBackgroundColor: Int
  val noPosBackgroundColor: Int

  companion object {
    val LAZY: ProvideInfoStyle =
      object : ProvideInfoStyle {
        override val border: Int = Colors.DARK_GRAY
        override val grammar: ForegroundColorSpan = ForegroundColorSpan(Colors.MAGENTA)
        override val secondarySize: Float = 14f
        override val secondBackgroundColor: Int =
          0xFF000000.toInt()
        // This reads secondBackgroundColor, which is declared above it and so is already set. In
        // the other order it would read 0.
        override val noPosBackgroundColor: Int =
          secondBackgroundColor
      }
  }
}
