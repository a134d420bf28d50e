/*
 * Exposes the terms of one index field as a weighted dictionary for Lucene's suggesters. Each
 * term's weight is its number of documents, and numeric fields get their prefix coded terms turned
 * into decimal strings. The reader, field and progress reporter are only handed on to the
 * iterator.
 */
package org.quavatix.lucene

import org.apache.lucene.index.IndexReader
import org.apache.lucene.index.MultiFields
import org.apache.lucene.util.Bits
import org.apache.lucene.search.spell.Dictionary
import org.apache.lucene.search.suggest.InputIterator
import org.quavatix.setup.TaskReporter.TaskProgress

class WeightedLuceneDictionary : Dictionary {

  private val reader: IndexReader
  private val field: String
  private val hasNumericTerms: Boolean
  private val bits: Bits?
  private val taskProgress: TaskProgress?

  constructor(reader: IndexReader, field: String, hasNumericTerms: Boolean, bits: Bits?, taskProgress: TaskProgress?) {
    this.reader = reader
    this.field = field
    this.hasNumericTerms = hasNumericTerms
    this.bits = bits
    this.taskProgress = taskProgress
  }

  /**
   * @return An [InputIterator] over the terms of `field`, weighted by the number of their documents;
   * numeric terms are returned as decimal strings
   */
  override fun getEntryIterator(): InputIterator {
    // Merges the terms of every segment of the reader.
    val terms = MultiFields.getTerms(reader, field)
    if (terms != null) {
      val termsEnum = terms.iterator(null)
      if (termsEnum != null) return if (hasNumericTerms) NumericWeightedLuceneInputIterator(termsEnum, bits, taskProgress)
        else TextualWeightedLuceneInputIterator(termsEnum, bits, taskProgress)
    }
    // A missing field or enumeration yields an empty iterator rather than null.
    return InputIterator.EMPTY
  }

}
