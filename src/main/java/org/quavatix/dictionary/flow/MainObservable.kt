/*
 * Takes a KANJIDIC document id, inflates the kanji and stores its nanori, string, parts and
 * elements on the view. It then returns a stream of result pairs that restarts whenever the user
 * picks another aspect or query. The view fields must be set before that stream starts, because
 * AspectObservable and ResultsSwitcher read them.
 */
package org.quavatix.dictionary.flow

import org.quavatix.android.style.Style
import android.content.Context
import java.io.File
import org.quavatix.Pack
import org.quavatix.android.init.P
import org.quavatix.compress.decoders.CoreKanji
import org.quavatix.compress.decoders.CoreVisitorKanji
import org.quavatix.compress.decoders.SingleInflater
import org.quavatix.dictionary.search.I18nCompressedSearcher
import org.quavatix.dictionary.search.I18nResultEngine.Companion.InformableResults
import org.quavatix.i18n.I18n
import org.quavatix.queries.Listable
import rx.Observable
import rx.functions.Func1

internal class MainObservable(
        internal val view: KanjiView,
        internal val aspectObservable: AspectObservable,
        internal val searcher: I18nCompressedSearcher<Style>,
        internal val spartanEntertainmentFolder : File,
        internal val queryHeaders: List<CharSequence>,
        internal val context :Context) :
        Func1<Int, Observable<Pair<Observable<List<Listable>>, Observable<InformableResults>>>> {
    override fun call(docId: Int): Observable<Pair<Observable<List<Listable>>, Observable<InformableResults>>> {
        val kanji = CoreKanji()
        val kanjiInflater = SingleInflater(CoreVisitorKanji(), view.zipsIndex, Pack.KANJIDIC)
        // If inflation fails, the code throws, so the stream errors instead of showing an empty
        // screen.
        if (!kanjiInflater.inflate(kanji, docId, P.contentLanguages())) {
            throw Exception("can't uncompress document $docId")
        } else {
            view.nanoris = (0 until kanji.nanoriSize()).map {
                kanji.nanori(it).toString()
            }
            view.kanjiString = I18n.toString(kanji.codepoint)
            // Missing parts or elements are stored as empty strings, and AspectObservable treats
            // empty elements as having no query.
            view.kanjiParts = if (kanji.hasParts()) kanji.parts().toString() else ""
            view.kanjiElements = if (kanji.hasElements()) kanji.elements().toString() else ""
            // The current aspect and query are emitted first so the screen loads without waiting
            // for a selection. The DocIdPairer key holds a constant id, so repeats of the same
            // pair are dropped. switchMap drops the previous results when a new pair arrives.
            return view.aspectQuerySubject.startWith(
                    Observable.just(Pair(view.kanjiAspect, view.kanjiQuery)))
                    .distinctUntilChanged(DocIdPairer(docId))
                    .switchMap(ResultsSwitcher(this, kanji))
        }
    }
}
