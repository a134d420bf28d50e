/*
 * Shows one Japanese grammar document as a scrolling list, with a toolbar, a side drawer and a
 * second list of word-analysis results. When the view is attached, it takes the document id from
 * the navigation key and decodes the document on the io scheduler. It then builds rows in a fixed
 * order: title, summary, context example, the notes and the examples. These rows go through the
 * result engine, and the one shared stream feeds two subscriptions, one for the main list and one
 * for the analysis list. Detaching cancels both subscriptions and releases the views and helpers
 * that attaching took.
 */
package org.quavatix.dictionary.flow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AlignmentSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout

import androidx.annotation.AttrRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.zhuinden.simplestack.Backstack

import org.quavatix.Pack
import org.quavatix.android.App
import org.quavatix.android.export
import org.quavatix.android.format
import org.quavatix.android.loc
import org.quavatix.android.plural
import org.quavatix.android.span
import org.quavatix.android.adapter.InformableAdapter
import org.quavatix.android.di.component
import org.quavatix.android.drawable.TargetShapedDrawable
import org.quavatix.android.helper.ToolbarHelper
import org.quavatix.android.helper.addToFavorites
import org.quavatix.android.i18n.japanese.analysis.convertFromJGram
import org.quavatix.android.init.P
import org.quavatix.android.presenter.japaneseText
import org.quavatix.android.purchases.Skus
import org.quavatix.android.purchases.marketLink
import org.quavatix.android.purchases.showPurchaseErrors
import org.quavatix.android.rx.Listenable
import org.quavatix.android.rx.listenableEvents
import org.quavatix.android.search.I18nResultEngineConfig
import org.quavatix.android.search.SearchEvent
import org.quavatix.android.search.configureDelegatedRecyclerView
import org.quavatix.android.spanned.BaselineImageSpan
import org.quavatix.android.spanned.FastTokenCollector
import org.quavatix.android.spanned.OrnamentedSpan
import org.quavatix.android.spanned.toSpanned
import org.quavatix.android.spanned.wrap
import org.quavatix.android.style.Style
import org.quavatix.compress.decoders.CoreGrammar
import org.quavatix.compress.decoders.CoreSliceSegmented
import org.quavatix.compress.decoders.CoreVisitorGrammar
import org.quavatix.compress.decoders.SingleInflater
import org.quavatix.dictionary.DataExporter
import org.quavatix.dictionary.adapter.InfoScrollListener
import org.quavatix.dictionary.adapter.MainScrollListener
import org.quavatix.dictionary.adapter.ResultAdapter
import org.quavatix.dictionary.commonJapaneseMenu
import org.quavatix.dictionary.di.DictionaryDagger
import org.quavatix.dictionary.drawer.JapaneseDrawer
import org.quavatix.dictionary.favorites.Favorites
import org.quavatix.dictionary.favorites.GRAMMAR
import org.quavatix.dictionary.favorites.GrammarShortcut
import org.quavatix.dictionary.helper.TipsHelper
import org.quavatix.dictionary.navigation.KeyJapaneseGrammar
import org.quavatix.dictionary.search.I18nResultEngine
import org.quavatix.dictionary.search.I18nResultEngine.Companion.InformableResults
import org.quavatix.favorites.Favorite
import org.quavatix.i18n.I18n
import org.quavatix.i18n.ENGLISH_INT
import org.quavatix.i18n.JAPANESE_INT
import org.quavatix.i18n.LRE
import org.quavatix.i18n.LRM
import org.quavatix.i18n.PDF
import org.quavatix.i18n.RLE
import org.quavatix.i18n.RLM
import org.quavatix.i18n.appendBidiJpnSpace
import org.quavatix.i18n.isAppDirectionRtl
import org.quavatix.i18n.jpnSpace
import org.quavatix.i18n.japanese.analysis.Informable
import org.quavatix.queries.Listable
import org.quavatix.queries.Marked
import org.quavatix.queries.Text
import org.quavatix.queries.Textable
import org.quavatix.throwables.reportDevs
import org.quavatix.japanese.dictionary.R

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.toObservable
import rx.schedulers.Schedulers

@SuppressLint("ViewConstructor")
class GrammarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), Listenable<SearchEvent> {

    val style = context.component<DictionaryDagger.Component>().style()
    val holder = context.component<DictionaryDagger.Component>().holder()!!
    val zipsIndex = holder.zipsIndex
    val languages = P.contentLanguages()

    init {
        Skus.isUnlocked()
    }

    /**
     * Built from the same holder indexes as the drawer, and used both to turn the row stream into
     * displayable results and to handle each result batch on the main thread.
     */
    internal val resultEngine = I18nResultEngine(style, I18nResultEngineConfig(holder.zipsIndex, holder.lookups, holder.suggester))
    /**
     * Menu handling: favorites uses favoriteEntry(), and export uses subject() and text(), so both
     * reflect whatever has loaded so far.
     */
    private val toolbar: ToolbarHelper = object : ToolbarHelper() {
        override fun onDrawer() {
            when (drawer.isDrawerOpen) {
                true -> drawer.closeDrawer()
                false -> drawer.openDrawer()
            }
        }

        override fun onCreate(context: Context, toolbar: Toolbar) {
            super.onCreate(context, toolbar)
            toolbar.inflateMenu(R.menu.dictionary_main)
        }

        override fun onUpdate(context: Context, toolBar: Toolbar, menu: Menu?) {
            super.onUpdate(context, toolBar, menu)
            commonJapaneseMenu(context, toolBar, menu, drawer.isDrawerOpen)
        }

        // Returns false for any menu id not listed, so the toolbar helper can treat the item as
        // unhandled.
        override fun onSelect(context: Context, item: MenuItem): Boolean = when (item?.itemId) {
            R.id.menuFavorites -> context.addToFavorites(Favorites, favoriteEntry(), drawer)
            R.id.menuExport -> context.export(subject(context), text(context))
            R.id.menuErrors -> context.showPurchaseErrors()
            else -> false
        }
    }
    /**
     * The callback gets the drawer's open progress and mirrors it on the toolbar icon. It keeps
     * the left drawer view visible for any non-zero value, for example 0.3 while sliding. At
     * exactly 0 the view becomes INVISIBLE, not GONE, so it keeps its layout space.
     */
    val drawer = JapaneseDrawer(style, zipsIndex, {
        toolbar.setDrawerIconProgress(it)
        findViewById<View>(R.id.left_drawer)?.also { leftDrawer ->
            when {
                it != 0f -> leftDrawer.visibility = View.VISIBLE
                else -> leftDrawer.visibility = View.INVISIBLE
            }
        }
    })
    private val tips = TipsHelper(style)
    /**
     * Starts empty and is only replaced once the document decodes, so a favorite saved before that
     * uses an empty title.
     */
    internal var romanTitle = ""
    /**
     * Assigned on the io thread during decoding; reading it before the first successful decode
     * throws, because it is lateinit.
     */
    internal lateinit var japaneseTitle: String
    private var informablesSubscription: Subscription? = null
    private var mainSubscription: Subscription? = null
    override var listener: ((SearchEvent) -> Unit)? = null

    /**
     * Analysis rows send "more" requests out as SearchEvent.OnMore to whoever listens, and do
     * nothing when no listener is set. Mark changes are forwarded to the main adapter so both
     * lists stay in step. The forward resolves mainAdapter at call time, after construction has
     * finished.
     */
    private val informableAdapter = object : InformableAdapter(style) {
        override fun onMore(item: Informable) = this@GrammarView.listener?.invoke(SearchEvent.OnMore(item.compound)) ?: Unit
        override fun onItemOrMarksChange() = this@GrammarView.mainAdapter.onItemOrMarksChange()
    }
    /**
     * Receives a lambda rather than the view, so it always sees the current info list, which is
     * null before attach and after detach.
     */
    val mainAdapter: ResultAdapter = ResultAdapter(style, informableAdapter, { infoView })
    /**
     * Each scroll listener reaches the other list through a lambda, linking the two lists'
     * scrolling without holding a view reference.
     */
    val mainScrollListener = MainScrollListener({ infoView })
    val infoScrollListener = InfoScrollListener { mainView }
    private var mainView: RecyclerView? = null
    private var infoView: RecyclerView? = null

    init {
        // Runs after the adapters and drawer are built, because property initializers and init
        // blocks run top to bottom; findViewById calls in the drawer callback only find views
        // after this.
        View.inflate(context, R.layout.view_grammar, this)
    }

    /**
     * Empty when the list has no rows or its first row is not Textable. Otherwise it is the
     * grammar reference label followed by the first row's text, which is the title row once
     * loading succeeds.
     */
    fun subject(context: Context): String = when {
        mainAdapter.itemCount != 0 && mainAdapter[0] is Textable -> "${context.loc(R.string.refGrammar)} : ${(mainAdapter[0] as Textable).charSequence}"
        else -> ""
    }

    /**
     * The store link span is set while the builder holds only the header lines. Its end is
     * exclusive, so the export body appended afterwards stays outside the link. The body is
     * written by DataExporter, which reads every current row of the main adapter by index.
     */
    fun text(context: Context): CharSequence = SpannableStringBuilder()
            .append(App.exportedBy(context))
            .append("\n")
            .append(App.description(context))
            .apply {
                setSpan(URLSpan(marketLink()), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append("\n")
                DataExporter.toCS(this, mainAdapter.itemCount, style, { mainAdapter[it] })
            }

    fun favoriteEntry() = Favorite(GRAMMAR, romanTitle, GrammarShortcut(romanTitle))
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Read from the current backstack key on each attach, so a reattached view loads the
        // document that key names.
        val grammarDocId = Backstack.getKey<KeyJapaneseGrammar>(context).docId
        with(toolbar) { takeView(this@GrammarView) }
        with(drawer) { takeView(this@GrammarView, false) }
        with(tips) { takeView(this@GrammarView, null) }
        mainView = configureDelegatedRecyclerView(R.id.recyclerView, mainAdapter, mainScrollListener)
        infoView = configureDelegatedRecyclerView(R.id.infoView, informableAdapter, infoScrollListener)

        // Captured into a local so the io-thread lambda uses this value, and the localized example
        // label is resolved here on the main thread before any thread switch.
        val context = context
        val exampleString = this.loc(R.string.Example)
        // observeOn(io) moves decoding off the main thread. A failed inflate throws, and
        // onErrorReturn below turns that into an error row instead of an error reaching the
        // subscribers.
        val mainObservable = Observable.just(grammarDocId).observeOn(Schedulers.io()).switchMap { docId ->
            val grammar = CoreGrammar()
            val inflater = SingleInflater(CoreVisitorGrammar(), zipsIndex, Pack.JGRAM)
            if (!inflater.inflate(grammar, docId, P.contentLanguages()))
                throw Exception("can't uncompress document $docId")
            // Both titles are written from the io thread; the menu actions read romanTitle on the
            // main thread.
            romanTitle = grammar.romanTitle().toString()
            japaneseTitle = grammar.japaneseTitle().toString()

            // One collector is shared by every row of this load; each row builder clears it before
            // writing its own Japanese text.
            val collector = FastTokenCollector()
            Observable.just<Listable>(
                            grammar.title(context, collector),
                            grammar.summary(collector),
                            grammar.contextExampleListable(exampleString, collector)
                    ).concatWith(
                            when {
                                // A section with no entries adds nothing, including no header.
                                // Otherwise its title row comes first, followed by one row per
                                // entry; for example, 3 notes give a title and notes 1 to 3.
                                grammar.noteSize() == 0 -> Observable.empty<Listable>()
                                else -> (0 until grammar.noteSize())
                                        .toObservable()
                                        .map { grammar.noteListable(it, collector) as Listable }
                                        .startWith(grammar.noteTitle(context))
                            }
                    )
                    .concatWith(
                            when {
                                grammar.exampleSize() == 0 -> Observable.empty<Listable>()
                                else -> (0 until grammar.exampleSize())
                                        .toObservable()
                                        .map { grammar.example(it, collector) as Listable }
                                        .startWith(grammar.exampleTitle(context))
                            }
                    )
                    .run {
                        // cache() lets the engine subscribe to the row stream more than once
                        // without decoding again. It is given the unlock state, this view's own
                        // search events subscribed on the main thread, and a sort by group, child,
                        // score and type.
                        resultEngine.results(context, Skus.isUnlocked(), cache(), listenableEvents().subscribeOn(AndroidSchedulers.mainThread()),
                                { it.sortedWith(Listable.GROUP_CHILD_SCORE_TYPE_SORTER) }
                        )
                    }
        }.onErrorReturn { throwable ->
            reportDevs(throwable, "Grammar.onLoad().mainObservable $grammarDocId")
            // Replaces the whole result with one text row holding the formatted error and an empty
            // analysis result, keeping the same pair shape the subscribers expect.
            val mainObservable: Observable<List<Listable>> = Observable.just(listOf(Text(0L, 0f, "Error with the data \n${throwable.format()}")))
            val infoObservable: Observable<InformableResults> = Observable.just(InformableResults())
            mainObservable to infoObservable
        }.replay(1).refCount()

        // replay(1).refCount() lets this and the analysis subscription share a single decode; the
        // first element of the pair carries main rows, and the newest inner stream replaces any
        // earlier one.
        mainSubscription = mainObservable
                .switchMap { it.first }
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { resultEngine.handleMainResults(it, mainAdapter, informableAdapter, infoView) }
        informablesSubscription = mainObservable
                .switchMap { it.second }
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Analysis results are matched against the main adapter's current rows. The
                    // panel is hidden when there is nothing to show or when the Japanese-analysis
                    // preference is off.
                    informableAdapter.infos = resultEngine.handle(it, mainAdapter.items)
                    infoView?.visibility = when {
                        informableAdapter.infos.isEmpty() -> GONE
                        !P.boolean_(P.JAPANESE_ANALYSIS) -> GONE
                        else -> VISIBLE
                    }
                }
    }

    /**
     * Cancelling both subscriptions drops the shared stream's subscriber count to zero, which ends
     * the refCount'ed source; the list references are cleared so the adapters' lambdas see null.
     */
    override fun onDetachedFromWindow() {
        informablesSubscription?.unsubscribe()
        informablesSubscription = null
        mainSubscription?.unsubscribe()
        mainSubscription = null
        mainView = null
        infoView = null
        drawer.dropView(this)
        toolbar.dropView(this)
        tips.dropView(this)
        super.onDetachedFromWindow()
    }

    /**
     * Builds the centered header row. The Japanese title comes first, then its reading only when
     * it differs from the title. The romanized title follows on its own centered line, and a JLPT
     * badge is added when the level is non-zero.
     */
    internal fun CoreGrammar.title(context: Context, collector: FastTokenCollector): Marked {
        collector.collector.clear()
        // Badge paints: the main paint uses the JLPT color at mainSize times scaledDensity. The
        // inverted paint copies it, then takes the outside color at half that size. With mainSize
        // 18 and density 2, that gives 36 and 18 pixels.
        val textPaint = Paint()
        textPaint.isAntiAlias = true
        textPaint.isFakeBoldText = true
        textPaint.style = Paint.Style.FILL
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.color = style.jlpt.foregroundColor
        textPaint.textSize = style.mainSize * style.scaledDensity
        val invertedTextPaint = Paint(textPaint)
        invertedTextPaint.color = style.targetOutside.foregroundColor
        invertedTextPaint.textSize = style.mainSize * style.scaledDensity * 0.5f

        // each run is wrapped in directional marks (and an embedding when its language's direction differs from the app's)
        val spannable = SpannableStringBuilder()
                .apply {
                    append(if (isAppDirectionRtl()) RLM else LRM)
                    // The directionality entry is negated to give an RTL flag; an embedding is
                    // opened only when that flag differs from the app's direction, and PDF is
                    // appended under the same test so every opened embedding is closed.
                    val titleRtl = !I18n.languagesDirectionality[JAPANESE_INT]
                    if (isAppDirectionRtl() != titleRtl) append(if (titleRtl) RLE else LRE)
                    japaneseText(style, japaneseTitle(), style.grammar, style.annotation, collector)
                    if (isAppDirectionRtl() != titleRtl) append(PDF)
                    append(if (isAppDirectionRtl()) RLM else LRM)
                    if (japaneseTitle() != titleReading()) {
                        append(if (isAppDirectionRtl()) RLM else LRM)
                        val readingRtl = !I18n.languagesDirectionality[JAPANESE_INT]
                        if (isAppDirectionRtl() != readingRtl) append(if (readingRtl) RLE else LRE)
                        append(jpnSpace)
                        span(titleReading(), wrap(style.japaneseTitle))
                        append(jpnSpace)
                        if (isAppDirectionRtl() != readingRtl) append(PDF)
                        append(if (isAppDirectionRtl()) RLM else LRM)
                    }
                    // Set before the newline and the romanized line are appended, so this
                    // centering covers only the Japanese title and reading.
                    setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    append("\n")
                    val start = length
                    append(if (isAppDirectionRtl()) RLM else LRM)
                    val romanRtl = !I18n.languagesDirectionality[ENGLISH_INT]
                    if (isAppDirectionRtl() != romanRtl) append(if (romanRtl) RLE else LRE)
                    span(romanTitle())
                    if (isAppDirectionRtl() != romanRtl) append(PDF)
                    append(if (isAppDirectionRtl()) RLM else LRM)
                    setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
        // The badge's text is the level number. BaselineImageSpan draws it as a shaped drawable
        // labelled with the JLPT string, on a separate centered line.
        if (jlpt != 0) {
            spannable.append("\n")
            val start = spannable.length
            spannable.span(jlpt.toString(),
                    BaselineImageSpan(TargetShapedDrawable(jlpt.toString(), context.loc(R.string.labelJlpt), 8f, 20f, textPaint, invertedTextPaint)))
            spannable.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Header group, child 0, score 0, which places it first among header rows.
        return Marked(Listable.groupChildId(GROUP_HEADER, 0), 0f, spannable)
    }

    /**
     * Header child 1. The Japanese summary and the English summary share one Japanese-direction
     * embedding. The newline between them is added only when the Japanese summary is non-empty, so
     * there is no leading blank line.
     */
    internal fun CoreGrammar.summary(collector: FastTokenCollector) = Marked(
            Listable.groupChildId(GROUP_HEADER, 1),
            score = 0f,
            charSequence = SpannableStringBuilder().apply {
                collector.collector.clear()
                append(if (isAppDirectionRtl()) RLM else LRM)
                val rtl = !I18n.languagesDirectionality[JAPANESE_INT]
                if (isAppDirectionRtl() != rtl) append(if (rtl) RLE else LRE)
                japaneseText(style, japaneseSummary(), style.default, style.annotation, collector)
                append(if (japaneseSummary().isEmpty()) "" else "\n")
                japaneseText(style, englishSummary(), style.default, style.annotation, collector)
                if (isAppDirectionRtl() != rtl) append(PDF)
                append(if (isAppDirectionRtl()) RLM else LRM)
            })

    /**
     * Header child 2: the localized label, " : ", then the context example passed through
     * japaneseText.
     */
    internal fun CoreGrammar.contextExampleListable(exampleString: String, collector: FastTokenCollector) = Marked(
            Listable.groupChildId(GROUP_HEADER, 2),
            score = 0f,
            charSequence = SpannableStringBuilder().apply {
                collector.collector.clear()
                append(if (isAppDirectionRtl()) RLM else LRM)
                val rtl = !I18n.languagesDirectionality[JAPANESE_INT]
                if (isAppDirectionRtl() != rtl) append(if (rtl) RLE else LRE)
                append(exampleString).append(" : ").japaneseText(style, contextExample(), style.default, style.annotation, collector)
                if (isAppDirectionRtl() != rtl) append(PDF)
                append(if (isAppDirectionRtl()) RLM else LRM)
            })

    /**
     * Child 0 of the note group, kept for the section title. The plural form is chosen by the note
     * count, and the title is bold and centered.
     */
    internal fun CoreGrammar.noteTitle(context: Context) = Text(Listable.groupChildId(GROUP_NOTE, 0), 0f,
            SpannableStringBuilder().apply {
                span(context.plural(R.plurals.Note, noteSize()),
                        StyleSpan(Typeface.BOLD),
                        AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER))
            })

    /**
     * Note rows use child index+1, leaving 0 for the title, so note 0 becomes child 1. The number
     * badge is 1-based and drawn only when there are two or more notes. A single note therefore
     * starts directly with the spacing and its text.
     */
    internal fun CoreGrammar.noteListable(index: Int, collector: FastTokenCollector) = Marked(
            Listable.groupChildId(GROUP_NOTE, index + 1),
            score = 0f,
            charSequence = SpannableStringBuilder().apply {
                append(if (isAppDirectionRtl()) RLM else LRM)
                val numberRtl = !I18n.languagesDirectionality[I18n.JAPANESE_INT]
                if (isAppDirectionRtl() != numberRtl) append(if (numberRtl) RLE else LRE)
                if (noteSize() > 1)
                    span(index.inc().toString(), OrnamentedSpan(null, style.grammar.foregroundColor, 2f, 2, OrnamentedSpan.ROUNDED))
                if (isAppDirectionRtl() != numberRtl) append(PDF)
                append(if (isAppDirectionRtl()) RLM else LRM)
                appendBidiJpnSpace()
            }
                    .apply {
                        append(if (isAppDirectionRtl()) RLM else LRM)
                        val noteRtl = !I18n.languagesDirectionality[I18n.JAPANESE_INT]
                        if (isAppDirectionRtl() != noteRtl) append(if (noteRtl) RLE else LRE)
                        // Cleared only before the note text, so the number badge does not go into
                        // the collector.
                        collector.collector.clear()
                        japaneseText(style, convertFromJGram(note(index).toString()), style.default, style.annotation, collector)
                        if (isAppDirectionRtl() != noteRtl) append(PDF)
                        append(if (isAppDirectionRtl()) RLM else LRM)
                    })

    /**
     * Same layout as noteTitle but for the example group; its plural is chosen by the example
     * count.
     */
    internal fun CoreGrammar.exampleTitle(context: Context) = Text(Listable.groupChildId(GROUP_EXAMPLE, 0), 0f,
            SpannableStringBuilder().apply {
                span(context.plural(R.plurals.Example, exampleSize()),
                        StyleSpan(Typeface.BOLD),
                        AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER))
            })

    /**
     * Example rows use child index+1 as notes do. The badge uses the kanji color and, unlike
     * notes, omits the ROUNDED argument.
     */
    internal fun CoreGrammar.example(index: Int, collector: FastTokenCollector) = Marked(
            Listable.groupChildId(GROUP_EXAMPLE, index + 1),
            score = 0f,
            charSequence = SpannableStringBuilder().apply {
                append(if (isAppDirectionRtl()) RLM else LRM)
                val numberRtl = !I18n.languagesDirectionality[I18n.JAPANESE_INT]
                if (isAppDirectionRtl() != numberRtl) append(if (numberRtl) RLE else LRE)
                if (exampleSize() > 1)
                    span(index.inc().toString(), OrnamentedSpan(null, style.kanji.foregroundColor, 2f, 2))
                if (isAppDirectionRtl() != numberRtl) append(PDF)
                append(if (isAppDirectionRtl()) RLM else LRM)
                appendBidiJpnSpace()
            }
                    .apply {
                        append(if (isAppDirectionRtl()) RLM else LRM)
                        val exampleRtl = !I18n.languagesDirectionality[I18n.JAPANESE_INT]
                        if (isAppDirectionRtl() != exampleRtl) append(if (exampleRtl) RLE else LRE)
                        collector.collector.clear()
                        // Only the Japanese half goes through japaneseText and the collector. The
                        // English half is converted from its own segmented slice and appended
                        // after a space as plain text.
                        japaneseText(style, convertFromJGram(japaneseExample(index).toSpanned(CoreSliceSegmented.JAPANESE, style)),
                                style.default, style.annotation, collector)
                        append(" ").append(convertFromJGram(englishExample(index).toSpanned(CoreSliceSegmented.ENGLISH, style)))
                        if (isAppDirectionRtl() != exampleRtl) append(PDF)
                        append(if (isAppDirectionRtl()) RLM else LRM)
                    })

    /**
     * Group ids fix the section each row belongs to; within a group, child 0 is the section title
     * where one exists.
     */
    companion object {
        private const val GROUP_HEADER = 0
        private const val GROUP_NOTE = 1
        private const val GROUP_EXAMPLE = 2
    }
}
