/*
 * Groups a document id and compound request with flags, an int array, a left id and part-of-speech
 * limits.
 */
package org.quavatix.i18n.japanese.analysis

class DocIdCompoundRequestFlagsAnalysisFlags(
        val docId : Int,
        val request: CompoundRequest,
        val flags : Int = 0,
        val languagesFlags : Int = 0,
        val intArray : IntArray = intArrayOf(),
        val leftId : Int = 0,
        val posLimits : List<Int> = listOf(),
)
