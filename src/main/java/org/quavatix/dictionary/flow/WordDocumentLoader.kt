/*
 * Inflates a dictionary word by document id, derives its readings and meanings, and returns a
 * result stream rebuilt whenever the selected reading or query tab changes. Each selection merges
 * header, meta, meanings, query selector, kanji and content widgets for the view's result engine,
 * and is written back onto the view so the widget callbacks emit later selections through
 * readingQuery.
 */
package org.quavatix.dictionary.flow

import org.quavatix.android.style.Style
import android.content.Context
import org.quavatix.Features
import org.quavatix.Pack
import org.quavatix.android.init.P
import org.quavatix.android.purchases.Skus
import org.quavatix.android.rx.listenableEvents
import org.quavatix.compress.decoders.CoreVisitorWord
import org.quavatix.compress.decoders.CoreWord
import org.quavatix.compress.decoders.SingleInflater
import org.quavatix.dictionary.search.I18nCompressedSearcher
import org.quavatix.dictionary.search.I18nResultEngine.Companion.InformableResults
import org.quavatix.dictionary.widget.QueryWidget
import org.quavatix.dictionary.widget.WordReadingsWidget
import org.quavatix.japanese.computeReadings
import org.quavatix.queries.Listable
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import java.io.File

// Loads the word document and builds the results for the selected reading and query
internal class WordDocumentLoader(private val view: WordView,
                                 private val spartanEntertainmentFolder: File,
                                 private val searcher: I18nCompressedSearcher<Style>,
                                 private val context: Context) : Func1<Int, Observable<Pair<Observable<List<Listable>>, Observable<InformableResults>>>> {

    override fun call(docId: Int): Observable<Pair<Observable<List<Listable>>, Observable<InformableResults>>> {

        val word = CoreWord()
        val visitor = SingleInflater(CoreVisitorWord(), view.zipsIndex, Pack.JMDICT)
        // A failed inflate throws straight out of call, before any stream is built.
        if (!visitor.inflate(word, docId, P.contentLanguages())) {
            throw Exception("can't uncompress document " + docId)
        }

        // Readings are also stored on the view; an empty list short-circuits to the engine's empty
        // results below.
        val readings = word.computeReadings().also { view.readings = it }
        val meanings = with(WordView) { word.computeMeanings(view.style, spartanEntertainmentFolder) }

        val wordReading = view.wordReading
        val emptyResults = if (readings.isEmpty()) view.resultEngine.emptyResults() else {

            // The stored reading index is clamped so the first emission is valid: with 2 readings,
            // a saved index of 3 or -1 starts at 0, paired with the saved query.
            val searchQueryObservable = view.readingQuerySubject.startWith(Observable.just(Pair(if (wordReading < 0 || wordReading >= readings.size) 0 else wordReading, view.wordQuery)))
            // The key's docId is fixed, so only a change of (reading, query) passes; reselecting
            // the same pair does not rebuild.
            val searchQueryValidObservable = searchQueryObservable.distinctUntilChanged { Pair(docId, it) }

            // switchMap drops the widget stream of the previous selection as soon as a new one
            // arrives.
            searchQueryValidObservable.switchMap { (readingIndex, wordQuery) ->

                view.wordReading = readingIndex
                view.wordQuery = wordQuery

                val header = Observable.just(WordReadingsWidget(
                        WordView.GROUP_HEADER,
                        view.style,
                        readings,
                        { view.readingQuery(it, view.wordQuery) },
                        view.wordReading))

                val meta = view.metaObservable(readings, readingIndex)

                val queryWidget = Observable.from(meanings)

                val configurationWidget = Observable.just(QueryWidget(Features.WORD_SCREEN_QUERY,
                        WordView.GROUP_WIDGET,
                        WordView.queryHeaders,
                        view.style,
                        { view.readingQuery(view.wordReading, it) },
                        view.wordQuery))

                val kanjiWidget = searcher.contentObservable(WordView.GROUP_KANJI, view.fetchQuery(readings, readingIndex, -1), Pack.KANJIDIC)

                val contentQuery = view.fetchQuery(readings, readingIndex, wordQuery)
                // Query 0 maps to JMDICT and 1 to TATOEBA; any other value throws inside
                // switchMap, ending the stream with an error.
                val contentIndex = when (wordQuery) {
                    0 -> Pack.JMDICT
                    1 -> Pack.TATOEBA
                    else -> throw Exception("not implemented yet")
                }
                val contentWidget = searcher.infiniteContentObservable(WordView.GROUP_CONTENT, contentQuery, contentIndex, view.mainScrollListener)

                val allWidgets = Observable.merge(header, meta, queryWidget, configurationWidget, kanjiWidget, contentWidget)
                // The merged widgets are cached so the engine's subscribers share one upstream
                // subscription, and each list it produces is sorted with
                // Listable.GROUP_CHILD_SCORE_TYPE_SORTER.
                view.resultEngine.results(context, Skus.isUnlocked(), allWidgets.cache(), view.listenableEvents().subscribeOn(AndroidSchedulers.mainThread())) { it.sortedWith(Listable.GROUP_CHILD_SCORE_TYPE_SORTER) }
            }

        }

        return emptyResults
    }
}
