/*
 * A compound whose span is taken from token positions on each read, running from
 * toks[tokPosition].position to the limit of toks[tokLimit-1]. tokLimit is exclusive and must
 * exceed tokPosition.
 */
package org.quavatix.i18n.japanese.analysis

import org.quavatix.i18n.japanese.ipadic.grammar.Ordable

class SentenceCompound(
    private val toks: List<Ordable>,
    private val tokPosition: Int,
    private val tokLimit: Int, main: String,
    mainReading: String,
    children: List<Compoundable>,
    alt: String="",
    altReading: String = ""
): Compoundable(main, mainReading,  children, alt, altReading) {
    override val position: Int
        get() = toks[tokPosition].position

    override val limit: Int
        get() = toks[tokLimit-1].limit
}
