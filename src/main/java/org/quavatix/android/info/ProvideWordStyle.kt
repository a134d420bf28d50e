/*
 * Supplies color spans for a word entry's parts. pos, misc, field and dial color the four label
 * groups, and word is the starting color in addEnts.
 */
package org.quavatix.android.info

import android.text.style.ForegroundColorSpan

interface ProvideWordStyle {
  val word: ForegroundColorSpan
  val antonym: ForegroundColorSpan
  val keb: ForegroundColorSpan
  val reb: ForegroundColorSpan
  val sinf: ForegroundColorSpan
  val keInf: ForegroundColorSpan
  val reInf: ForegroundColorSpan
  val reading: ForegroundColorSpan
  val synonym: ForegroundColorSpan
  val pos: ForegroundColorSpan
  val misc: ForegroundColorSpan
  val field: ForegroundColorSpan
  val dial: ForegroundColorSpan
}
