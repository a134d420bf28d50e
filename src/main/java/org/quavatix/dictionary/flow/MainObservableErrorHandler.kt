/*
 * Turns an error thrown while loading a kanji document into a fallback pair of single-item
 * Observables: an error Text row with the formatted exception, plus default InformableResults.
 */
package org.quavatix.dictionary.flow

import kotlin.Pair
import org.quavatix.android.format
import org.quavatix.dictionary.search.I18nResultEngine
import org.quavatix.queries.Listable
import org.quavatix.queries.Text
import org.quavatix.throwables.reportDevs
import rx.Observable
import rx.functions.Func1

internal class MainObservableErrorHandler(private val kanjiDocId: Int) :
    Func1<Throwable, Pair<Observable<List<Listable>>, Observable<I18nResultEngine.Companion.InformableResults>>> {
    override fun call(e: Throwable): Pair<Observable<List<Listable>>, Observable<I18nResultEngine.Companion.InformableResults>> {
        // The report is tagged with the document id before the fallback is built.
        e.reportDevs("kanji.onload $kanjiDocId")
        return Pair(
            Observable.just(listOf(Text(0L, 0f, "Error with the data \n${e.format()}"))),
            Observable.just(I18nResultEngine.Companion.InformableResults())
        )
    }

}
