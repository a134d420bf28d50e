/*
 * Reports whether the first Inflectables at or after index i is negativ, skipping non-inflecting
 * tokens, and false if there is none.
 */
package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.i18n.japanese.ipadic.Inflectables
import org.quavatix.i18n.japanese.ipadic.negativ

object EkFirstNegativ : (Matchers, List<Ordable>, Int) -> Boolean {
    /**
     * An i at or past the end yields false, while a negative i makes drop throw.
     */
    override operator fun invoke(unused: Matchers, toks: List<Ordable>, i: Int): Boolean =
            toks
                    .drop(i)
                    .find { it is Inflectables }
                    ?.let { it as? Inflectables }
                    ?.let { negativ(it) }
                    ?: false
}
