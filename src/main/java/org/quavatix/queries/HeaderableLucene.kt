/*
 * A ListableLucene result that also carries a header and a caption, which defaults to empty.
 */
package org.quavatix.queries

class HeaderableLucene(
    groupChild: Int,
    docType: Int,
    docId: Int,
    score: Float,
    charSequence: CharSequence,
    val header: CharSequence,
    val caption: CharSequence = ""
) : ListableLucene(groupChild, docType, docId, score, charSequence), Headerable
