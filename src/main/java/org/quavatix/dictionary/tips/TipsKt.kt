/*
 * Top-level constants for tip levels, rings and filter categories, plus helpers that build styled
 * tip text. ONCE, FREE, ALL and FILTER_ALL all equal 0.
 */
@file:JvmName("TipsKt")

package org.quavatix.dictionary.tips

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import org.quavatix.android.Colors
import org.quavatix.android.span
import org.quavatix.android.init.appContext
import org.quavatix.android.spanned.TintedImageSpan
import org.quavatix.japanese.JapaneseChars
import org.quavatix.japanese.dictionary.R

val ONCE = 0

val FREE = 0

val PREMIUM = 1

val RING_NECESSARY = 2
val RING_IMPORTANT = 1
val RING_INTERESTING = 4
val RING_USEFULL = 3




val ALL = 0





val EXPERT = 3


val FILTER_ALL = 0
val FILTER_SEARCH = 1
val FILTER_KANJI = 2
val FILTER_WORD = 3
val FILTER_TEXT = 4
val FILTER_GRAMMAR = 5

/**
 * Colours only the first match of seq and returns a new builder. For example, "ab cd".c("cd")
 * spans indices 3 to 5.
 */
fun CharSequence.c(seq: String, color: Int = Colors.DARK_YELLOW): Spanned {
    val startsAt = this.toString().indexOf(seq)
    val endsAt = startsAt + seq.length
    return android.text.SpannableStringBuilder(this).apply {
        setSpan(
            ForegroundColorSpan(color),
            startsAt,
            endsAt,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
}

/**
 * Joins with JapaneseChars.space, so jList("a", "b") gives "a", then that space, then "b".
 */
fun jList(vararg strings: String) = strings.joinToString(separator = JapaneseChars.space.toString())


/**
 * Makes the text blue, adds a plain space, and then passes a one-space placeholder to span with a
 * cart image tinted dark yellow.
 */
fun String.pro() =
    SpannableStringBuilder().apply {
        span(this@pro, ForegroundColorSpan(Colors.BLUE))
        append(" ")
        span(" ", TintedImageSpan(appContext, R.drawable.ic_shopping_cart_white_24dp, Colors.DARK_YELLOW))
    }
