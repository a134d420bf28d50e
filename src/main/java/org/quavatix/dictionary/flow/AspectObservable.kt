/*
 * Turns a kanji string and a KanjiView aspect id into a stream of list rows for that aspect. Most
 * branches ask view.fetchAspect for a query and send it to the searcher against one dictionary
 * pack. Reading hits go through ExpandableReadingsMapper, nanori are formatted here into a single
 * text row, and elements become a character query. The code reads view state such as nanoris,
 * kanjiElements and style, which MainObservable fills in before ResultsSwitcher invokes this for
 * each selection.
 */
package org.quavatix.dictionary.flow

import org.quavatix.android.style.Style
import android.content.Context
import android.text.SpannableStringBuilder
import java.io.File
import org.quavatix.Pack
import org.quavatix.android.presenter.japaneseText
import org.quavatix.dictionary.flow.KanjiView.Companion.GROUP_ASPECT_CONTENT
import org.quavatix.dictionary.list.SimpleText
import org.quavatix.dictionary.search.I18nCompressedSearcher
import org.quavatix.i18n.I18n
import org.quavatix.i18n.LRE
import org.quavatix.i18n.LRM
import org.quavatix.i18n.PDF
import org.quavatix.i18n.RLE
import org.quavatix.i18n.RLM
import org.quavatix.i18n.appendBidiJpnSpace
import org.quavatix.i18n.isAppDirectionRtl
import org.quavatix.japanese.Japanese
import org.quavatix.japanese.TokenCollector
import org.quavatix.queries.Listable
import org.quavatix.throwables.unicodeSequence
import rx.Observable

internal class AspectObservable(
        internal val view: KanjiView,
        internal val searcher: I18nCompressedSearcher<Style>,
        internal val context: Context,
        internal val spartanEntertainmentFolder: File) :
        ((String, Int) -> Observable<Listable>) {

    @Suppress("LocalVariableName")
    override fun invoke(kanjiString: String, result: Int): Observable<Listable> {
        return when {
            // Reading hits are inflated rather than fetched as content because
            // ExpandableReadingsMapper needs the decoded word to split it into one row per
            // reading; the cast widens its ExpandableLucene items to Listable.
            result == view.YOMI -> {
                searcher.inflatableObservable(view.fetchAspect(kanjiString, result), Pack.JMDICT)
                        .flatMap(ExpandableReadingsMapper(this, kanjiString))
                        .cast(Listable::class.java)
            }
            // Parent and child aspects are relations between kanji, so they search KANJIDIC.
            result == view.PARENT || result == view.CHILD -> {
                searcher.contentObservable(
                        GROUP_ASPECT_CONTENT,
                        view.fetchAspect(kanjiString, result),
                        Pack.KANJIDIC)
            }
            // These aspects list words and phrases, so they search JMDICT.
            result == view.JUKUGO || result == view.YOJIJUKUGO || result == view.COMPVERB || result == view.KOTOWAZA -> {
                searcher.contentObservable(
                        GROUP_ASPECT_CONTENT,
                        view.fetchAspect(kanjiString, result),
                        Pack.JMDICT)
            }
            result == view.NANORI -> {
                // All nanori share one text row, which is child 0 of the aspect content group.
                val groupId = Listable.groupChildId(GROUP_ASPECT_CONTENT, 0)
                var i = 0
                val formatted = SpannableStringBuilder()
                // bidi marks keep the Japanese nanoris in their own direction inside the app's layout
                formatted.append(if (isAppDirectionRtl()) RLM else LRM)
                val isJapaneseRtl = !I18n.languagesDirectionality[I18n.JAPANESE_INT]
                // An embedding is opened only when the app's direction differs from the direction
                // used for Japanese; the PDF below closes it under the same test, so the marks
                // stay balanced.
                if (isAppDirectionRtl() != isJapaneseRtl) {
                    formatted.append(
                            if (isJapaneseRtl) RLE else LRE)
                }
                val dummy = TokenCollector()
                view.nanoris.forEach {
                    // The separator goes only between entries, so three nanori get two spaces and
                    // a single nanori gets none.
                    if (i != 0) {
                        formatted.appendBidiJpnSpace()
                    }
                    dummy.collector.clear()
                    formatted.japaneseText(
                            view.style,
                            it,
                            view.style.default,
                            view.style.annotation,
                            TokenCollector())
                    i++
                }
                if (isAppDirectionRtl() != isJapaneseRtl) {
                    formatted.append(PDF)
                }
                formatted.append(if (isAppDirectionRtl()) RLM else LRM)


                Observable.just(SimpleText(groupId, formatted))
            }
            result == view.ELEMENT -> {
                // Empty elements give no rows, rather than a query with an empty OR group.
                if (view.kanjiElements == "") {
                    Observable.empty<Listable>()
                } else {
                    // Each item of the elements' code point sequence becomes one OR term, so items
                    // a and b give CHAR + ":(a OR b)".
                    searcher.contentObservable(
                            GROUP_ASPECT_CONTENT,
                            Japanese.CHAR + ":"
                                    + view.kanjiElements.unicodeSequence().joinToString(
                                    " OR ", "(", ")"),
                            Pack.KANJIDIC)
                }
            }
            else -> throw Exception("not implemented yet $result")
        }
    }
}
