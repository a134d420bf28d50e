package org.quavatix.dictionary

import org.quavatix.japanese.isKanjiCodepoint

/**
 * Wraps isKanjiCodepoint as an (Int) -> Boolean so it can be passed as a filter.
 */
private object IsKanjiCodepoint : (Int) -> Boolean {
  override fun invoke(codepoint: Int): Boolean = isKanjiCodepoint(codepoint)
}
