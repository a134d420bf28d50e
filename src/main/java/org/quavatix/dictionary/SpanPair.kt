/*
 * Spans a pair's text with its CharacterStyle into the builder and returns that same builder,
 * making it a (builder, pair) -> builder fold step.
 */
package org.quavatix.dictionary

import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle
import org.quavatix.android.span

internal object SpanPair : (SpannableStringBuilder, Pair<CharSequence, CharacterStyle>) -> SpannableStringBuilder {
  override fun invoke(
      me: SpannableStringBuilder,
      pair: Pair<CharSequence, CharacterStyle>
  ): SpannableStringBuilder = me.apply { span(pair.first, pair.second) }
}
