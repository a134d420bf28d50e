/*
 * Same kanji codepoint predicate as KanjiCodepointCheck, delegating to isKanjiCodepoint.
 */
package org.quavatix.dictionary.flow

import org.quavatix.japanese.isKanjiCodepoint

private object KanjiCodepointCheckAlt : (Int) -> Boolean {
    override fun invoke(codepoint: Int): Boolean = isKanjiCodepoint(codepoint)
}
