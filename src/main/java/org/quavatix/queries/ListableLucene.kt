/*
 * Builds a Text whose longId is packed from its parts, using Text's bit decoding for docId and
 * docType, which DocIdable also declares.
 */
package org.quavatix.queries

open class ListableLucene(groupChild: Int, docType:Int, docId:Int, score: Float, charSequence:CharSequence) : Text(Listable.longId(groupChild, docType, docId), score, charSequence), DocIdable {
    override fun docId() = super<Text>.docId()
    override fun docType() = super<Text>.docType()
}
