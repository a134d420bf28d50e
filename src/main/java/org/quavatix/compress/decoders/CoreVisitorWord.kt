/*
 * Fills a CoreWord's per-sense header slots and collects gloss ranges into ints from a token
 * stream. Each readNodeToken call first closes the range opened by the previous token, then starts
 * the new one. SENSE advances senseIndex, and GLOSS tokens write into that sense's header block.
 * resetQuick sets senseIndex to -1, so the first SENSE gives index 0.
 */
package org.quavatix.compress.decoders

import org.quavatix.compress.decoders.CoreWord.Companion.KEB_DELTA
import org.quavatix.compress.decoders.CoreWord.Companion.REB_DELTA
import org.quavatix.compress.decoders.CoreWord.Companion.SENSE_DELTA
import org.quavatix.compress.decoders.CoreWord.Companion.SENSE_GLOSSES
import org.quavatix.compress.decoders.CoreWord.Companion.SENSE_INF
import org.quavatix.compress.decoders.CoreWord.Companion.SENSE_LANGUAGE
import kotlin.properties.Delegates

class CoreVisitorWord : CoreInflatable(), CoreVisitor<CoreWord> {

    override var visited: CoreWord by Delegates.notNull()

    private var headerBase = 0

    override fun visit(visited: CoreWord, ints: ArrayList<Int>, chars: Chars, header: ArrayList<Int>) =
        apply {
            // Sense blocks sit after kebSize keb slots and rebSize reb slots; with 1 keb and 2
            // rebs the base is KEB_DELTA + 2 * REB_DELTA.
            headerBase = visited.kebSize * KEB_DELTA + visited.rebSize * REB_DELTA
            super.visit(visited, ints, chars, header)
        }

    override var language = -1

    private var ignoreSense = false

    override fun readInteger(i: Int) = Unit

    override fun resetQuick() {
        node = 0
        senseIndex = -1
        ignoreSense = false
    }

    private var senseIndex = -1

    override fun readNodeToken(i: Int): Boolean {
        when (node) {

            CoreTokens.S_INF -> {
                // An S_INF range comes before its sense's SENSE token, so it belongs to the next
                // sense.
                header[headerBase + SENSE_DELTA * (senseIndex + 1) + SENSE_INF] = range(chars)
            }
            CoreTokens.GLOSS -> {
                // Glosses of a skipped sense are neither ranged into ints nor given header
                // entries.
                if (!ignoreSense) {
                    ints.add(range(chars))
                }
            }
        }
        node = i
        when (node) {
            0 -> return true
            CoreTokens.S_INF -> mark(chars)
            CoreTokens.SENSE -> {
                senseIndex++
                // senses that already have glosses are skipped
                ignoreSense = visited.glossSize(senseIndex) != 0
            }
            CoreTokens.GLOSS -> {
                node = CoreTokens.GLOSS
                if (!ignoreSense) {
                    // With senseIndex 0 these slots are headerBase + SENSE_LANGUAGE and headerBase
                    // + SENSE_GLOSSES.
                    header[headerBase + SENSE_DELTA * senseIndex + SENSE_LANGUAGE] = language
                    record(header, headerBase + SENSE_DELTA * senseIndex + SENSE_GLOSSES)
                    mark(chars)
                }
            }
        }
        return false
    }
}
