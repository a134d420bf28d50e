/*
 * Appends a required part clause for one code point, with a trailing space, to a shared query
 * builder.
 */
package org.quavatix.dictionary.flow

import org.quavatix.japanese.Japanese

internal class CodePointAppender(private val builder: StringBuilder) : (Int) -> Unit {
    override fun invoke(child: Int) {
        builder.append("+" + Japanese.PART + ":").appendCodePoint(child).append(" ")
    }
}
