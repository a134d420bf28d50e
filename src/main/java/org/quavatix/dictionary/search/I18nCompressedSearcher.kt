/*
 * Runs Lucene searches over a zipped dictionary index and emits the hit documents as RxJava
 * Observables, with the searching done on the io scheduler. A query string is parsed into a Lucene
 * Query and a constraint string becomes a Filter, and each search collects up to 30 hits. When a
 * cache is given, hits already in it are rebuilt with the new process id and score and emitted
 * first, while the other hits are inflated from the index and converted, and failed ones are
 * dropped. The infinite variant pages through results by searching after the last hit of the
 * previous page each time the list scrolls. A third path emits raw inflated documents with their
 * doc id and score.
 */
package org.quavatix.dictionary.search

import java.io.File
import java.util.concurrent.atomic.AtomicReference

import org.apache.lucene.search.Filter
import org.apache.lucene.search.Query
import org.apache.lucene.search.ScoreDoc
import org.apache.lucene.search.TopDocs
import org.apache.lucene.search.TopScoreDocCollector
import org.quavatix.L
import org.quavatix.Pack
import org.quavatix.android.DumbJapaneseParser
import org.quavatix.android.info.ProvideCoreStyle
import org.quavatix.android.info.ProvideGrammarStyle
import org.quavatix.android.info.ProvideInfoStyle
import org.quavatix.android.info.ProvideKanjiStyle
import org.quavatix.android.info.ProvideScoreStyle
import org.quavatix.android.info.ProvideWordStyle
import org.quavatix.android.presenter.InfiniteOnScrollListener
import org.quavatix.android.rx.updates
import org.quavatix.android.spanned.FastTokenCollector
import org.quavatix.compress.Inflatable
import org.quavatix.compress.decoders.CoreInflater
import org.quavatix.i18n.japanese.PreferenceForJapaneseChars
import org.quavatix.lucene.ZipsIndexI18n
import org.quavatix.lucene.search
import org.quavatix.queries.HeaderableLucene
import org.quavatix.queries.Listable
import org.quavatix.queries.ListableLucene
import org.quavatix.queries.ListableLuceneCache
import org.quavatix.queries.MarkedLucene
import org.quavatix.throwables.safeGet

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.filterNotNull
import rx.schedulers.Schedulers

/**
 * The style must satisfy every listed style interface, because it is passed to each conversion.
 * updateTotalHits is called only by the infinite search, once per page.
 */
class I18nCompressedSearcher<T>(val zipsIndex: ZipsIndexI18n,
                                val cache: ListableLuceneCache?,
                                val style: T,
                                val spartanEntertainmentFolder: File,
                                val isPremium: Boolean,
                                val updateTotalHits:(Int) -> Unit
) where T : ProvideCoreStyle, T : ProvideKanjiStyle, T : ProvideWordStyle, T : ProvideGrammarStyle, T : PreferenceForJapaneseChars, T: ProvideInfoStyle, T : ProvideScoreStyle {
  /**
   * The languages are copied once here and the same array is passed to every inflate call.
   */
  private val languagesArray : Array<String> = zipsIndex.languages.toTypedArray()
  /**
   * Serves as the hit count for the one-shot searches and as the page size for each
   * infinite-search page.
   */
  private val LIMIT = 30
  /**
   * Stands in for a failed page search, so that page emits nothing and reports 0 total hits.
   */
  val emptyTopDocs = TopDocs(0, arrayOf<ScoreDoc>(), 0f)

  /**
   * Callers treat a null result as no query and return an empty Observable.
   */
  private fun toJapaneseDictionaryQuery(query: String): Query? {
    return safeGet {
      DumbJapaneseParser.toDumbQuery(query)
    }
  }

  fun contentObservable(processId: Int, query: String, constraint: String) : Observable<Listable> {
    return contentObservable(processId, toJapaneseDictionaryQuery(query), zipsIndex.filter(constraint))
  }

  /**
   * One token collector and one inflater are created per call and shared by every conversion in
   * this stream.
   */
  private fun contentObservable(processId: Int, query: Query?, filter: Filter) : Observable<Listable> {
    if (query == null) return Observable.empty()
    val tokenCollector = FastTokenCollector()
    val coreInflater = CoreInflater(zipsIndex)
    return Observable.just(Unit)
        .observeOn(Schedulers.io())
        .flatMap {
          val collector = TopScoreDocCollector.create(LIMIT, null, false)
          collector.search(zipsIndex.indexSearcher, query, filter)
          val scoreDocs = collector.topDocs().scoreDocs
          var (todo, done) = if (cache == null) Pair(scoreDocs.toList(), listOf<Listable>())
                            else synchronized(cache) {
                               Pair(scoreDocs.filter {
                                 cache.get(it.doc) == null
                               }, scoreDocs.map { cache.get(it.doc)?.recycle(processId, it.score) }.filterNotNull())
                              }
          return@flatMap Observable.from(done)
              .concatWith(Observable.from(todo)
                  .map {
                    return@map safeGet {
                      val inflatable = coreInflater.inflate(it.doc, languagesArray)
                      // A document that inflates to null is dropped by the filterNotNull below.
                      if (inflatable == null) return@safeGet null
                      return@safeGet inflatable.toListableLucene(processId, style, spartanEntertainmentFolder, isPremium, it.score, it.doc, tokenCollector)
                    }
                  }
                  .filterNotNull())
        }
  }

  /**
   * Rebuilds a cached row with the caller's process id (passed as type) and the new score, keeping
   * its doc id, text and header. Kanjidic rows are always cast to HeaderableLucene, but JMdict
   * rows take this branch only if they already are one.
   */
  fun ListableLucene.recycle(type: Int, score: Float) : Listable {
    return when {
      this.docType() == Pack.KANJIDIC_TYPE -> {
        val me = this as HeaderableLucene
        HeaderableLucene(type, Pack.KANJIDIC_TYPE, docId(), score, charSequence, me.header)
      }
      this.docType() == Pack.JMDICT_TYPE && this is HeaderableLucene -> {
        HeaderableLucene(type, Pack.JMDICT_TYPE, docId(), score, charSequence, this.header, this.caption)
      }
      // Tatoeba and JGram rows carry no header, so only the text is kept.
      this.docType() == Pack.TATOEBA_TYPE -> MarkedLucene(type, Pack.TATOEBA_TYPE, docId(), score, charSequence)
      this.docType() == Pack.JGRAM_TYPE -> MarkedLucene(type, Pack.JGRAM_TYPE, docId(), score, charSequence)
      else -> throw Exception("Bad inflatable type, should not happen ${this}")
    }
  }

  fun infiniteContentObservable(processId: Int, query: String, constraint: String, infiniteOnScrollListener : InfiniteOnScrollListener) : Observable<Listable> {
    return infiniteContentObservable(processId, toJapaneseDictionaryQuery(query), zipsIndex.filter(constraint), infiniteOnScrollListener)
  }

  fun infiniteContentObservable(processId: Int, query: Query?, filter: Filter?, infiniteOnScrollListener : InfiniteOnScrollListener) : Observable<Listable> {
    if (query == null) return Observable.empty()
    val tokenCollector = FastTokenCollector()
    val coreInflater = CoreInflater(zipsIndex)
    // last scoreDoc of the previous page, the next page is searched after it
    val atomicScoreDoc = AtomicReference<ScoreDoc?>(null)
    // The scroll-update subscription and its distinct check run on the main thread. Only the page
    // searches move to io.
    return Observable.just(Unit)
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap {
          // scroll updates only trigger a new search once the last scoreDoc has changed
          return@flatMap infiniteOnScrollListener.updates().startWith(0).map {
            return@map atomicScoreDoc.get()
          }
              .distinct {
                Pair(it?.doc, it?.score)
              }
        }
        .observeOn(Schedulers.io())
        .concatMap {
          val topDocs = try {
            // A null ScoreDoc means the first page. After that, searchAfter continues past the
            // previous page's last hit.
            if (it == null) zipsIndex.indexSearcher.search(query, filter, LIMIT)
            else zipsIndex.indexSearcher.searchAfter(it, query, filter, LIMIT)
          } catch (e: Throwable) {
            L.error("infinite content observable kaboom", e)
            emptyTopDocs
          }

          var (todo, done) = if (cache == null) Pair(topDocs.scoreDocs.toList(), listOf<Listable>())
                              else synchronized(cache) {
                                Pair(topDocs.scoreDocs.filter {
                                  cache.get(it.doc) == null
                                }, topDocs.scoreDocs.map { cache.get(it.doc)?.recycle(processId, it.score) }.filterNotNull())
                             }
          // Reported on every page, and reported as 0 after a failed search.
          updateTotalHits(topDocs.totalHits)
          // An empty page leaves the reference unchanged. Later scrolls then repeat the same key
          // and distinct drops them, so paging stops.
          if (! topDocs.scoreDocs.isEmpty()) {
            atomicScoreDoc.set(topDocs.scoreDocs.last())
          }
          return@concatMap Observable.from(done)
              .concatWith(Observable.from(todo)
                  .map {
                    return@map safeGet {
                      val inflatable = coreInflater.inflate(it.doc, languagesArray)
                      if (inflatable == null) return@safeGet null
                      return@safeGet inflatable.toListableLucene(processId, style, spartanEntertainmentFolder, isPremium, it.score, it.doc, tokenCollector)
                    }
                  }
                  .filterNotNull())
              .cast(Listable::class.java)
        }
  }

  fun inflatableObservable(query: String, constraint: String) : Observable<Triple<Int, Float, Inflatable>> {
    return inflatableObservable(toJapaneseDictionaryQuery(query), zipsIndex.filter(constraint))
  }

  /**
   * Unlike the content paths, this one uses no cache and does no row conversion.
   */
  private fun inflatableObservable(query: Query?, filter: Filter) : Observable<Triple<Int, Float, Inflatable>> {
    if (query == null) return Observable.empty()
    val coreInflater = CoreInflater(zipsIndex)
    return Observable.just(Unit)
        .observeOn(Schedulers.io())
        .flatMap {
          val collector = TopScoreDocCollector.create(LIMIT, null, false)
          collector.search(zipsIndex.indexSearcher, query, filter)
          return@flatMap Observable.from(collector.topDocs().scoreDocs)
              .map {
                return@map safeGet {
                  val inflatable = coreInflater.inflate(it.doc, languagesArray)
                  if (inflatable == null) return@safeGet null
                  // Pairs each inflated document with its Lucene doc id and score.
                  return@safeGet Triple<Int, Float, Inflatable>(it.doc, it.score, inflatable)
                }
              }
              .filterNotNull()
        }
  }
}
