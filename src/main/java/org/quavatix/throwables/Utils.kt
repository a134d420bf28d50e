/*
 * Walks a CharSequence by Unicode code point rather than by char, either as slices or as int code
 * points. Both iterators keep a char offset advanced by Character.charCount, so a surrogate pair
 * is consumed as one unit. Each iterator() call starts again at offset 0, and hasNext reads the
 * sequence's current length.
 */
package org.quavatix.throwables

import org.quavatix.L

private val logOnError = { throwable: Throwable -> L.info("error", throwable) }

public fun CharSequence.unicodeSequence(): Sequence<CharSequence> {
    return object : Sequence<CharSequence> {
        override fun iterator(): Iterator<CharSequence> {
            return object : Iterator<CharSequence> {
                private var pos = 0

                override fun next(): CharSequence {
                    // For a surrogate pair codePointAt returns the combined code point and
                    // charCount gives 2. For "a" followed by a pair, the calls yield "a" and then
                    // a two-char slice.
                    val codepoint = Character.codePointAt(this@unicodeSequence, pos)

                    val charCount = Character.charCount(codepoint)

                    val rtn = this@unicodeSequence.subSequence(pos, pos + charCount)

                    pos += charCount

                    return rtn
                }

                override fun hasNext(): Boolean {
                    return pos < this@unicodeSequence.length
                }
            }
        }
    }
}

public fun CharSequence.codepointSequence(): Sequence<Int> {
    return object : Sequence<Int> {
        override fun iterator(): Iterator<Int> {
            return object : Iterator<Int> {
                private var pos = 0

                /**
                 * An unpaired surrogate is returned as its own value, with charCount 1.
                 */
                override fun next(): Int {
                    val rtn = Character.codePointAt(this@codepointSequence, pos)

                    pos += Character.charCount(rtn)

                    return rtn
                }

                override fun hasNext(): Boolean {
                    return pos < this@codepointSequence.length
                }
            }
        }
    }
}

/**
 * This method just drops the parameter and returns Unit.
 */
fun Any?.toUnit() {

}
