/*
 * Exposes isKanjiCodepoint as an (Int) -> Boolean object for predicate use.
 */
package org.quavatix.dictionary.flow

import org.quavatix.japanese.isKanjiCodepoint

private object KanjiCodepointCheck : (Int) -> Boolean {
    override fun invoke(codepoint: Int): Boolean = isKanjiCodepoint(codepoint)
}
