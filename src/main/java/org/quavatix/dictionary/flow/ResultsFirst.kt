/*
 * Takes the list stream out of a results pair, so callers can switchMap or flatMap to the
 * listables alone.
 */
package org.quavatix.dictionary.flow

import org.quavatix.dictionary.search.I18nResultEngine.Companion.InformableResults
import org.quavatix.queries.Listable
import rx.Observable
import rx.functions.Func1

internal object ResultsFirst :
        Func1<Pair<Observable<List<Listable>>, Observable<InformableResults>>,
                Observable<List<Listable>>> {
    override fun call(
            pair: Pair<Observable<List<Listable>>, Observable<InformableResults>>) =
            pair.first
}
