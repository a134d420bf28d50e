/*
 * Shows the entry screen for one kanji: when attached, it reads the document id from the backstack
 * key, runs the search pipeline on an IO thread, and sends the results to two lists on the main
 * thread, one with the main results and one with information about those results. Aspect and query
 * choices are sent as (aspect, query) pairs through aspectQuerySubject, and fetchQuery and
 * fetchAspect turn the current kanji data into search strings. The toolbar menu exports the shown
 * results or saves the kanji as a favorite. Views, helpers and subscriptions are set up in
 * onAttachedToWindow and released in onDetachedFromWindow, so every attach must be paired with a
 * detach.
 */
package org.quavatix.dictionary.flow

import android.content.Context
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AlignmentSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.squareup.seismic.ShakeDetector
import com.zhuinden.simplestack.Backstack
import org.quavatix.android.App
import org.quavatix.android.adapter.InformableAdapter
import org.quavatix.android.discovery.OverlaySource
import org.quavatix.android.helper.ToolbarHelper
import org.quavatix.android.helper.addToFavorites
import org.quavatix.android.init.P
import org.quavatix.android.purchases.Skus
import org.quavatix.android.purchases.marketLink
import org.quavatix.android.purchases.showPurchaseErrors
import org.quavatix.android.rx.Listenable
import org.quavatix.android.search.SearchEvent
import org.quavatix.android.search.I18nResultEngineConfig
import org.quavatix.android.style.Style
import org.quavatix.dictionary.DataExporter
import org.quavatix.dictionary.FEATURE_DISCOVERY_TENJIN_KANJI
import org.quavatix.dictionary.commonJapaneseMenu
import org.quavatix.dictionary.adapter.InfoScrollListener
import org.quavatix.dictionary.adapter.MainScrollListener
import org.quavatix.dictionary.adapter.ResultAdapter
import org.quavatix.dictionary.di.DictionaryDagger
import org.quavatix.dictionary.drawer.JapaneseDrawer
import org.quavatix.dictionary.favorites.Favorites
import org.quavatix.dictionary.favorites.KANJI
import org.quavatix.dictionary.favorites.KanjiShortcut
import org.quavatix.dictionary.helper.TipsHelper
import org.quavatix.dictionary.navigation.KeyJapaneseKanji
import org.quavatix.dictionary.search.I18nCompressedSearcher
import org.quavatix.dictionary.search.I18nResultEngine
import org.quavatix.dictionary.widget.KanjiWidget
import org.quavatix.favorites.Favorite
import org.quavatix.i18n.I18n
import org.quavatix.i18n.japanese.analysis.Informable
import org.quavatix.japanese.JPos
import org.quavatix.japanese.Japanese
import org.quavatix.japanese.dictionary.R
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import org.quavatix.android.di.component
import org.quavatix.android.di.spartanEntertainmentFolder
import org.quavatix.android.search.configureDelegatedRecyclerView
import org.quavatix.android.search.configureTotalHitsView
import org.quavatix.android.span
import org.quavatix.android.loc
import org.quavatix.android.export
import org.quavatix.forEachCodePoint

class KanjiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle), Listenable<SearchEvent> {
    val style: Style = context.component<DictionaryDagger.Component>().style()

    /**
     * The !! throws during construction if the dictionary component has no holder, so the view
     * cannot be built before the dictionary data is loaded.
     */
    val holder = context.component<DictionaryDagger.Component>().holder()!!
    val zipsIndex = holder.zipsIndex
    val languages = P.contentLanguages()
    val languagesArray: Array<String> = I18n.split(languages)
    private val isPremium = Skus.isUnlocked()

    internal val resultEngine = I18nResultEngine(style = style, config = I18nResultEngineConfig(zipsIndex =  holder.zipsIndex, lookups = holder.lookups, suggester = holder.suggester))

    private val toolbar: ToolbarHelper = object : ToolbarHelper(){
        override fun onDrawer() {
            if(drawer.isDrawerOpen){
                drawer.closeDrawer()
            } else {
                drawer.openDrawer()
            }
        }

        override fun onCreate(context: Context, toolbar: Toolbar) {
            super.onCreate(context, toolbar)
            toolbar.inflateMenu(R.menu.dictionary_main)
        }

        override fun onUpdate(context: Context, toolbar: Toolbar, menu: Menu?) {
            super.onUpdate(context, toolbar, menu)
            commonJapaneseMenu(context, toolbar, menu, drawer.isDrawerOpen)
        }
        // Each menu branch returns the Boolean from its helper call, and ids not listed here
        // return false so the event is not consumed.
        override fun onSelect(context: Context, item: MenuItem): Boolean {
            return when(item?.itemId){
                R.id.menuErrors -> {
                    context.showPurchaseErrors()
                }
                R.id.menuFavorites -> {
                    // The favorite is built from the current kanjiString, so saving before the
                    // results are loaded stores whatever kanjiString holds at that moment.
                    context.addToFavorites(Favorites, favorite(), drawer)
                }
                R.id.menuExport -> {
                    context.export(context.subject(), context.text())
                }
                else -> false
            }
        }
    }

    /**
     * A slide of exactly 0f means the drawer is fully closed: only then are the total-hits badge
     * shown and the left drawer panel hidden, so any partial slide already swaps them.
     */
    val drawer: JapaneseDrawer = JapaneseDrawer(style, zipsIndex) { slide ->
        toolbar.setDrawerIconProgress(slide)
        totalHitsView.visibility = if(slide == 0f) View.VISIBLE else View.GONE
        findViewById<View?>(R.id.left_drawer)?.visibility = if(slide == 0f) View.INVISIBLE else View.VISIBLE
    }

    private val tips = TipsHelper(style)

    /**
     * kanjiQuery and kanjiAspect hold the latest selections, and aspect() and query() always emit
     * both together as one pair.
     */
    internal var kanjiQuery = 0
    internal var kanjiAspect = 0
    internal val aspectQuerySubject = PublishSubject.create<Pair<Int,Int>>()

    /**
     * QUERY_WORDS_WITH_KANJI and YOMI are both 0, so they share index 0 in the query and aspect
     * numbering.
     */
    internal var QUERY_WORDS_WITH_KANJI = 0
    internal var YOMI = 0

    internal val CHILD = 1
    internal val PARENT = 2
    internal val JUKUGO = 3
    internal val COMPVERB = 4
    internal val YOJIJUKUGO = 5
    internal val KOTOWAZA = 6
    internal val ELEMENT = 7
    internal val NANORI = 8

    internal val QUERY_SENTENCES_WITH_KANJI = 1
    internal val QUERY_KANJI_WITH_SIMILAR_SHAPE = 2

    /**
     * Evaluated once at construction, so it uses the values YOMI and the other constants have at
     * that time. Each index 0..8 matches exactly one branch, so the exception cannot happen with
     * the current constants. For example, index 3 (JUKUGO) gives 3, index 0 (YOMI) gives 1 and
     * index 1 (CHILD) gives 7.
     */
    val idToLabels = (0..8).map {
        when (it) {
            YOMI -> 1
            NANORI -> 2
            JUKUGO -> 3
            YOJIJUKUGO -> 4
            COMPVERB -> 5
            KOTOWAZA -> 6
            CHILD -> 7
            PARENT -> 8
            ELEMENT -> 9
            else -> throw Exception("unsupported label ${it}")
        }
    }

    internal var kanjiString = ""

    internal var kanjiParts = ""
    internal var kanjiElements = ""
    internal var nanoris: List<String> = listOf()

    val informableAdapter = object: InformableAdapter(style){
        override fun onMore(item: Informable) {
            listener?.invoke(SearchEvent.OnMore(item.compound))
        }

        override fun onItemOrMarksChange() {
            //allow main result to update just by refreshing them
            mainAdapter.onItemOrMarksChange()
        }
    }

    /**
     * Updated by the searcher's callback in onAttachedToWindow and read lazily by
     * mainScrollListener through a lambda, so the listener always sees the latest count.
     */
    private var totalHits = 0
    /**
     * infoView is passed as a lambda because the lateinit field is only assigned later, in
     * onFinishInflate or onAttachedToWindow.
     */
    val mainAdapter: ResultAdapter = ResultAdapter(style, informableAdapter, { infoView })

    internal lateinit var totalHitsView: TextView

    val mainScrollListener = MainScrollListener({infoView},{totalHits})
    val infoScrollListener = InfoScrollListener({mainView})

    private lateinit var infoView: RecyclerView

    private lateinit var mainView: RecyclerView

    private var overlayIndex = 0

    /**
     * The overlay source reports its current index through the callback, and onAttachedToWindow
     * passes the stored index back so the overlay can continue from the same step after a
     * reattach.
     */
    val overlaySource: OverlaySource = KanjiViewOverlaySource(this, FEATURE_DISCOVERY_TENJIN_KANJI) { overlayIndex = it }

    var shakeDetector: ShakeDetector? = null

    init {
        inflate(context, R.layout.view_kanji, this)
    }

    private var mainSubscription: Subscription? = null

    private var informablesSubscription: Subscription? = null

    override var listener: ((SearchEvent) -> Unit)? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The same three views are configured again in onAttachedToWindow, so both places must
        // stay in step.
        totalHitsView = configureTotalHitsView(style.accent)
        mainView = configureDelegatedRecyclerView(R.id.recyclerView, mainAdapter, mainScrollListener)
        infoView = configureDelegatedRecyclerView(R.id.infoView, informableAdapter, infoScrollListener)
    }

    fun favorite(): Favorite = Favorite(KANJI, kanjiString, KanjiShortcut(kanjiString))

    /**
     * Returns text only when the first adapter item is a KanjiWidget: the reference label, " : ",
     * and the character for its code point. It returns an empty subject when the list is empty or
     * starts with something else.
     */
    fun Context.subject(): String {
        return if (mainAdapter.itemCount != 0 && mainAdapter[0] is KanjiWidget) {
            loc(R.string.refKanji) + " : " + I18n.toString((mainAdapter[0] as KanjiWidget).codepoint)
        } else {
            ""
        }
    }

    fun Context.text(): CharSequence {
        // The header is the exported-by line and the description. The URL span is set only over
        // this header, and because it is inclusive at the start and exclusive at the end, the text
        // appended after it is not linked.
        val spannableStringBuilder = SpannableStringBuilder().append(App.exportedBy(this)).append("\n").append(App.description(this))
        spannableStringBuilder.setSpan(URLSpan(marketLink()), 0, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append("\n")
        DataExporter.toCS(spannableStringBuilder, mainAdapter.itemCount, style, { mainAdapter[it] })
        return spannableStringBuilder
    }

    /**
     * Each string from the queriesKanji array becomes a centered header. The list is built once
     * per attach and passed to MainObservable.
     */
    fun queryHeaders(): List<CharSequence> = context.resources.getStringArray(R.array.queriesKanji).map {
        SpannableStringBuilder().apply { span(it, AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER)) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val key = Backstack.getKey<KeyJapaneseKanji>(context)
        val docId = key.docId
        toolbar.takeView(this)
        drawer.takeView(this, false)
        tips.takeView(this, null)

        totalHitsView = configureTotalHitsView(style.accent)
        mainView = configureDelegatedRecyclerView(R.id.recyclerView, mainAdapter, mainScrollListener)
        infoView = configureDelegatedRecyclerView(R.id.infoView, informableAdapter, infoScrollListener)
        val folder = spartanEntertainmentFolder(context)
        val searcher = I18nCompressedSearcher(zipsIndex, null, style, folder, isPremium, { totalHits = it })
        val listener = AspectObservable(view = this, searcher = searcher, context = context, spartanEntertainmentFolder = folder)
        val headers = queryHeaders()
        // The pipeline takes the single docId, runs MainObservable on the IO scheduler and keeps
        // only the latest value under backpressure. Errors are turned into a value by
        // MainObservableErrorHandler instead of ending the stream. replay(1).refCount() shares one
        // upstream run between the two subscriptions below: a subscriber that comes late gets the
        // last result, and the upstream stops once both have unsubscribed.
        val mainSource = Observable.just(docId).observeOn(Schedulers.io()).flatMap(MainObservable(view = this, aspectObservable = listener, searcher = searcher, spartanEntertainmentFolder = folder, queryHeaders = headers, context = context)).onBackpressureLatest().onErrorReturn(MainObservableErrorHandler(docId)).replay(1).refCount()

        // ResultsFirst selects the main results from each emission. switchMap drops the previous
        // inner stream when a new emission arrives, and the UI work happens on the main thread.
        mainSubscription = mainSource.switchMap(ResultsFirst).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe {
            resultEngine.handleMainResults(it, mainAdapter, informableAdapter, infoView, totalHitsView, totalHits)
        }

        // infos about the items of the main results
        informablesSubscription = mainSource.switchMap(ResultsSecond).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe { informables ->
            informableAdapter.infos = resultEngine.handle(informables, mainAdapter.items)
            // The info list is hidden when there are no infos or when the Japanese analysis
            // preference is off, even if infos exist.
            infoView?.visibility = if (informableAdapter.infos.isEmpty() || !P.boolean_(P.JAPANESE_ANALYSIS)) View.GONE else View.VISIBLE
        }

        // This runs last, after the lists and subscriptions exist, so an overlay is never shown
        // over views that are not yet configured.
        overlaySource.eventuallyDisplay(this,overlayIndex)
    }

    /**
     * Only the aspect changes, and the current query index is sent again with it, so a subscriber
     * always gets a complete pair.
     */
    internal fun aspect(idx: Int) {
        kanjiAspect = idx
        aspectQuerySubject.onNext(Pair(kanjiAspect,kanjiQuery))
    }

    internal fun query(idx: Int) {
        kanjiQuery = idx
        aspectQuerySubject.onNext(Pair(kanjiAspect,kanjiQuery))
    }

    /**
     * For index 0 the query is the KEB field with the kanji surrounded by wildcards, and for index
     * 1 it is the TEXT field in the same form. Any other index, including
     * QUERY_KANJI_WITH_SIMILAR_SHAPE, joins each code point of kanjiParts with OR as lowercase hex
     * padded to five digits, for example 0x6728 becomes "06728". An empty kanjiParts gives an
     * empty string.
     */
    internal fun fetchQuery(queryIndex: Int): String = when(queryIndex){
        QUERY_WORDS_WITH_KANJI -> Japanese.KEB + ":*" + kanjiString + "*"
        QUERY_SENTENCES_WITH_KANJI -> Japanese.TEXT + ":*" + kanjiString + "*"
        else -> {
            val b = StringBuilder()
            kanjiParts.forEachCodePoint { cp ->
                if (b.isNotEmpty()) b.append(" OR ")
                b.append(Japanese.KANJIVG).append(":").append(cp.toString(16).padStart(5, '0'))
            }
            b.toString()
        }
    }

    @Throws(Exception::class)
    internal fun fetchAspect(queryString:String, aspectIndex:Int): String {
        // NANORI and ELEMENT keep this literal string, because they have no search; any other
        // index not handled below throws.
        var dsl = "not needed"
        // YOMI is tested first, so index 0 always gets the KEB wildcard match combined with either
        // the kun or the on reading entity.
        if(aspectIndex == YOMI){
            dsl = Japanese.KEB + ":*" + queryString + "*" + " AND (" + Japanese.MISC + ":" + JPos.customEntities.get(JPos.KUN_READING) + " OR " + Japanese.MISC + ":" + JPos.customEntities.get(JPos.ON_READING) + ")"
        }else if(aspectIndex == COMPVERB){
            dsl = Japanese.KEB + ":*" + queryString + "*" + " AND " + Japanese.MISC + ":" + JPos.customEntities.get(JPos.COMPVERB)
        }else if(aspectIndex == JUKUGO){
            dsl = Japanese.KEB + ":*" + queryString + "*" + " AND " + Japanese.MISC + ":" + JPos.customEntities.get(JPos.JUKUGO)
        }else if(aspectIndex == YOJIJUKUGO){
            dsl = Japanese.KEB + ":*" + queryString + "*" + " AND " + Japanese.MISC + ":" + JPos.yojiString
        }else if(aspectIndex == NANORI){
            // no query for nanori
        }else if(aspectIndex == CHILD){
            dsl = Japanese.CHILD + ":" + queryString
        }else if(aspectIndex == PARENT){
            dsl = Japanese.PARENT + ":" + queryString
        }else if(aspectIndex == ELEMENT){
            // no query for elements
        }else if(aspectIndex == KOTOWAZA){
            // The term order here is the reverse of the other branches: the MISC condition comes
            // first, then the KEB wildcard match.
            dsl = Japanese.MISC + ":" + JPos.expString + " AND " + Japanese.KEB + ":" + "*" + queryString + "*"
        }else{
            throw Exception("unupported operation" + aspectIndex)
        }
    return dsl
    }

    override fun onDetachedFromWindow() {
        // Stops shake detection and ends both subscriptions before the helpers drop the view,
        // which also lets the shared refCount pipeline stop its upstream work.
        shakeDetector?.stop()
        shakeDetector = null
        informablesSubscription?.unsubscribe()
        informablesSubscription = null
        mainSubscription?.unsubscribe()
        mainSubscription = null
        drawer.dropView(this)
        toolbar.dropView(this)
        tips.dropView(this)
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Group identifiers for the result sections, numbered 0, 1, 2 and then 5 to 8.
         */
        val GROUP_HEADER = 0
        val GROUP_READING = 1
        val GROUP_MEANING = 2
        val GROUP_ASPECT_WIDGET = 5
        val GROUP_ASPECT_CONTENT = 6
        val GROUP_QUERY_WIDGET = 7
        val GROUP_QUERY_CONTENT = 8
    }
}
