/*
 * A ListableLucene result with a mutable expanded flag, false by default.
 */
package org.quavatix.queries

class ExpandableLucene(
    groupChild: Int,
    docType: Int,
    docId: Int,
    score: Float,
    charSequence: CharSequence, var expanded: Boolean = false) : ListableLucene(groupChild, docType, docId, score, charSequence)
