/*
 * Fetches a CoreKanji for a codepoint via Features.kanji on zipsIndex, keyed as Japanese.CHAR, a
 * colon, then I18n.toString of the codepoint.
 */
package org.quavatix.dictionary

import org.quavatix.compress.decoders.CoreKanji
import org.quavatix.i18n.I18n
import org.quavatix.japanese.Japanese
import org.quavatix.lucene.ZipsIndex

private class KanjiLookup(private val zipsIndex: ZipsIndex) : (Int) -> CoreKanji {

  override fun invoke(codepoint: Int) = Features.kanji(zipsIndex, "${Japanese.CHAR}:${I18n.toString(codepoint)}")
}
