package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.i18n.japanese.ipadic.Inflectables

/**
 * True when a 「なり」 token follows position [i] with at most one
 * Inflectables between [i] and that token.
 */
object NariAfterSingle : (Matchers, List<Ordable>, Int) -> Boolean {
    override operator fun invoke(unused: Matchers, toks: List<Ordable>, i: Int): Boolean {
        val after = toks.drop(i)
        // nari is an offset from i, not an index into toks.
        val nari = after.indexOfFirst { it is Tok && なり_315.check(it.token) }
        if (nari < 0) return false
        // With i = 3 and nari = 2, this checks toks[3] and toks[4]. The token at i counts and the
        // なり does not.
        val inflectables = (0 until nari).count { toks[i + it] is Inflectables }
        return inflectables <= 1
    }
}
