/*
 * Same test as EkFirstNegativ: whether the first Inflectables from index i onward is negativ.
 */
package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.i18n.japanese.ipadic.Inflectables
import org.quavatix.i18n.japanese.ipadic.negativ

object SFirstNegativ : (Matchers, List<Ordable>, Int) -> Boolean {
    /**
     * Tokens before i are ignored, an i at or past the end yields false, and a negative i makes
     * drop throw.
     */
    override operator fun invoke(unused: Matchers, toks: List<Ordable>, i: Int): Boolean =
            toks
                    .drop(i)
                    .find { it is Inflectables }
                    ?.let { it as? Inflectables }
                    ?.let { negativ(it) }
                    ?: false
}
