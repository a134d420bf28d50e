/*
 * Wraps ru as a one-argument predicate on Inflectables, passing the argument straight through.
 */
package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.i18n.japanese.ipadic.Inflectables
import org.quavatix.i18n.japanese.ipadic.ru

object RuCheck : (Inflectables) -> Boolean {
    override fun invoke(unused: Inflectables) = ru(unused)
}
