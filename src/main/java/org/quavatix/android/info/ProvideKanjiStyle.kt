/*
 * Supplies color spans for kanji, on, kun and dimKun text.
 */
package org.quavatix.android.info

import android.text.style.ForegroundColorSpan

interface ProvideKanjiStyle {
  val kanji: ForegroundColorSpan
  val on: ForegroundColorSpan
  val kun: ForegroundColorSpan
  val dimKun: ForegroundColorSpan
}
