/*
 * Computes its span from a token range on each read; with tokPosition 1 and tokLimit 3 it runs
 * from toks[1].position to toks[2].limit.
 */
package org.quavatix.i18n.japanese.analysis

import org.quavatix.i18n.japanese.ipadic.grammar.Ordable

class TokCompound(val toks: List<Ordable>, val tokPosition: Int, val tokLimit: Int, main: String, mainReading: String, children: List<Compoundable>, alt: String="", altReading: String = ""): Compoundable(main, mainReading,  children, alt, altReading) {
    override val position: Int
        get() = toks[tokPosition].position

    override val limit: Int
        get() = toks[tokLimit-1].limit
}
