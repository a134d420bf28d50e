/*
 * Yields the word only when SingleInflater reports true for inflating it at doc's document id in
 * P.contentLanguages(); otherwise null.
 */
package org.quavatix.dictionary

import org.apache.lucene.search.ScoreDoc
import org.quavatix.Pack
import org.quavatix.android.init.P
import org.quavatix.compress.decoders.CoreVisitorWord
import org.quavatix.compress.decoders.CoreWord
import org.quavatix.compress.decoders.SingleInflater
import org.quavatix.lucene.ZipsIndex

private class WordInflation(
    private val word: CoreWord,
    private val doc: ScoreDoc,
    private val zipsIndex: ZipsIndex
) : () -> CoreWord? {
  /**
   * Each call builds a new SingleInflater with a fresh CoreVisitorWord, zipsIndex and Pack.JMDICT.
   */
  override fun invoke() =
      word.takeIf { SingleInflater(CoreVisitorWord(), zipsIndex, Pack.JMDICT).inflate(word, doc.doc, P.contentLanguages()) }
}
