/*
 * Supplies color spans for grammar text and its first, second, example-title and note-title parts.
 */
package org.quavatix.android.info

import android.text.style.ForegroundColorSpan

interface ProvideGrammarStyle {
  val grammar: ForegroundColorSpan
  val first: ForegroundColorSpan
  val exampleTitle: ForegroundColorSpan
  val noteTitle: ForegroundColorSpan
  val second: ForegroundColorSpan
}
