/*
 * Builds the whole list for one aspect and query selection on the kanji screen. Fixed header rows
 * come first, then the aspect rows and query rows interleaved as they arrive, then an optional
 * synonym, antonym and look-alike row. The combined stream is cached and passed to the view's
 * result engine, together with the view's events and the SortByScoreType ordering. MainObservable
 * reaches this through switchMap, so each new selection replaces the previous stream.
 */
package org.quavatix.dictionary.flow

import org.quavatix.Features
import org.quavatix.Pack
import org.quavatix.android.purchases.Skus
import org.quavatix.android.rx.listenableEvents
import org.quavatix.compress.decoders.CoreKanji
import org.quavatix.dictionary.flow.KanjiView.Companion.GROUP_ASPECT_WIDGET
import org.quavatix.dictionary.flow.KanjiView.Companion.GROUP_HEADER
import org.quavatix.dictionary.flow.KanjiView.Companion.GROUP_MEANING
import org.quavatix.dictionary.flow.KanjiView.Companion.GROUP_QUERY_CONTENT
import org.quavatix.dictionary.flow.KanjiView.Companion.GROUP_QUERY_WIDGET
import org.quavatix.dictionary.flow.KanjiView.Companion.GROUP_READING
import org.quavatix.dictionary.list.SimpleText
import org.quavatix.dictionary.processMeanings
import org.quavatix.dictionary.processReadings
import org.quavatix.dictionary.search.I18nResultEngine.Companion.InformableResults
import org.quavatix.dictionary.synonymAntonymLookAlike
import org.quavatix.dictionary.widget.KanjiAspectWidget
import org.quavatix.dictionary.widget.KanjiWidget
import org.quavatix.dictionary.widget.QueryWidget
import org.quavatix.queries.FingerableText
import org.quavatix.queries.Listable
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

internal class ResultsSwitcher(
        val outer: MainObservable, val kanji: CoreKanji) :
        Func1<Pair<Int, Int>,
                Observable<Pair<Observable<List<Listable>>, Observable<InformableResults>>>> {

    override fun call(pair: Pair<Int, Int>): Observable<Pair<Observable<List<Listable>>, Observable<InformableResults>>> {
        val result = pair.first
        val query = pair.second

        // Saving the selection on the view keeps it current for the two widgets below, which show
        // it as their chosen item, and for MainObservable's startWith the next time it builds the
        // stream.
        outer.view.kanjiAspect = result
        outer.view.kanjiQuery = query
        val aspectSubject =
                outer.aspectObservable(outer.view.kanjiString, result)
        // merge interleaves aspect rows and query rows in arrival order, so their relative order
        // is not fixed here; ordering is left to the engine and SortByScoreType.
        val mainItems = Observable.merge(
                aspectSubject,
                outer.searcher.infiniteContentObservable(
                        GROUP_QUERY_CONTENT,
                        outer.view.fetchQuery(query),
                        when (query) {
                            // The query id picks the pack: words search JMDICT, sentences search
                            // TATOEBA and similar shapes search KANJIDIC.
                            outer.view.QUERY_WORDS_WITH_KANJI -> Pack.JMDICT
                            outer.view.QUERY_SENTENCES_WITH_KANJI -> Pack.TATOEBA
                            outer.view.QUERY_KANJI_WITH_SIMILAR_SHAPE -> Pack.KANJIDIC
                            else -> throw Exception("not implemented yet $query")
                        },
                        outer.view.mainScrollListener))
                .startWith(
                        Observable.just(
                                KanjiWidget(GROUP_HEADER, kanji, outer.view.style),
                                SimpleText(
                                        Listable.groupChildId(GROUP_READING, 0),
                                        kanji.processReadings(outer.view.style)),
                                SimpleText(
                                        Listable.groupChildId(GROUP_MEANING, 0),
                                        kanji.processMeanings(outer.spartanEntertainmentFolder)),
                                KanjiAspectWidget(
                                        Features.KANJI_SCREEN_ASPECT,
                                        GROUP_ASPECT_WIDGET,
                                        outer.view.idToLabels,
                                        outer.view.style,
                                        { v ->
                                            outer.view.aspect(v)
                                        },
                                        outer.view.kanjiAspect),
                                QueryWidget(
                                        Features.KANJI_SCREEN_QUERY,
                                        GROUP_QUERY_WIDGET,
                                        outer.queryHeaders,
                                        outer.view.style,
                                        { v ->
                                            outer.view.query(v)
                                        },
                                        outer.view.kanjiQuery)))
                .concatWith(
                        if (Skus.isUnlocked() &&
                                (kanji.hasAlikes() ||
                                        kanji.hasAntonyms() ||
                                        kanji.hasSynonyms())) {
                            // This extra row needs the unlocked state and at least one alike,
                            // antonym or synonym. It is child 1 of the header group with score 0.
                            Observable.just(
                                    FingerableText(
                                            Listable.groupChildId(GROUP_HEADER, 1),
                                            0f,
                                            kanji.synonymAntonymLookAlike(outer.view.style,
                                                    outer.view.zipsIndex)))
                        } else {
                            // Otherwise nothing is appended, and the list ends with the merged
                            // aspect and query rows.
                            Observable.empty()
                        })

        // cache lets the engine subscribe more than once without running the searches again; the
        // view's events are subscribed on the Android main thread.
        return outer.view.resultEngine.results(
                outer.context,
                Skus.isUnlocked(),
                mainItems.cache(),
                outer.view.listenableEvents().subscribeOn(AndroidSchedulers.mainThread()),
                SortByScoreType)
    }
}
