/*
 * Produces a spannable reading where each character is styled through replacementCaptionFor and
 * the accent marks decide which characters are raised.
 */
package org.quavatix.dictionary.flow

import android.content.Context
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.style.SuperscriptSpan
import org.quavatix.android.span
import org.quavatix.i18n.japanese.replacementCaptionFor
import org.quavatix.japanese.Reading
import org.quavatix.japanese.zeroChar

// Builds the reading text, superscripting the characters whose accent mark is 'H'
private class MetaFuriganaBuilder(private val reb: String, private val view: WordView, private val accent: String, reading: Reading, context: Context, paint: Paint, paint2: Paint, start: Int, end: Int, limit: Int, size: Int, offset: Int, extra: String) : () -> SpannableStringBuilder {
    override fun invoke(): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        // Walks the accent string and reads reb at the same index, so reb must be at least as long
        // as accent; for accent "LH" and reading "かな", only "な" is superscripted.
        accent.forEachIndexed { index, c ->
            val curr = reb[index].toString()
            val (paintText, spannableText) = replacementCaptionFor(view.style, curr, curr, zeroChar)
            if (c == 'H') builder.span(spannableText, SuperscriptSpan()) else builder.append(spannableText)
        }

        return builder
    }
}
