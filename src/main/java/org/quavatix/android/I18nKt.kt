/*
 * Appends text to a SpannableStringBuilder and tags only the newly added range with a language
 * span and, when one is available, a typeface span for that language. One overload lets a callback
 * append freely; the other appends a given sequence and also attaches caller-supplied spans to it.
 */
package org.quavatix.android

import android.text.Spannable
import android.text.SpannableStringBuilder

import java.io.File

fun SpannableStringBuilder.spanWithLanguage(
        spartanEntertainmentFolder: File,
        language: String,
        action: (SpannableStringBuilder) -> Unit
) =
    this
        .also {
            // The length before appending marks where the new text starts, so spans cover only the
            // range from originalLength up to the new length.
            val originalLength = it.length

            action(it)

            if (originalLength < it.length) {
                it.setSpan(
                        languageSpan(language),
                        originalLength,
                        it.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // When newSpan returns null, only the language span is set.
                Typefaces
                    .newSpan(spartanEntertainmentFolder, language)
                    ?.let { span ->
                        it.setSpan(
                                span,
                                originalLength,
                                it.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
            }
        }

fun SpannableStringBuilder.spanWithLanguage(
        spartanEntertainmentFolder: File,
        language: String,
        charSequence: CharSequence,
        vararg spans: Any
) =
    this
        .also {
            val originalLength = it.length

            it.append(charSequence)

            // If nothing was appended the range is empty, and a zero-length
            // SPAN_EXCLUSIVE_EXCLUSIVE span is rejected by SpannableStringBuilder, so
            // SPAN_INCLUSIVE_EXCLUSIVE is used to still attach it and let it grow with text
            // inserted at that point.
            Typefaces
                .newSpan(spartanEntertainmentFolder, language)
                ?.let { span ->
                    it.setSpan(
                            span,
                            originalLength,
                            it.length,
                            if (originalLength < it.length)
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            else
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }

            // Unlike the typeface and extra spans, the language span is skipped entirely for an
            // empty append.
            if (originalLength < it.length)
                it.setSpan(
                        languageSpan(language),
                        originalLength,
                        it.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Each span object should be distinct; setting an object already attached moves it to
            // this range.
            spans
                .forEach { span ->
                    it.setSpan(
                            span,
                            originalLength,
                            it.length,
                            if (originalLength < it.length)
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            else
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
        }
