/*
 * A keyed sequence of pattern elements that sorts against patterns and token windows by ord, then
 * checks a window element by element.
 */
package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.i18n.japanese.ipadic.Inflectables

class Matchers(val key: String, val matchers: Array<Matcherable>,
               private val test: Matchers.(List<Ordable>, Int) -> Boolean = { toks, i -> true }) : Comparable<Matchers> {

    val size = matchers.size


    override fun toString(): String = "Matchers($key : ${matchers.map(Any::toString).joinToString(",")})"

    // Compares ord values in order; on a shared prefix the shorter pattern sorts first, so sizes 2
    // vs 3 give -1.
    override fun compareTo(other: Matchers): Int {
        val lgth = Math.min(size, other.size)
        val a = matchers
        val b = other.matchers
        for (i in 0 until lgth) {
            if (a[i] < b[i]) return -1
            if (a[i] > b[i]) return 1
        }
        if (size < other.size) return -1
        if (size == other.size) return 0
        return 1
    }

    // Only the first size positions are compared, so a window matching the whole pattern returns
    // 0.
    fun compareTo(item: Item): Int {
        for (i in 0 until size) {
            val x = item.ord(i)
            if (matchers[i].ord < x) return -1
            if (matchers[i].ord > x) return 1
        }
        return 0
    }


    fun check(item: Item): Boolean {
        // Any mask bit at or above size rejects the item, e.g. mask 4 with size 2.
        if (item.mask >= 1 shl size) return false
        val toks = item.toks
        val toksPosition = item.position
        for (i in 0 until size) {
            val a = matchers[i]
            val b = toks[toksPosition+i]
            val pass = when {
                a is TMatcher && b is Tok -> a.check(b.token)
                a is InflectablesMatcher && b is Inflectables -> a.check(b)
                else -> throw Exception("unsupported $a vs $item")
            }
            if (!pass) return false
        }
        // Runs only after every element passed; the default test accepts.
        return test(this, toks, toksPosition)
    }

}
