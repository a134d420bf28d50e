/*
 * Feeds a Lucene suggester with the terms of a numeric field, each weighted by its number of
 * documents and rendered as a decimal string. Each next call moves the terms enumeration on,
 * skipping terms with no documents, and weight then returns the count for the term just returned.
 * Progress is reported about every 1000 terms, and once more at the end.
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

class NumericWeightedLuceneInputIterator(private val termsEnum: TermsEnum, private val bits: Bits?, private val taskProgress: TaskProgress?) : InputIterator {

  private var work = 0L
  private var mileStone = 1_000L

  private val bytesRef = BytesRef()
  private var docsEnum: DocsEnum? = null

  private var docSize = 0L

  override fun next(): BytesRef? {
    docSize = 0L
    run {
      var ref: BytesRef?
      do {
        ref = termsEnum.next()
        if (ref != null) {
          // The previous DocsEnum is passed back so Lucene can reuse it.
          docsEnum = termsEnum.docs(bits, docsEnum)
          if (docsEnum != null) {
            var docID = docsEnum!!.nextDoc()
            // Counts documents until NO_MORE_DOCS; -1 also stops the count.
            while (true) {
              if (docID != -1)
                if (docID != DocIdSetIterator.NO_MORE_DOCS) docSize++ else break
              else break;
              docID = docsEnum!!.nextDoc()
            }
            work++
            if ((taskProgress != null) && (work >= mileStone)) {
              // The next report comes 1000 terms after this one.
              mileStone = 1_000L + work
              taskProgress.report(work)
            }
          }
        }
      } while (ref != null && docSize == 0L)
      if (ref != null) {
        // Copied into this iterator's own buffer before being rewritten in place, so the
        // enumeration's bytes stay untouched.
        bytesRef.copyBytes(ref)
        bytesRef.numericStringBytesRef()
        return bytesRef
      }
    }
    // Reached only at the end of the terms: a last report, then progress becomes indeterminate.
    taskProgress?.report(work)
    taskProgress?.reportIndeterminate()
    return null
  }

  override fun weight(): Long = docSize

  override fun getComparator(): Comparator<BytesRef>? = null

  override fun hasPayloads(): Boolean = false

  override fun payload(): BytesRef? = null
}
