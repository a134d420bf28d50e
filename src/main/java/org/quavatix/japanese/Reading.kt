/*
 * Holds a reading with priority and info bit flags, and optionally Meta values copied from a
 * CoreWord at index cj. Readings sort by descending Word.priOrder, then fewer inf bits, then reb,
 * then keb.
 */
package org.quavatix.japanese

import org.quavatix.compress.decoders.CoreWord

class Reading(
        val reb: String,
        val keb: String = "",
        val pri: Int = 0,
        val inf: Int = 0,
        extra: Int = 0,
        val meta: Meta? = null) : Comparable<Reading> {

    companion object {
        class Meta(word: CoreWord, cj: Int) {
            val category = word.metaCategory(cj)
            val accent = word.accent(cj).toString()
            val particles = word.particles(cj).toString()
            val jlpt = word.jlpt(cj)
            val use = word.use(cj)
            val wanikani = word.wanikani(cj)
            val grade = word.grade(cj)
        } // Meta
    }

    /**
     * Each key decides only on a tie in the one before it: with equal priority, inf bit counts 1
     * and 2 put this reading first.
     */
    override fun compareTo(other: Reading): Int {
        val p1 = Word.priOrder(pri)
        val p2 = Word.priOrder(other.pri)
        if (p1.compareTo(p2) != 0) return -(p1.compareTo(p2))
        val i1 = Integer.bitCount(inf)
        val i2 = Integer.bitCount(other.inf)
        if (i1 != i2) return i1.compareTo(i2)
        var r = reb.compareTo(other.reb)
        if (r == 0) r = keb.compareTo(other.keb)
        return r
    }
}
