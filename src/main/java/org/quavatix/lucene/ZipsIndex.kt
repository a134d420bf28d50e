/*
 * Maps the global document ids of a composite Lucene reader onto packs, where `limits` holds each
 * pack's first docId in ascending order. `ord` binary-searches `limits` to find a docId's pack,
 * and `bitSets` and `docTypes` are indexed by that pack number. The per-pack bit sets back both
 * the per-segment `languageFilter` and the global `languageBits`. `filter` ANDs the language
 * filter with `PackFilter`s, which match every document of the segment whose docBase equals its
 * pack's start.
 */
package org.quavatix.lucene

import org.apache.lucene.index.AtomicReaderContext
import org.apache.lucene.index.CompositeReader
import org.apache.lucene.index.IndexReader
import org.apache.lucene.queries.ChainedFilter
import org.apache.lucene.search.BitsFilteredDocIdSet
import org.apache.lucene.search.DocIdSet
import org.apache.lucene.search.DocIdSetIterator
import org.apache.lucene.search.Filter
import org.apache.lucene.search.IndexSearcher
import org.apache.lucene.util.Bits
import org.apache.lucene.util.OpenBitSet
import org.quavatix.compress.Model
import org.quavatix.throwables.guard

/**
 * `limits` needs one ascending entry per pack plus a final entry equal to the total document
 * count, which `ord` and `PackFilter` read as `limits[i + 1]`.
 */
open class ZipsIndex(
        keys: List<String>,
        val indexReaders: Map<String, CompositeReader>,
        val models: Map<String, Model>,
        private val packs: List<String>,
        private val limits: IntArray,
        private val docTypes: IntArray,
        private val bitSets: Array<OpenBitSet>,
        val indexReader: IndexReader,
        val indexSearcher: IndexSearcher) {

    private val languageFilter = object : Filter() {
        override fun getDocIdSet(context: AtomicReaderContext?, bits: Bits?): DocIdSet? {
            // The segment's docBase picks the pack's bit set, and the incoming `bits` (accepted
            // docs) are applied on top of it.
            return BitsFilteredDocIdSet.wrap(bitSets[ord(context!!.docBase)], bits)
        }
    }

    val languageBits: Bits = object : Bits {
        override fun get(index: Int): Boolean {
            val ord = ord(index)
            val baseFor = baseFor(index)
            // With limits [0, 100, 250], index 120 falls in pack 1 with base 100, so bit 20 of
            // `bitSets[1]` is read.
            return bitSets[ord].get(index - baseFor)
        }

        override fun length(): Int = limits[limits.size - 1]
    }

    fun bitsForPack(pack: String): Bits {
        val base = baseFor(pack)
        val ord = ord(base)
        val set = bitSets[ord]
        val maxLength = limits[limits.size - 1]
        return object : Bits {
            override fun get(index: Int): Boolean {
                // `index` is global, so only indices inside this pack's range map onto its set.
                return set.get(index - base)
            }

            override fun length(): Int {
                return maxLength
            }
        }
    }

    fun toType(i: Int): Int = docTypes[ord(i)]
    fun baseFor(pack: String): Int = limits[ordOrThrows(pack)]
    fun baseFor(i: Int): Int = limits[ord(i)]

    /**
     * Combine (ET) le filtre de langue avec un filtre par pack distinct de `constraints` ;
     * un pack inconnu ne laisse passer aucun document.
     *
     * `constraints` peut être vide : seul le filtre de langue s'applique alors.
     */
    fun filter(vararg constraints: String): Filter {
        return if (constraints.isNotEmpty()) {
            val filters = constraints.distinct()
                    .map { packFilter(ordOrNegativ(it)) }
                    .plus(languageFilter)
                    .toTypedArray()
            // With AND, a document passes only if it lies in every listed pack and its language
            // bit is set.
            ChainedFilter(filters, ChainedFilter.AND)
        } else languageFilter
    }

    private fun ordOrThrows(s: String): Int {
        val indexOf = packs.indexOf(s)
        // Unlike `ordOrNegativ`, an unknown pack is rejected here through `guard` rather than
        // returned as -1.
        guard(indexOf) { it >= 0 }
        return indexOf
    }
    private fun ordOrNegativ(s: String): Int = packs.indexOf(s)

    /** Indice du pack contenant le docId `i`. */
    private fun ord(i: Int): Int {
        if (i < 0 || i >= limits[limits.size - 1]) throw Exception("docId $i outside " +
                "of [0, ${limits[limits.size - 1]}[")
        var ord = limits.binarySearch(i)
        // A miss returns -(insertion point) - 1, so -ord - 2 is the last start at or below `i`;
        // with limits [0, 100, 250], i = 120 gives -3, which becomes 1.
        return if (ord < 0) -ord - 2 else ord
    }

    fun packFilter(i: Int): Filter {
        return if (i >= 0) PackFilter(i) else EMPTY
    }

    private inner class PackFilter(i: Int) : Filter() {
        private val docBase = limits[i]
        /**
         * With limits[i] = 100 and limits[i + 1] = 250, `last` is 149 and the pack spans 150 docs.
         */
        val last = limits[i + 1] - limits[i] - 1
        override fun getDocIdSet(context: AtomicReaderContext?, bits: Bits?): DocIdSet? {
            // A null context is compared as -1, and segments other than the pack's own get a null
            // set, meaning no matches there.
            return if (docBase == context?.docBase ?: -1) object : DocIdSet() {
                override fun bits(): Bits? = Bits.MatchAllBits(last + 1)
                override fun iterator(): DocIdSetIterator? {
                    return object : DocIdSetIterator() {
                        private var pos = -1

                        override fun docID(): Int {
                            return pos
                        }

                        override fun nextDoc(): Int {
                            // Integer.MAX_VALUE is Lucene's NO_MORE_DOCS, so iteration stops after
                            // `last`.
                            return if (pos < last) ++pos else setPos(Integer.MAX_VALUE)
                        }

                        override fun advance(target: Int): Int {
                            // Every doc up to `last` matches, so advance lands exactly on
                            // `target`.
                            return setPos(if (target > last) Integer.MAX_VALUE else target)
                        }

                        override fun cost(): Long = last + 1L

                        private fun setPos(pos: Int): Int {
                            this.pos = pos
                            return pos
                        }


                    }
                }

            } else null
        }
    }

    private val EMPTY = object : Filter() {
        override fun getDocIdSet(context: AtomicReaderContext?, bits: Bits?): DocIdSet? {
            return null
        }
    }

    companion object

}
