/*
 * Gets field's lookup from thisSize, casts it to WFSTCompletionLookup and returns its count as
 * Int.
 */
package org.quavatix.dictionary

import org.apache.lucene.search.suggest.fst.WFSTCompletionLookup

internal class SizeOf(private val thisSize: (String) -> Any, private val field: String) :
    () -> Int {
  override fun invoke() = (thisSize(field) as WFSTCompletionLookup).count.toInt()
}
