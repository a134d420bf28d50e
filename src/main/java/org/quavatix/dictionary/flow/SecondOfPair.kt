/*
 * Picks the informable-results stream out of a result pair, the counterpart of FirstOfPair for
 * code mapping over pairs.
 */
package org.quavatix.dictionary.flow

import org.quavatix.dictionary.search.I18nResultEngine.Companion.InformableResults
import org.quavatix.queries.Listable
import rx.Observable
import rx.functions.Func1

private object SecondOfPair : Func1<Pair<Observable<List<Listable>>, Observable<InformableResults>>, Observable<InformableResults>> {
    override fun call(pair: Pair<Observable<List<Listable>>, Observable<InformableResults>>): Observable<InformableResults> = pair.second
}
