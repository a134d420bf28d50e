package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.i18n.japanese.ipadic.Inflectables

/**
 * True when a 「まして」 token precedes position [i] with at most one
 * Inflectables between that token and [i].
 */
object MashiteBeforeSingle : (Matchers, List<Ordable>, Int) -> Boolean {
    override operator fun invoke(unused: Matchers, toks: List<Ordable>, i: Int): Boolean {
        val before = toks.dropLast(toks.size - i)
        // Only the nearest まして before i counts; earlier ones are ignored.
        val mashite = before.indexOfLast { it is Tok && まして.check(it.token) }
        if (mashite < 0) return false
        // This is empty when まして sits at i - 1, and zero Inflectables passes.
        val between = toks.subList(mashite + 1, i)
        val inflectables = between.count { it is Inflectables }
        return inflectables <= 1
    }
}
