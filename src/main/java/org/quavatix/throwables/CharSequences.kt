/*
 * Compares a slice of one CharSequence with a slice of another, character by character, and the
 * default bounds cover both sequences whole.
 */
package org.quavatix.throwables

fun CharSequence.rangeEquals(
    other: CharSequence,
    startIndex: Int = 0,
    endIndex:Int = length,
    otherStartIndex: Int = 0,
    otherEndIndex:Int = other.length
): Boolean {
    // Out-of-range or reversed bounds throw instead of returning false.
    if (startIndex<0 || endIndex > length || endIndex<startIndex ||
        otherStartIndex<0 || otherEndIndex> other.length || otherEndIndex< otherStartIndex){
        throw Exception("we don't have 0 <= $startIndex <= $endIndex <= $length or 0 <= $otherStartIndex <= $otherEndIndex <= ${other.length}")
    }

    val len = endIndex - startIndex
    // Slices of different lengths never match, so "abc".rangeEquals("xbc", 1, 3, 1, 3) is true but
    // a two-character slice against a three-character one is false.
    if (len != otherEndIndex - otherStartIndex) return false
    var i = 0
    while (i < len) {
        if (this[i + startIndex] != other[i + otherStartIndex]) return false
        i++
    }
    return true
}
