/*
 * A window of tokens starting at position; windows sort by their first PATTERNS_LENGTH token ord
 * values.
 */
package org.quavatix.i18n.japanese.ipadic.grammar

class Item(val toks: List<Ordable>, val position: Int, val mask: Int) : Comparable<Item> {

    override fun toString(): String = "Item($position, $mask)"

    /**
     * The token's ord receives true when bit i of mask is clear.
     */
    fun ord(i: Int): Int = toks[position+i].ord((1 shl i) and mask == 0)

    override fun compareTo(other: Item): Int {
        for (i in 0 until PATTERNS_LENGTH) {
            val x = ord(i)
            val y = other.ord(i)
            if (x < y) return -1
            if (x > y) return 1
        }
        return 0
    }
}
