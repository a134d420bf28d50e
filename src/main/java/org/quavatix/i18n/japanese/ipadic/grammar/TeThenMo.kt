package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.i18n.japanese.ipadic.Inflectables
import org.quavatix.i18n.japanese.ipadic.te

// True when the first Inflectables at or after i is in te form and the token
// right after it is 「も」.
object TeThenMo : (Matchers, List<Ordable>, Int) -> Boolean {
    override operator fun invoke(unused: Matchers, toks: List<Ordable>, i: Int): Boolean {
        val after = toks.drop(i)
        val inflectIdx = after.indexOfFirst { it is Inflectables }
        if (inflectIdx < 0) return false
        // This cast cannot fail, because indexOfFirst matched an Inflectables at this offset.
        val inflectable = toks[i + inflectIdx] as Inflectables
        if (!te(inflectable)) return false
        val afterTe = i + inflectIdx + 1
        // A token after the te form that is not a Tok gives false, as does any token other than も.
        return (toks[afterTe] as? Tok)?.let { も_262.check(it.token) } ?: false
    }
}
