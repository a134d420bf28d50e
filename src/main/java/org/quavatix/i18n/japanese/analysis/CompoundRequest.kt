/*
 * Lookup request for a compound, carrying an id, the term and an optional reading.
 */
package org.quavatix.i18n.japanese.analysis

class CompoundRequest(val id: Int, sentenceId: Int,val term: String, val reading: String = "", pos: IntArray = intArrayOf())
