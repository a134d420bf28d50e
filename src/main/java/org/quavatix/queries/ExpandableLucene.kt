package org.quavatix.queries

/**
 * A list entry with a mutable expanded flag, collapsed by default.
 */
class ExpandableLucene(
    docId: Int,
    docType: Int,
    rank: Int,
    score: Float,
    charSequence: CharSequence, var expanded: Boolean = false) : ListableLucene(docId, docType, rank, score, charSequence)
