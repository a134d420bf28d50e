/*
 * Takes the first element of the results pair, the listable results observable, and drops the
 * informable one.
 */
package org.quavatix.dictionary.flow

import org.quavatix.dictionary.search.I18nResultEngine
import org.quavatix.queries.Listable
import rx.Observable
import rx.functions.Func1

internal val SearchResultsSelector = Func1<Pair<Observable<List<Listable>>, Observable<I18nResultEngine.Companion.InformableResults>>, Observable<List<Listable>>> { it.first }
