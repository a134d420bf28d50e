/*
 * Walks a CharSequence by Unicode code point rather than by char, optionally passing only those a
 * filter accepts to the callback.
 */
@file:JvmName("CharSequencesKt")

package org.quavatix

/**
 * Allows to parse codepoints as Ints and apply callback on each codepoint
 *
 */
internal fun CharSequence.forEachCodePoint(callback: (Int) -> Unit) {
    var offset = 0
    val length = length
    while (offset < length) {
        val codePoint = Character.codePointAt(this, offset)
        callback(codePoint)
        // Steps by 2 over a surrogate pair, so a supplementary character arrives once as one code
        // point.
        offset += Character.charCount(codePoint)
    }
}

internal fun CharSequence.forEachCodePoint(filter: (Int) -> Boolean, callback: (Int) -> Unit) {
    var offset = 0
    val length = length
    while (offset < length) {
        val codePoint = Character.codePointAt(this, offset)
        if (filter(codePoint)) callback(codePoint)
        offset += Character.charCount(codePoint)
    }
}
