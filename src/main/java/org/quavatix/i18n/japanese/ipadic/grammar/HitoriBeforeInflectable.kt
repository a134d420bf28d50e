package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.i18n.japanese.ipadic.Inflectables

/**
 * True when a 「ひとり」 token precedes position [i] and no Inflectables
 * lies between that token and [i].
 */
object HitoriBeforeInflectable : (Matchers, List<Ordable>, Int) -> Boolean {
    override operator fun invoke(unused: Matchers, toks: List<Ordable>, i: Int): Boolean {
        // Keeps indices 0 until i, so with 5 tokens and i = 2 it drops 3.
        val before = toks.dropLast(toks.size - i)
        val hitori = before.indexOfLast { it is Tok && ひとり.check(it.token) }
        // A ひとり at i - 1 leaves an empty range, which counts as no Inflectables.
        return hitori >= 0 && ((hitori + 1) until i).none { toks[it] is Inflectables }
    }
}
