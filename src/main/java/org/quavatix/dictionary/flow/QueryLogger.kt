/*
 * Pass-through mapper that logs each query at error level and returns it unchanged, null included.
 */
package org.quavatix.dictionary.flow

import org.apache.lucene.search.Query
import org.quavatix.L
import rx.functions.Func1

internal val QueryLogger = Func1<Query?, Query?> {
    L.error("sent $it")
    it
}
