/*
 * Reports whether the first Inflectables at or after index i passes eba, and false if there is
 * none.
 */
package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.i18n.japanese.ipadic.Inflectables
import org.quavatix.i18n.japanese.ipadic.eba

object EkFirstEba : (Matchers, List<Ordable>, Int) -> Boolean {
    /**
     * An i at or past the end leaves nothing to search, giving false, while a negative i makes
     * drop throw.
     */
    override operator fun invoke(unused: Matchers, toks: List<Ordable>, i: Int): Boolean =
            toks
                    .drop(i)
                    .find { it is Inflectables }
                    ?.let { it as? Inflectables }
                    ?.let { eba(it) }
                    ?: false
}
