/*
 * Groups the index, a lookup function that may return null for a key, and the suggester needed for
 * results.
 */
package org.quavatix.android.search

import org.apache.lucene.search.suggest.fst.WFSTCompletionLookup
import org.quavatix.lucene.ZipsIndexI18n
import org.quavatix.suggest.Suggester

data class I18nResultEngineConfig(val zipsIndex: ZipsIndexI18n,
                                  val lookups: (String) -> WFSTCompletionLookup?,
                                  val suggester: Suggester)
