/*
 * Picks the list-of-listables stream out of a result pair, so code mapping over pairs can keep
 * only the displayed items.
 */
package org.quavatix.dictionary.flow

import org.quavatix.dictionary.search.I18nResultEngine.Companion.InformableResults
import org.quavatix.queries.Listable
import rx.Observable
import rx.functions.Func1

private object FirstOfPair : Func1<Pair<Observable<List<Listable>>, Observable<InformableResults>>, Observable<List<Listable>>> {
    override fun call(pair: Pair<Observable<List<Listable>>, Observable<InformableResults>>): Observable<List<Listable>> = pair.first
}
