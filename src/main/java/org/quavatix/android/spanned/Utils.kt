/*
 * Holds text helpers: one finds a caret's x position on a layout line, one reads a collapsed
 * selection as a cursor, and the rest join an iterable into a SpannableStringBuilder with a
 * separator and an optional cut-off. Character styles are passed through CharacterStyle.wrap so
 * that one style instance can be attached to more than one region.
 */
package org.quavatix.android.spanned

import android.text.Layout
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import org.quavatix.android.span

/**
 * Gives the offset's x position if the offset lies on that line, or else the line's right edge.
 */
fun Layout.xLimit (line : Int, offset : Int) : Float =
    if (getLineForOffset(offset) == line) getPrimaryHorizontal(offset) else getLineRight(line)

private const val MISSING_CURSOR = -1

fun CharSequence.cursor() : Int {
    if (this !is Spanned) return MISSING_CURSOR
    val start = Selection.getSelectionStart(this)
    val end = Selection.getSelectionEnd(this)
    // Returns -1 if the text has no selection or if the selection is not empty.
    if (start < 0 || start != end) return MISSING_CURSOR
    return start
}

fun <T> Iterable<T>.toSpannableStringBuilder(
    transform: SpannableStringBuilder.(T) -> SpannableStringBuilder,
    separator: CharSequence = ", ",
    limit: Int = -1,
    truncated: CharSequence = "\u2026",
    spannableStringBuilder : SpannableStringBuilder = SpannableStringBuilder()
) : SpannableStringBuilder =
    spannableStringBuilder.appendAll(this, transform, separator, limit, truncated)

fun <T> SpannableStringBuilder.appendAll(
    iterable: Iterable<T>,
    transform: SpannableStringBuilder.(T) -> SpannableStringBuilder,
    separator: CharSequence,
    limit: Int,
    truncated: CharSequence,
) : SpannableStringBuilder {
    // A negative limit means no cut-off; every element after the limit is still visited but
    // ignored. For example, [a, b, c, d] with limit 2 yields "a, b…": the truncated text is
    // appended once, with no separator before it.
    iterable.forEachIndexed {
        i, r ->
        if (limit >= 0 && i >= limit)
            { if (i == limit) append(truncated) }
        else if (i == 0)
            transform(this, r)
        else
            append(separator).transform(r)
    }
    return this
}

/**
 * An empty string is returned unstyled rather than as an empty builder.
 */
fun CharSequence.style(span: CharacterStyle) : CharSequence =
    if (this == "") "" else SpannableStringBuilder().also { it.span(this, wrap(span)) }

fun wrap(
    characterStyle: CharacterStyle
) : CharacterStyle = CharacterStyle.wrap(characterStyle)

/**
 * The JvmName keeps this extension from clashing on the JVM with the top-level wrap, because both
 * would compile to the same static signature.
 */
@JvmName("wrapped") fun CharacterStyle.wrap(): CharacterStyle = wrap(this)
