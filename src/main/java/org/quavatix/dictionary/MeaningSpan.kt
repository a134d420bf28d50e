/*
 * Spans a Meaning's charSequence into the builder with a 32-pixel standard leading margin and
 * returns that same builder, so its (builder, item) -> builder shape fits a fold.
 */
package org.quavatix.dictionary

import android.text.SpannableStringBuilder
import android.text.style.LeadingMarginSpan
import org.quavatix.android.span
import org.quavatix.dictionary.helper.Meaning

private object MeaningSpan :
    (SpannableStringBuilder, Meaning) -> SpannableStringBuilder {
  override fun invoke(
      me: SpannableStringBuilder,
      meaning: Meaning
  ): SpannableStringBuilder = me.apply { span(meaning.charSequence, LeadingMarginSpan.Standard(32)) }
}
