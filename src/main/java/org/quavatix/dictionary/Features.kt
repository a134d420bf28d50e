package org.quavatix.dictionary

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle
import org.apache.lucene.index.Term
import org.apache.lucene.search.TermQuery
import org.apache.lucene.search.suggest.fst.WFSTCompletionLookup
import org.quavatix.Pack
import org.quavatix.android.init.P
import org.quavatix.android.loc
import org.quavatix.android.style.Style
import org.quavatix.compress.decoders.CoreKanji
import org.quavatix.compress.decoders.CoreVisitorKanji
import org.quavatix.compress.decoders.SingleInflater
import org.quavatix.japanese.dictionary.R
import org.quavatix.lucene.ZipsIndex
import rx.Observable
import java.io.File

/**
 * The rows of the features dialog (the search fields, free ones under a free header, the others
 * under a premium header) and of the stats dialog (the size of the data folder, then the number of
 * distinct terms of each field the suggestions were built with).
 */
class Features(
        private val context: Context,
        private val isPremium: Boolean,
        private val zipsIndex: ZipsIndex,
        private val folder: File,
        private val lookups: (String) -> WFSTCompletionLookup,
        val style: Style) {

    /** isHeader is HEADER_NONE for a row; ids order the rows and tell free rows from paid ones. */
    class Feature(val id: Long, val charSequence: CharSequence, val isHeader: Int)

    /** Localized field names (fields merged into one suggester share its name, once), sorted, each with its field. */
    private fun fields(fields: Collection<String>): List<Pair<String, String>> = fields
            .map { Japanese.mergedfieldToLocalized(context, org.quavatix.japanese.Japanese.mergedFields[it] ?: it, Japanese.mergedFieldSet).toString() to it }
            .distinctBy { it.first }
            .sortedWith(FirstStringComparator())

    private fun text(vararg pairs: Pair<CharSequence, CharacterStyle>) = pairs.fold(SpannableStringBuilder(), SpanPair)

    /** Rows known at once: the field lists of the features dialog, the folder size of the stats dialog. */
    fun precomputed(hasFeatures: Boolean): List<Feature> = if (hasFeatures) {
        val fields = fields(org.quavatix.japanese.Japanese.suggestedFields)
        val free = fields.filter { it.second in org.quavatix.japanese.Japanese.freeFields }
        val paid = fields.filterNot { it.second in org.quavatix.japanese.Japanese.freeFields }
        listOf(Feature(FREE, text(context.loc(R.string.free) to style.free), HEADER_FREE)) +
                free.mapIndexed { i, pair -> Feature(FREE + 1 + i, text(pair.first to style.main), HEADER_NONE) } +
                Feature(PREMIUM, text(context.loc(R.string.premiumFeatures) to style.main), HEADER_PREMIUM) +
                paid.mapIndexed { i, pair -> Feature(PREMIUM + 1 + i, text(pair.first to style.main), HEADER_NONE) }
    } else {
        val megabytes = folder.walkTopDown().filter { it.isFile }.sumOf { it.length() } / (1024.0 * 1024.0)
        listOf(Feature(FREE, text(context.loc(R.string.refStorage) to style.main, " " to style.default,
                context.loc(R.string.xmbytes, megabytes) to style.kanji), HEADER_NONE))
    }.sortedWith(PrecomputedIdComparator1())

    /** Rows computed from the data: in the stats dialog, one count per field this user's data holds. */
    fun observable(hasFeatures: Boolean): Observable<Feature> = if (hasFeatures) Observable.empty() else
        Observable.from(fields(org.quavatix.japanese.Japanese.suggestedFields.filter { isPremium || it in org.quavatix.japanese.Japanese.freeFields }).withIndex())
                .concatMap { (i, pair) ->
                    // a field that was not built for these languages has no lookup: it gets no row
                    Observable.fromCallable { SizeOf(lookups, pair.second)() }.onErrorResumeNext(Observable.empty())
                            .map { count -> Feature(FREE + 1 + i, text(pair.first to style.main, " " to style.default, count.toString() to style.kanji), HEADER_NONE) }
                }

    companion object {
        const val HEADER_NONE = 0
        const val HEADER_FREE = 1
        const val HEADER_PREMIUM = 2
        private const val FREE = 0L
        private const val PREMIUM = 1000L

        /** Rows below the premium header open the buy dialog. */
        fun free(id: Long) = id < PREMIUM

        /** The kanji that the query (field:term) finds first, read from the KANJIDIC pack. */
        fun kanji(zipsIndex: ZipsIndex, query: String): CoreKanji {
            val (field, term) = query.split(':', limit = 2)
            val topDocs = zipsIndex.indexSearcher.search(TermQuery(Term(field, term)), zipsIndex.filter(Pack.KANJIDIC), 1)
            val kanji = CoreKanji()
            if (topDocs.totalHits == 0 || !SingleInflater(CoreVisitorKanji(), zipsIndex, Pack.KANJIDIC).inflate(kanji, topDocs.scoreDocs[0].doc, P.contentLanguages()))
                throw Exception("no kanji for $query")
            return kanji
        }
    }
}
