/*
 * Spans the inflectable entries from inflPosition up to the exclusive inflLimit, recomputed on
 * every read. With 2 and 4, the span starts at entry 2's first token and ends at the limit of
 * entry 3's last token.
 */
package org.quavatix.i18n.japanese.analysis

import org.quavatix.i18n.japanese.ipadic.Inflectables

class InflCompound(val inflectables: Inflectables, private val inflPosition:Int, val inflLimit:Int, main: String, mainReading: String, children: List<Compoundable>, alt: String="", altReading: String = ""): Compoundable(main, mainReading,  children, alt, altReading) {
    override val position: Int
        get() =  (inflectables.tokens[inflectables.list[inflPosition].start]).position

    override val limit: Int
        get() = (inflectables.tokens[inflectables.list[inflLimit-1].limit-1]).limit
}
