/*
 * Pattern elements that sort by their ord value alone.
 */
package org.quavatix.i18n.japanese.ipadic.grammar

interface Matcherable : Comparable<Matcherable> {
    val ord : Int

    override fun compareTo(other: Matcherable): Int {
        return ord.compareTo(other.ord)
    }
}
