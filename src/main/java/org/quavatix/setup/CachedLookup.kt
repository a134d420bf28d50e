/*
 * A completion lookup that also carries the blueprint string it was built from.
 */
package org.quavatix.setup

import org.apache.lucene.search.suggest.fst.WFSTCompletionLookup

class CachedLookup(val blueprint: String) : WFSTCompletionLookup()
