/*
 * Feeds a Lucene suggester with the terms of a textual field, each weighted by its number of
 * documents. next skips terms with no documents and leaves their count in docSize, which weight
 * returns. Unlike the numeric variant, every term counts as work, even when it has no DocsEnum,
 * and the term is returned as the enumeration gives it.
 */
package org.quavatix.lucene

import java.util.Comparator

import org.apache.lucene.index.DocsEnum
import org.apache.lucene.index.TermsEnum
import org.apache.lucene.search.DocIdSetIterator
import org.apache.lucene.search.suggest.InputIterator
import org.apache.lucene.util.Bits
import org.apache.lucene.util.BytesRef
import org.quavatix.setup.TaskReporter.TaskProgress

class TextualWeightedLuceneInputIterator(private val termsEnum: TermsEnum, private val bits: Bits?, private val taskProgress: TaskProgress?) : InputIterator {

  private var work = 0L
  private var mileStone = 1_000L

  private var docsEnum: DocsEnum? = null

  private var docSize = 0L

  override fun next(): BytesRef? {
    docSize = 0L
    run {
      var ref: BytesRef?
      do {
        ref = termsEnum.next()
        if (ref != null) {
          // Reuses the previous DocsEnum when Lucene allows it.
          docsEnum = termsEnum.docs(bits, docsEnum)
          work++
          if ((work >= mileStone) && taskProgress != null) {
            mileStone = 1_000L + work
            taskProgress.report(work)
          }
          if (docsEnum != null) {
            var docID = docsEnum!!.nextDoc()
            // Counts documents until NO_MORE_DOCS or -1.
            while (true) {
              if (docID != -1)
                if (docID != DocIdSetIterator.NO_MORE_DOCS) docSize++ else break
              else break;
              docID = docsEnum!!.nextDoc()
            }
          }
        }
      } while (ref != null && docSize == 0L)
      if (ref != null) return ref
    }
    taskProgress?.report(work)
    taskProgress?.reportIndeterminate()
    return null
  }

  override fun weight(): Long = docSize

  override fun getComparator(): Comparator<BytesRef>? = null

  override fun hasPayloads(): Boolean = false

  override fun payload(): BytesRef? = null
}
