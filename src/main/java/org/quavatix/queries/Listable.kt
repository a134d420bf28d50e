/*
 * Packs a result's group, child, type and document number into one Long, decodes them, and sorts
 * results by them; e.g. groupChildId(3,2) yields 0x0002000300000000, which decodes to group 3,
 * child 2, type 0, doc 0.
 */
package org.quavatix.queries

import org.quavatix.Pack

// longId layout: docId in bits 0-27, docType in bits 28-31, group in bits 32-47, child in bits 48-63
interface Listable {
    val longId: Long
    val score : Float

    fun groupPos()=(longId ushr 32).toInt() and 0xffff//0-65535
    /**
     * The unsigned shift leaves only the top 16 bits, 0-65535, so no mask is needed.
     */
    fun childPos() = (longId ushr 48).toInt()
    fun docType()=longId.toInt() ushr 28
    fun docId()=longId.toInt() and 0xfffffff

    companion object{
        /**
         * Sorts by group, then child, then higher score first, then type rank (others 0, JGRAM 1,
         * TATOEBA 2), with longId breaking ties.
         */
        val GROUP_CHILD_SCORE_TYPE_SORTER=compareBy(Listable::groupPos, Listable::childPos, { -it.score }, {val t = it.docType(); when { t == Pack.TATOEBA_TYPE -> 2; t == Pack.JGRAM_TYPE -> 1; else -> 0}}, Listable::longId)
        private val GROUP_CHILD_TYPEDSCORE_SORTER=compareBy(Listable::groupPos, Listable::childPos, {val t = it.docType(); when { t == Pack.TATOEBA_TYPE -> 2; t == Pack.JGRAM_TYPE -> 1; else -> 0}}, { -it.score }, Listable::longId)
        fun groupChildId(group:Int, child:Int)=longId(group or (child shl 16), 0, 0)
        fun longId(groupChild:Int, docType:Int, docId:Int)=docId.toLong() or (docType.toLong() shl 28) or groupChild.toLong().shl(32)
    }
}
