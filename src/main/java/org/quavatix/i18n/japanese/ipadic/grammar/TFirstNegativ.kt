package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.i18n.japanese.ipadic.Inflectables
import org.quavatix.i18n.japanese.ipadic.negativ

// True when the first Inflectables at or after i is negative.
object TFirstNegativ : (Matchers, List<Ordable>, Int) -> Boolean {
    /**
     * The token at i itself is included. When i equals toks.size the result is false.
     */
    override operator fun invoke(unused: Matchers, toks: List<Ordable>, i: Int): Boolean =
            toks
                    .drop(i)
                    .find { it is Inflectables }
                    ?.let { it as? Inflectables }
                    ?.let { negativ(it) }
                    ?: false
}
