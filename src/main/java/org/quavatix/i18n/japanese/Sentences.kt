package org.quavatix.i18n.japanese

/**
 * A fragment ends after any of these marks; a sentence ends only after the first three.
 */
private val fragmentLimits = arrayOf('。','!','?','、')
private val sentenceLimits = arrayOf('。','!','?')
private val endQuotes = arrayOf('」','』')
fun CharSequence.isALineFeed(index: Int):Boolean {
    return this[index] == '\n'
}
fun CharSequence.isFragmentLimit(index: Int):Boolean {
    if(this.isALineFeed(index)) return true
    // Reads the character before index, so a bound falls just after the punctuation; index must be
    // at least 1.
    return this[index-1] in fragmentLimits
}
fun CharSequence.isSentenceLimit(index:Int):Boolean {
    if(this.isALineFeed(index)) return true
    return this[index-1] in sentenceLimits
}
fun CharSequence.isEndQuote(index: Int): Boolean {
    return this[index] in endQuotes
}
// Each bound packs the index (shifted left by 2) with a 2-bit kind: 0 fragment, 1 sentence before an end quote, 2 sentence, 3 end of text
fun fragmentBounds(text: CharSequence): List<Int> {
    val indices = mutableListOf<Int>()
    // Starts at 1 because the limit checks read text[i-1].
    for(i in 1..<text.length) {
        if(text.isFragmentLimit(i)) {
            // For example, a sentence end at index 5 not followed by a quote packs to 5 shl 2 or 2
            // = 22.
            indices.add(i shl 2  or if(text.isSentenceLimit(i)) { if(text.isEndQuote(i)) 1 else 2 } else 0 )
        }
    }
    // Always appended, so the list is never empty, even for empty text, which gives just 3.
    indices.add((text.length shl 2) or 3)
    return indices
}
