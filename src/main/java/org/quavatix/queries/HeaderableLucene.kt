package org.quavatix.queries

/**
 * The caption defaults to empty when only a header is given.
 */
class HeaderableLucene(
    docId: Int,
    docType: Int,
    rank: Int,
    score: Float,
    charSequence: CharSequence,
    val header: CharSequence,
    val caption: CharSequence = ""
) : ListableLucene(docId, docType, rank, score, charSequence), Headerable
