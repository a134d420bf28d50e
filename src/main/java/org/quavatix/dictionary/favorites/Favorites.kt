/*
 * Adapts the shared favorites store to dictionary shortcuts. It serializes kanji, word, grammar
 * and search shortcuts to JSON by type tag and picks a display color for each item type. It also
 * turns a favorite into a screen to open: search and analysis shortcuts open at once, while the
 * other kinds are looked up in the Lucene index on an IO thread, restricted to the matching pack.
 * The entry screen opens only on exactly one hit, otherwise a search screen built from the same
 * fields opens. drawerFavorites flattens the stored list for the drawer, dropping group-end
 * markers and giving each group start the number of visible rows it spans.
 */
package org.quavatix.dictionary.favorites

import android.content.Context
import android.text.style.ForegroundColorSpan

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

import org.apache.lucene.index.Term
import org.apache.lucene.search.BooleanClause
import org.apache.lucene.search.BooleanQuery
import org.apache.lucene.search.Filter
import org.apache.lucene.search.Query
import org.apache.lucene.search.TermQuery
import org.apache.lucene.search.TopScoreDocCollector
import org.quavatix.Pack
import org.quavatix.android.goToScreenFor
import org.quavatix.android.favorites.FavoriteDrawerable
import org.quavatix.android.style.Style
import org.quavatix.dictionary.drawer.JapaneseDrawer
import org.quavatix.dictionary.navigation.KeyJapaneseAnalysis
import org.quavatix.dictionary.navigation.KeyJapaneseGrammar
import org.quavatix.dictionary.navigation.KeyJapaneseKanji
import org.quavatix.dictionary.navigation.KeyJapaneseSearch
import org.quavatix.dictionary.navigation.KeyJapaneseWord
import org.quavatix.favorites.GROUP
import org.quavatix.favorites.GROUP_END
import org.quavatix.favorites.ItemBase
import org.quavatix.favorites.ItemGroupEnd
import org.quavatix.favorites.ItemGroupStart
import org.quavatix.favorites.ItemShortcut
import org.quavatix.japanese.Japanese
import org.quavatix.lucene.ZipsIndex
import org.quavatix.lucene.search
import org.quavatix.suggest.Optimizable
import org.quavatix.throwables.reportDevs
import org.quavatix.throwables.safeGet

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object Favorites : org.quavatix.android.favorites.Favorites({ f, r -> migrate(f as Favorites, r) }) {
	// defining how shortcut must be stored
	override fun jsonToShortcut(reader : JsonReader, type : Int) : Any =
		when (type) {
			// The type tag stored with the shortcut selects the reader; unknown tags fall through
			// to the base class.
			KANJI -> KanjiShortcut.fromJson(reader)
			WORD -> WordShortcut.fromJson(reader)
			GRAMMAR -> GrammarShortcut.fromJson(reader)
			SEARCH -> SearchShortcut.fromJson(reader)
			else -> super.jsonToShortcut(reader, type)
		}
	// Must mirror jsonToShortcut, so every class written here has a branch there that reads it
	// back.
	override fun shortcutToJson(writer : JsonWriter, shortcut : Any) =
		when (shortcut) {
			is KanjiShortcut -> shortcut.toJson(writer)
			is WordShortcut -> shortcut.toJson(writer)
			is GrammarShortcut -> shortcut.toJson(writer)
			is SearchShortcut -> shortcut.toJson(writer)
			else -> super.shortcutToJson(writer, shortcut)
		}

	// style
	override fun style(item: ItemBase, style : Style): ForegroundColorSpan = when (item.type) {
		// Group starts and ends share the misc color; analysis items below reuse the grammar
		// color.
		GROUP -> style.misc
		GROUP_END -> style.misc

		KANJI -> style.kanji
		WORD -> style.word
		GRAMMAR -> style.grammar
		ANALYSIS -> style.grammar
		SEARCH -> style.main
		else -> super.style(item, style)
	}

	// giving query and filter to goto last layer of search
	fun optimizableFrom(item: Any): Optimizable =
		when(item) {
			is KanjiShortcut -> Optimizable.builder(item.kanji, 0).apply {
				// The whole kanji string becomes one span on the CHAR field, starting at offset 0.
				add(0, item.kanji.length, setOf(Japanese.CHAR), emptyList())
			}.build()
			is GrammarShortcut -> Optimizable.builder(item.romanTitle, 0).apply {
				add(0, item.romanTitle.length, setOf(Japanese.GRAM), emptyList())
			}.build()
			is WordShortcut -> (if (item.keb == "") Optimizable.builder(item.reb, 0).apply {
					add(0, item.reb.length, setOf(Japanese.REB), emptyList())
				} else Optimizable.builder(item.reb + " " + item.keb, 0).apply {
					add(0, item.reb.length, setOf(Japanese.REB), emptyList())
					// The text is reb, a space, then keb: a reb of 4 characters and a keb of 2
					// give span 0..4 on REB and 5..7 on KEB, skipping the space at 4.
					add(item.reb.length + 1, item.reb.length + 1 + item.keb.length, setOf(Japanese.KEB), emptyList())
				}).build()
			is SearchShortcut -> item.optimizable
			else -> throw Exception("unsupported item $item")
		}
	// Returns null for any other kind, such as search shortcuts; jump reaches it only with
	// non-search, non-analysis data.
	fun queryFrom(item: Any): Query? = when(item) {
		is KanjiShortcut -> TermQuery(Term(Japanese.CHAR, item.kanji))
		is GrammarShortcut -> TermQuery(Term(Japanese.GRAM, item.romanTitle))
		is WordShortcut -> if (item.keb == "") TermQuery(Term(Japanese.REB, item.reb)) else
				BooleanQuery().apply {
					// Both clauses are MUST, so only entries with this exact reb and keb pair
					// match.
					add(BooleanClause(TermQuery(Term(Japanese.REB, item.reb)), BooleanClause.Occur.MUST))
					add(BooleanClause(TermQuery(Term(Japanese.KEB, item.keb)), BooleanClause.Occur.MUST))
				}
		else -> null
	}
	// Any other type throws, and inside jump that error is reported and the jump silently does
	// nothing.
	fun filterFrom(zipsIndex: ZipsIndex, item : ItemBase) : Filter = zipsIndex.filter(*arrayOf(
			when (item.type) {
				KANJI -> Pack.KANJIDIC
				WORD -> Pack.JMDICT
				GRAMMAR -> Pack.JGRAM
				else -> throw Exception("bad favorite $item")
			}
	))

	// defining how to jump
	fun jump(context: Context, zipsIndex: ZipsIndex, item: ItemShortcut) {
		// Copied to a local so the when branches can smart-cast it.
		val data = item.data
		when (data) {
			is SearchShortcut -> context.goToScreenFor(KeyJapaneseSearch(data.optimizable.toMoshi()))
			is AnalysisShortcut -> context.goToScreenFor(KeyJapaneseAnalysis(data.text))
			else -> Observable.just(TopScoreDocCollector.create(2, false))
					.map {
						// The collector keeps at most 2 top hits, while totalHits still counts
						// every match.
						it.search(zipsIndex.indexSearcher, queryFrom(data), filterFrom(zipsIndex, item))
						val topDocs = if (it == null) null else it.topDocs()
						// without a single exact hit, fall back to a search screen
						if (it == null || topDocs == null || topDocs.totalHits !=  1)
							// Zero or several hits open a search built from the same fields the
							// query used.
							KeyJapaneseSearch(optimizableFrom(data).toMoshi())
						else when (item.type) {
							// The single hit's Lucene document number identifies the entry to
							// open.
							KANJI -> KeyJapaneseKanji(topDocs.scoreDocs[0].doc)
							WORD -> KeyJapaneseWord(topDocs.scoreDocs[0].doc)
							GRAMMAR -> KeyJapaneseGrammar(topDocs.scoreDocs[0].doc)
							else -> throw Exception("bad type $item")
						}
					}?.subscribeOn(Schedulers.io())
					?.observeOn(AndroidSchedulers.mainThread())
					?.onErrorResumeNext { e -> e.reportDevs("Favorites jump"); Observable.just(null) }
					?.subscribe { it ?. let { context.goToScreenFor(it) } }
		}
	}

	// storing folders to show them properly
	fun drawerFavorites() : List<FavoriteDrawerable> = safeGet {
		// When safeGet yields null, the drawer gets an empty list.
		mutableListOf<FavoriteDrawerable>().apply {
			// we create a list of this size, it contains a growing int corresponding to amount of closing before this item
			val all = fromPersistantStorage()
					.withIndex()

			// Running count of end markers up to and including each position: [Start, A, End, B]
			// gives [0, 0, 1, 1].
			val endGroups = all
					.map { if (it.value is ItemGroupEnd) 1 else 0 }
					.let { closings ->
						var sum = 0
						ArrayList<Int>().apply {
							for (i in 0 until closings.size) {
								sum += closings[i]
								add(sum)
							}
						}
					}
			// Lets a group start find the list position of its end marker; if two items compare
			// equal, the later one wins.
			val index = all.associateBy { a -> a.value }

			// Positions passed on are 1-based in the full list, end markers included. A group's
			// span subtracts the end markers inside it: with [S1, S2, A, E2, E1] and counts [0, 0,
			// 0, 1, 2], S1 gets 4 - 0 + 1 - 2 + 0 = 3 rows (S1, S2, A). A start whose end marker
			// is absent throws with a dump of the list.
			val dashAll = all.filter { it.value !is ItemGroupEnd }.map { item ->
						FavoriteDrawerable(
								JapaneseDrawer.FAVORITES,
								item.index + 1,
								item.value,
								item.value.depth,
								(when(item.value) {
									is ItemGroupStart ->
										index[(item.value as ItemGroupStart).groupEnd]?.let { g ->
											g.index - item.index + 1 - endGroups[g.index] + endGroups[item.index]
										} ?: throw Exception("pb with $item ${item.value} ${(item.value as ItemGroupStart).groupEnd} $index \n" + all.map{ v -> Pair(v.index, v.value.toString()) }.joinToString(", "))
									else -> 1
								} ))
					}

			addAll(dashAll)
		}
	} ?: emptyList()
}
