package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.i18n.japanese.ipadic.Inflectables

/**
 * True when a 「ただ」 token (left id 1285) precedes position [i] with at most
 * one Inflectables between that token and [i].
 */
object TadaBeforeSingle : (Matchers, List<Ordable>, Int) -> Boolean {
    override operator fun invoke(unused: Matchers, toks: List<Ordable>, i: Int): Boolean {
        val before = toks.dropLast(toks.size - i)
        val tada = before.indexOfLast {
            // Only ただ with left id 1285 matches, so other ただ tokens are passed over.
            it is Tok && ただ.leftId(1285).check(it.token)
        }
        if (tada < 0) return false
        // Counts only tokens strictly between ただ and i, so the token at i is excluded.
        val inflectables = ((tada + 1) until i).count { toks[it] is Inflectables }
        return inflectables <= 1
    }
}
