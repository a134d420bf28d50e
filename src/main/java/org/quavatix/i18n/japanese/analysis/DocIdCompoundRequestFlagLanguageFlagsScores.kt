/*
 * Bundles a document id and its compound request with flag words, part-of-speech limits and
 * scores, all defaulting to zero or empty.
 */
package org.quavatix.i18n.japanese.analysis

class DocIdCompoundRequestFlagLanguageFlagsScores(
        val docId : Int,
        val request: CompoundRequest,
        val flags : Int = 0,
        val languagesFlags : Int = 0,
        intArray : IntArray = intArrayOf(),
        leftId : Int = 0,
        val posLimits : List<Int> = listOf(),
        val scores : List<Int> = listOf(),
)
