/*
 * Takes the second element of the results pair, the informable-results observable.
 * SearchResultsSelector takes the first.
 */
package org.quavatix.dictionary.flow

import org.quavatix.dictionary.search.I18nResultEngine
import org.quavatix.queries.Listable
import rx.Observable
import rx.functions.Func1

internal val SearchInformableSelector = Func1<Pair<Observable<List<Listable>>, Observable<I18nResultEngine.Companion.InformableResults>>, Observable<I18nResultEngine.Companion.InformableResults>> { it.second }
