/*
 * Turns search results into Japanese analyses and hands them to the list UI. multiAnalyze
 * tokenizes text, and informables builds and scores grammar and compound requests from it, renders
 * word and grammar infos, then sets fold, depth and collapse state. results builds two Rx streams,
 * one of item snapshots and one of InformableResults, where an OnMore event advances a compound's
 * fold state and askCharSequences fetches its missing texts. handle writes those results back onto
 * markables, and handleMainResults pushes items and infos into the adapters; infoCache is shared
 * by every grammar render call.
 */
package org.quavatix.dictionary.search

import android.content.Context
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.SoftReference
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.apache.lucene.search.suggest.Lookup
import org.quavatix.Pack
import org.quavatix.android.adapter.InformableAdapter
import org.quavatix.android.di.spartanEntertainmentFolder
import org.quavatix.android.i18n.japanese.analysis.InformableCharSequencePair
import org.quavatix.android.i18n.japanese.analysis.androidDisplay2
import org.quavatix.android.i18n.japanese.analysis.androidHandleGrammarRequests2
import org.quavatix.android.info.ProvideCoreStyle
import org.quavatix.android.info.ProvideGrammarStyle
import org.quavatix.android.info.ProvideInfoStyle
import org.quavatix.android.info.ProvideKanjiStyle
import org.quavatix.android.info.ProvideScoreStyle
import org.quavatix.android.info.ProvideWordStyle
import org.quavatix.android.init.P
import org.quavatix.android.search.I18nResultEngineConfig
import org.quavatix.android.search.SearchEvent
import org.quavatix.dictionary.adapter.ResultAdapter
import org.quavatix.dictionary.flow.WordView
import org.quavatix.i18n.HasLanguage
import org.quavatix.i18n.I18n
import org.quavatix.i18n.japanese.PreferenceForJapaneseChars
import org.quavatix.i18n.japanese.fragmentBounds
import org.quavatix.i18n.japanese.analysis.Analysis
import org.quavatix.i18n.japanese.analysis.CompoundRequest
import org.quavatix.i18n.japanese.analysis.Compoundable
import org.quavatix.i18n.japanese.analysis.GrammarInfo
import org.quavatix.i18n.japanese.analysis.GrammarRequest
import org.quavatix.i18n.japanese.analysis.Informable
import org.quavatix.i18n.japanese.analysis.WordInfo
import org.quavatix.i18n.japanese.analysis.analyze
import org.quavatix.i18n.japanese.analysis.matchResult
import org.quavatix.i18n.japanese.analysis.scoredRequests
import org.quavatix.i18n.japanese.analysis.tokener
import org.quavatix.i18n.japanese.ipadic.grammar.Matchable
import org.quavatix.info.SimpleDocumentCache
import org.quavatix.japanese.Japanese
import org.quavatix.japanese.TokenCollector
import org.quavatix.japanese.tokens
import org.quavatix.lucene.ZipsIndexI18n
import org.quavatix.pagination.Token
import org.quavatix.queries.Listable
import org.quavatix.queries.ListableLuceneCache
import org.quavatix.queries.Markable
import org.quavatix.setup.japanese.posRestrs
import rx.Observable
import rx.lang.kotlin.filterNotNull
import rx.schedulers.Schedulers

/**
 * The style must satisfy every listed style interface, because it is passed unchanged to each word
 * and grammar render call.
 */
class I18nResultEngine<T>(
  private val style: T,
  config: I18nResultEngineConfig) where T: ProvideScoreStyle, T: ProvideCoreStyle,
  T: ProvideKanjiStyle, T: ProvideWordStyle, T: ProvideGrammarStyle, T : ProvideInfoStyle,
  T: PreferenceForJapaneseChars {
  private val zipsIndex: ZipsIndexI18n = config.zipsIndex
  init {
    zipsIndex.indexSearcher
  }
  private val indexReader = zipsIndex.indexReader
  private val lookups = config.lookups
  init {
    config.suggester
    zipsIndex.languages.toTypedArray()
  }
  /**
   * Resolved once per engine; informables asserts both with !!, so a null lookup fails on the
   * first analysis, not at construction.
   */
  private val kebLookup = lookups(Japanese.KEB)
  private val rebLookup = lookups(Japanese.REB)
  /**
   * Values are held by SoftReference, so the garbage collector may clear them under memory
   * pressure and get can return a reference whose value is gone; setting null removes the key
   * instead of storing an empty reference.
   */
  private val infoCache = object : SimpleDocumentCache() {
    private val data = HashMap<Int, SoftReference<Any>>()
    override fun remove(index: Int) {
      data.remove(index)
    }

    override fun get(index: Int): SoftReference<Any>? {
      return data[index]
    }

    override fun set(index: Int, value: Any?) {
      if (value == null) data.remove(index) else data[index] = SoftReference(value)
    }
  }
  private val languagesString = zipsIndex.languagesString

  /**
   * For Spanned input only the Japanese-marked spans are tokenized, yet the full string goes to
   * analyze, so token offsets stay relative to the whole text; a Spanned with no Japanese spans is
   * analyzed with an empty token list, while plain text is analyzed whole.
   */
  fun multiAnalyze(charSequence: CharSequence, kebs: Lookup, rebs: Lookup): Analysis {
    val spanned = charSequence as? Spanned
    if (spanned != null) {
      val japaneseSpans = spanned.getSpans(0, charSequence.length, HasLanguage::class.java).orEmpty()
        .filter { it.language == I18n.JAPANESE }
      val text = charSequence.toString()
      // This single list is passed to every span's tokener call and then to analyze, so all spans
      // share it.
      val matchables = ArrayList<Matchable>()
      val collector = TokenCollector()
      val tokenList = ArrayList<Token>()
      // only the spans marked as Japanese are tokenized
      for (span in japaneseSpans) {
        val spanStart = spanned.getSpanStart(span)
        collector.reader.resetWith(spanned, spanStart, spanned.getSpanEnd(span))
        tokenList.addAll(
          collector.tokenizer.tokens(collector.reader, spanStart, matchables.tokener(fragmentBounds(text))))
      }
      return analyze(tokenList, matchables, text, kebs, rebs)
    } else {
      return analyze(charSequence, kebs, rebs)
    }
  }

  companion object {
    /**
     * Used in two shapes: compound with result for a fold expansion, or analysis for a batch of
     * new analyses; handle checks compound first.
     */
    data class InformableResults(
      val compound: Compoundable? = null,
      val result: List<InformableCharSequencePair>? = null,
      val analysis: List<Analysis>? = null)
  }

  /**
   * Requests are built per compound in a fixed order, one GrammarRequest per match numbered by
   * position, then CompoundRequest 0 for main and 1 for alt when non-empty; two matches plus main
   * and alt give grammar 0, grammar 1, compound 0, compound 1.
   */
  fun informables(context: Context,markable: Markable): Analysis {
    val root = context.spartanEntertainmentFolder()
    val analysis = multiAnalyze(markable.charSequence, kebLookup!!, rebLookup!!)
    val documents = ArrayList<Any>().apply {
      analysis.compounds.forEach { compound ->
        (analysis.matches[compound.id] ?: emptyList<Matchable>()).forEachIndexed { ix, matchable ->
          add(GrammarRequest(compound.id, ix, matchable.key))
        }
        if (compound.main != "") {
          add(
            CompoundRequest(compound.id, 0, compound.main, compound.mainReading))
        }
        if (compound.alt != "") {
          add(
            CompoundRequest(
              compound.id, 1, compound.alt, compound.altReading))
        }
      }
    }
    // Scoring runs before any info is read; word infos are then rendered before grammar infos, and
    // fold states advance only after both.
    scoredRequests(analysis, documents, zipsIndex, indexReader, posRestrs!!)
    analysis.compounds.flatMap { it.infos }.filterIsInstance<WordInfo>().apply {
      androidDisplay2(
        this,
        zipsIndex,
        zipsIndex.languagesString,
        posRestrs!!.poser,
        zipsIndex.baseFor(Pack.JMDICT),
        root,
        style
        )
    }
    analysis.compounds.flatMap { it.infos }.filterIsInstance<GrammarInfo>().apply {
      androidHandleGrammarRequests2(
        context,
        infoCache,
        zipsIndex,
        zipsIndex.languagesString,
        style
        )
    }
    // Each compound moves one step along its fold state after the first render; OnMore events in
    // results advance it again.
    analysis.compounds.forEach { it.foldState = it.nextState }
    analysis.compounds
      .flatMap { it.infos }
      .filter { it.shouldDisplay && it.charSequence != null }
      .sorted().apply {
        // Each displayed info records the compound depth of the info before it in sorted order,
        // and the first gets 0; depths 0, 1, 1 give previous depths 0, 0, 1.
        var depth = 0
        forEach { info ->
          info.previousDepth = depth
          depth = info.compound.depth
        }
        // grammar infos and repeated texts start collapsed
        val seen = HashSet<String>()
        forEach { info ->
          info.isCollapsed = ((info is GrammarInfo) || seen.run {
            val string = info.charSequence.toString()
            if (contains(string)) {
              return@run true
            } else {
              add(string)
              return@run false
            }
          })
        }
      }
    analysis.markable = markable
    return analysis
  }

  /**
   * Returns text pairs instead of setting them, and handle copies them onto the infos later; word
   * infos are rendered only when their match result is within the compound's fold state and they
   * have no text yet.
   */
  fun askCharSequences(context: Context, compound: Compoundable): List<InformableCharSequencePair> {
    val root = context.spartanEntertainmentFolder()
    val pendingWords = compound.infos
      .filterIsInstance<WordInfo>()
      .run {
        val foldState = compound.foldState
        filter {
          matchResult(it.flags) <= foldState && it.charSequence == null
        }
      }
    val pairs = ArrayList<InformableCharSequencePair>(pendingWords.size)
    androidDisplay2(
      pendingWords,
      zipsIndex,
      languagesString,
      posRestrs!!.poser,
      zipsIndex.baseFor(Pack.JMDICT),
      root,
      style,
      pairs
    )
    // compound.analysis must be set, or the !! throws; every info of a descendant compound still
    // lacking text is rendered into the same pairs list.
    val descendantInfos = compound.analysis!!.compounds.filter {
      it.hasAncestor(compound)
    }.flatMap {
      it.infos
    }
    androidDisplay2(
      descendantInfos.filterIsInstance<WordInfo>().filter {
        it.charSequence == null
      },
      zipsIndex,
      languagesString,
      posRestrs!!.poser,
      zipsIndex.baseFor(Pack.JMDICT),
      root,
      style,
      pairs)
    descendantInfos.filterIsInstance<GrammarInfo>().filter {
        it.charSequence == null
      }.androidHandleGrammarRequests2(
      context,
      infoCache,
      zipsIndex,
      languagesString,
      style,
      pairs)
    return pairs
  }

  /**
   * Has the same shape as results, but each inner stream emits once with nothing in it.
   */
  fun emptyResults(): Observable<Pair<Observable<List<Listable>>, Observable<InformableResults>>> =
    Observable.just(
      Observable.just(emptyList<Listable>()) to
      Observable.just(InformableResults(analysis = emptyList())))
  /**
   * This T is the event type and shadows the class's style type.
   */
  fun <T>results(
    context: Context,
    withInformables: Boolean,
    items: Observable<Listable>,
    listenableEvents: Observable<T>,
    transform: (List<Listable>) -> List<Listable>
  ): Observable<Pair<Observable<List<Listable>>, Observable<InformableResults>>> {
    // Each emission is a new list holding every item so far. throttleLast passes on at
    // most one snapshot per 200 ms, and startWith shows an empty list before the first item.
    val pretreatedResults = items.scan(ArrayList<Listable>()) { list, listable ->
      ArrayList(list).apply { add(listable) }
    }.throttleLast(200, TimeUnit.MILLISECONDS).map { transform(it) }.startWith(emptyList<Listable>())
    // Without informables the second stream emits one empty analysis and completes.
    val informableResults = if (!withInformables) {
      Observable.just(InformableResults(analysis = emptyList()))
    } else {
      // informables runs synchronously for each Markable on the emitting thread, and analyses are
      // batched per 200 ms window with empty windows dropped.
      val gramm = items.ofType(Markable::class.java)
        .map { informables(context, it) }
        .buffer(200,TimeUnit.MILLISECONDS)
        .filter { it.isNotEmpty() }
        .map {
          InformableResults(analysis = it)
        }
      // The fold state is advanced before observeOn, on the event's thread, while askCharSequences
      // runs on the io scheduler.
      val z = listenableEvents.map {
          (it as? SearchEvent.OnMore)?.compoundable?.apply { foldState = nextState }
        }.filterNotNull().observeOn(Schedulers.io()).map {
          InformableResults(compound = it, result = askCharSequences(context, it))
        }
      Observable.merge(gramm, z).startWith(InformableResults(analysis = emptyList()))
    }
    // Wrapped in just, so a subscriber receives both streams together in one emission.
    return Observable.just(pretreatedResults to informableResults)
  }

  fun handle(
    informableResult: InformableResults,
    items: List<Listable>)
  : List<Informable> {
    // Destructuring is positional, so focus is the compound, result the text pairs and compounds
    // the list of analyses.
    val (focus, result, compounds) = informableResult
    if (focus != null) {
      result.orEmpty().forEach { (info, charSequence) -> info.charSequence = charSequence }
      // Only the focused compound's analysis gets its previous depths recomputed, because newly
      // fetched texts change which infos are displayed.
      focus.analysis?.let { analysis ->
        analysis.compounds.flatMap {
          it.infos
        }.filter {
          it.shouldDisplay && it.charSequence != null
        }.sorted().run {
          var depth = 0
          forEach { info ->
            info.previousDepth = depth
            depth = info.compound.depth
          }
        }
      }
    } else if (compounds != null) {
      // Each analysis is attached to its own markable, and that markable's marks become its
      // displayable infos sorted together across all its compounds.
      compounds.forEach { result ->
        result.markable?.also {
          it.analysis = result
        }
        result.markable?.run {
          marks = result.compounds.flatMap { it.infos }.filter {
            it.shouldDisplay && it.charSequence != null
          }.sorted()
        }
      }
    }
    // Unlike marks, the returned infos are sorted within each compound only, then concatenated in
    // compound order; markables without an analysis add nothing.
    return items.filterIsInstance<Markable>().flatMap {
      it.analysis?.compounds?.flatMap {
        it.infos.filter {
          it.shouldDisplay && it.charSequence != null
        }.sorted()
      } ?: emptyList()
    }
  }

  fun handleMainResults(
    items: List<Listable>,
    mainAdapter: ResultAdapter,
    informableAdapter: InformableAdapter,
    recyclerView: RecyclerView?,
    view: TextView? = null,
    total: Int = 0,
    cache: ListableLuceneCache? = null) {
    cache?.add(items)
    mainAdapter.items = items
    val infos = mainAdapter.items.filterIsInstance<Markable>().flatMap {
      it.analysis?.compounds?.flatMap {
        it.infos.filter {
          it.shouldDisplay && it.charSequence != null
        }.sorted()
      } ?: emptyList()
    }
    // The adapter and visibility change only when the info list differs, so toggling the
    // JAPANESE_ANALYSIS preference alone does not update visibility here.
    if (infos != informableAdapter.infos) {
      informableAdapter.infos = infos
      recyclerView?.visibility = if (informableAdapter.infos.isEmpty()
        || !P.boolean_(P.JAPANESE_ANALYSIS)) View.GONE else View.VISIBLE
    }
    view?.run {
      // With group size 12 and total 40 the label reads "12/40"; a total of 0 hides the view and
      // leaves its old text.
      if (total != 0) text = "${mainAdapter.groupSize(WordView.GROUP_CONTENT)}/$total"
      visibility = if (total == 0) View.GONE else View.VISIBLE
    }
  }

}
