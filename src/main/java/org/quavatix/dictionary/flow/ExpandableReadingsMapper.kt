/*
 * Turns one JMDICT hit into one expandable row for each reading form of the word that relates to
 * the kanji. The hit triple holds a document id, a score and the inflated entry. The id and score
 * are copied into every row, and each reading is formatted with the aspect's context, style and
 * folder.
 */
package org.quavatix.dictionary.flow

import org.quavatix.Pack
import org.quavatix.compress.Inflatable
import org.quavatix.compress.decoders.CoreWord
import org.quavatix.compress.decoders.toKebRebReadings
import org.quavatix.dictionary.flow.KanjiView.Companion.GROUP_ASPECT_CONTENT
import org.quavatix.dictionary.search.formatReadings
import org.quavatix.queries.ExpandableLucene
import rx.Observable
import rx.functions.Func1
import rx.lang.kotlin.toObservable

internal class ExpandableReadingsMapper(
        private val aspect: AspectObservable,
        private val kanjiString: String) :
        Func1<Triple<Int, Float, Inflatable>, Observable<ExpandableLucene>> {
    override fun call(inflated: Triple<Int, Float, Inflatable>): Observable<ExpandableLucene> {
        // The cast assumes that JMDICT hits inflate to CoreWord; any other type throws
        // ClassCastException.
        val word = inflated.third as CoreWord
        val readingTypes = word.toKebRebReadings(kanjiString)
        // A word with no matching readings yields an empty observable and adds no rows.
        return readingTypes.map {
            ExpandableLucene(
                    GROUP_ASPECT_CONTENT,
                    Pack.JMDICT_TYPE,
                    inflated.first,
                    inflated.second,
                    word.formatReadings(
                            aspect.context,
                            aspect.view.style,
                            aspect.spartanEntertainmentFolder,
                            it.first,
                            it.second))
        }.toObservable()
    }
}
