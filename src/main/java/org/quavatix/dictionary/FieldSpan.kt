/*
 * Writes the JPos entity string at index into a builder with features.style.field, then appends a
 * comma separator unless index is 0.
 */
package org.quavatix.dictionary

import android.text.SpannableStringBuilder
import org.quavatix.android.span
import org.quavatix.android.spanned.wrap
import org.quavatix.japanese.JPos

private class FieldSpan(private val index: Int, private val features: Features) :
    (SpannableStringBuilder) -> Unit {
  override fun invoke(sb: SpannableStringBuilder) {
    sb.span(JPos.entityStrings[index], wrap(features.style.field))
    sb.append(if (index == 0) "" else ", ")
  }
}
