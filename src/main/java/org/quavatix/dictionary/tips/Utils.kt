/*
 * Chainable extensions that append styled pieces of text to a Formatable. Each returns the
 * receiver, so term, kanji, word and reading calls can be strung together to build one formatted
 * line.
 */
package org.quavatix.dictionary.tips

import android.content.Context
import android.text.style.SubscriptSpan
import org.quavatix.android.span
import org.quavatix.android.spanned.StackedAnnotation
import org.quavatix.android.spanned.wrap
import org.quavatix.dictionary.Japanese
import org.quavatix.suggest.Suggestion

/**
 * One SubscriptSpan instance is shared by every reading span; a new one is not created per call.
 */
private val subscriptSpan = SubscriptSpan()

fun Formatable.term(context: Context, term: String, field: String) = this
    .apply {
        // This keeps a term apart from earlier content, while a term on an empty builder gets no
        // leading space.
        if (isNotEmpty())
            append(" ")

        val label = StackedAnnotation(
            Suggestion.FIELDS, field,
            Japanese.mergedfieldToLocalized(context, field, Japanese.mergedFieldSet).toString(),
            style.highlight.foregroundColor
        )

        // The label pairs the field key with its localized name and the highlight color, so the
        // term is shown with that annotation stacked on it.
        span(term, label)
    }

fun Formatable.kanji(kanji: String) = this
    .also {
        span(kanji, wrap(style.kanji))
    }

fun Formatable.word(word: String) = this
    .also {
        span(word, wrap(style.word))
    }

fun Formatable.reading(reading: String) = this
    .also {
        span(reading, wrap(subscriptSpan))
    }
