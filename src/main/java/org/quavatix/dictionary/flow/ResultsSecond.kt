/*
 * Takes the InformableResults stream, which is the second half of a results pair, for callers that
 * need only that part.
 */
package org.quavatix.dictionary.flow

import org.quavatix.dictionary.search.I18nResultEngine.Companion.InformableResults
import org.quavatix.queries.Listable
import rx.Observable
import rx.functions.Func1

internal object ResultsSecond : Func1<Pair<Observable<List<Listable>>, Observable<InformableResults>>, Observable<InformableResults>> {
    override fun call(pair: Pair<Observable<List<Listable>>, Observable<InformableResults>>) = pair.second
}
