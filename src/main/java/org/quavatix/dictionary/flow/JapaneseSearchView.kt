/*
 * Hosts the Japanese dictionary search screen. It inflates its layout in init and wires the input
 * field, toolbar, drawer and the result and info lists in onFinishInflate. On attach it turns its
 * own SearchEvent stream into contexts through DictionaryCtxUI, maps each context to a query, and
 * switches to results from I18nResultEngine fed by the compressed searcher. One replayed
 * observable feeds two subscriptions: one fills the main ResultAdapter and one fills the
 * informable list. The flags shouldShowControls and shouldShowInput, the active input mode and the
 * current query are written to a Bundle and restored from it. The japaneseInputView field is only
 * assigned in onFinishInflate, so saving state, restoring state, back handling and touch setup all
 * depend on inflation having finished.
 */
package org.quavatix.dictionary.flow

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.zhuinden.simplestack.Backstack

import java.io.File

import org.apache.lucene.search.Filter
import org.quavatix.L
import org.quavatix.android.App
import org.quavatix.android.adapter.InformableAdapter
import org.quavatix.android.di.component
import org.quavatix.android.discovery.OverlaySource
import org.quavatix.android.export
import org.quavatix.android.helper.ToolbarHelper
import org.quavatix.android.helper.updateVisibility
import org.quavatix.android.init.P
import org.quavatix.android.interfaces.HasInputWidget
import org.quavatix.android.interfaces.MotionEventDispatcher
import org.quavatix.android.loc
import org.quavatix.android.purchases.Skus
import org.quavatix.android.purchases.marketLink
import org.quavatix.android.purchases.showPurchaseErrors
import org.quavatix.android.purchases.VOICE_RECOGNITION_REQUIREMENT
import org.quavatix.android.purchases.withConstraints
import org.quavatix.android.rx.Listenable
import org.quavatix.android.rx.listenableEvents
import org.quavatix.android.search.CtxEngine
import org.quavatix.android.search.FieldsAdapter
import org.quavatix.android.search.I18nResultEngineConfig
import org.quavatix.android.search.SearchEvent
import org.quavatix.android.search.SuggestionsAdapter
import org.quavatix.android.search.configureDelegatedRecyclerView
import org.quavatix.android.search.configureTotalHitsView
import org.quavatix.android.style.Style
import org.quavatix.android.unwrapAppCompatActivity
import org.quavatix.android.views.isVisible
import org.quavatix.android.widget.SelectableEditText
import org.quavatix.dictionary.DataExporter
import org.quavatix.dictionary.FEATURE_DISCOVERY_TENJIN_SEARCH
import org.quavatix.dictionary.commonJapaneseMenu
import org.quavatix.dictionary.di.DictionaryDagger
import org.quavatix.dictionary.adapter.InfoScrollListener
import org.quavatix.dictionary.adapter.MainScrollListener
import org.quavatix.dictionary.adapter.ResultAdapter
import org.quavatix.dictionary.drawer.JapaneseDrawer
import org.quavatix.dictionary.favorites.Favorites
import org.quavatix.dictionary.favorites.SEARCH
import org.quavatix.dictionary.helper.GROUP_CONTENT
import org.quavatix.dictionary.helper.TipsHelper
import org.quavatix.dictionary.navigation.KeyJapaneseSearch
import org.quavatix.dictionary.search.DictionaryCtxUI
import org.quavatix.dictionary.search.I18nCompressedSearcher
import org.quavatix.dictionary.search.I18nResultEngine
import org.quavatix.dictionary.widget.JapaneseInputView
import org.quavatix.i18n.japanese.analysis.Informable
import org.quavatix.japanese.Japanese
import org.quavatix.japanese.dictionary.R
import org.quavatix.queries.ListableLuceneCache
import org.quavatix.setup.RHolder
import org.quavatix.suggest.Optimizable
import org.quavatix.throwables.safeGetOrLogAndDevs

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Emits SearchEvents to a single listener through Listenable. It also serves as the HasInputWidget
 * whose back handling closes the Japanese input.
 */
class JapaneseSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle), Listenable<SearchEvent>, HasInputWidget {

    val style: Style = context.component<DictionaryDagger.Component>().style()
    /**
     * The !! throws during construction if the Dagger component supplies no holder.
     */
    val holder: RHolder = context.component<DictionaryDagger.Component>().holder()!!
    /**
     * Parses initialParsable into the first context on each attach and is handed to
     * DictionaryCtxUI to build the later contexts.
     */
    private val ctxEngine: CtxEngine = CtxEngine(Japanese.analyzer, Japanese.numericConfigMap, holder.suggester, Japanese.mergedFields)
    private val resultEngine: I18nResultEngine<Style> = I18nResultEngine(style, I18nResultEngineConfig(holder.zipsIndex, holder.lookups, holder.suggester))
    /**
     * One filter built from the zips index and reused for every query passed to
     * infiniteContentObservable.
     */
    private val filter: Filter = holder.zipsIndex.filter()
    private val suggestionsAdapter: SuggestionsAdapter = SuggestionsAdapter(SuggestionsTransform, org.quavatix.dictionary.Japanese.filter(style))
    private val fieldsAdapter: FieldsAdapter = FieldsAdapter(FieldsAdapterLocalizer)
    /**
     * Forwards item and mark changes to mainAdapter so both lists stay consistent. A "more"
     * request becomes SearchEvent.OnMore carrying the item's compound, which the query pipeline
     * filters out.
     */
    private val informableAdapter: InformableAdapter = object : InformableAdapter(style) {

        override fun onItemOrMarksChange() = mainAdapter.onItemOrMarksChange()

        override fun onMore(item: Informable) {
            listener?.invoke(SearchEvent.OnMore(item.compound))
        }
    }
    private val tips: TipsHelper = TipsHelper(style)
    /**
     * Receives the drawer's slide progress and drives the toolbar icon with it. At exactly 0f the
     * total-hits view shows and the left drawer is invisible; any other value hides the totals and
     * shows the drawer.
     */
    val drawer: JapaneseDrawer = JapaneseDrawer(style, holder.zipsIndex, {
        toolbar.setDrawerIconProgress(it)

        totalHitsView?.setVisibility(if (it == 0f) View.VISIBLE else View.GONE)

        findViewById<View>(R.id.left_drawer)?.let { leftDrawer ->
            leftDrawer.setVisibility(if (it == 0f) View.INVISIBLE else View.VISIBLE)
        }
    })
    /**
     * Opens or closes the drawer from the drawer button and inflates the dictionary_main menu.
     * Menu state is refreshed through commonJapaneseMenu using the drawer state and
     * shouldShowControls.
     */
    private val toolbar: ToolbarHelper = object : ToolbarHelper() {

        override fun onDrawer() {
            if (drawer.isDrawerOpen) {
                drawer.closeDrawer()
            } else {
                drawer.openDrawer()
            }
        }

        override fun onCreate(context: Context, toolbar: Toolbar) {
            super.onCreate(context, toolbar)

            toolbar.inflateMenu(R.menu.dictionary_main)
        }

        override fun onUpdate(context: Context, toolBar: Toolbar, menu: Menu?) {
            super.onUpdate(context, toolBar, menu)

            val drawerOpen = drawer.isDrawerOpen

            commonJapaneseMenu(context, toolBar, menu, drawerOpen, this@JapaneseSearchView, shouldShowControls)

            // Inside the helper, this.toolbar is the helper's own null-checked Toolbar, not the
            // outer ToolbarHelper field. Its title reads actionSearch only while the drawer is
            // open.
            this.toolbar?.let {
                if (drawerOpen) {
                    it.setTitle(R.string.actionSearch)
                } else {
                    it.setTitle(null)
                }
            }
        }

        // The handwriting, shapes and keyboard items each mark input as shown, switch the input
        // mode, show the controls and refresh the menu. The voice, favorites and clear items
        // return true. The errors and export items return whatever showPurchaseErrors or export
        // return, and unmatched items return false.
        override fun onSelect(context: Context, item: MenuItem): Boolean = when {
            item?.itemId == R.id.menuHandwritingRecognition -> {
                shouldShowInput = true

                japaneseInputView.showHandwritingRecognition()

                showControls()

                onUpdate()

                true
            }
            item?.itemId == R.id.menuShapes -> {
                shouldShowInput = true

                japaneseInputView.showShapes()

                showControls()

                onUpdate()

                true
            }
            item?.itemId == R.id.menuKeyboard -> {
                shouldShowInput = true

                japaneseInputView.showSoftInput()

                showControls()

                onUpdate()

                true
            }
            item?.itemId == R.id.menuVoice -> {
                // If no AppCompatActivity can be unwrapped, nothing runs but the item still counts
                // as handled.
                context.unwrapAppCompatActivity()?.let {
                    it.withConstraints(intArrayOf(VOICE_RECOGNITION_REQUIREMENT), VoiceRecognitionAction(it))
                }

                true
            }
            item?.itemId == R.id.menuErrors -> context.showPurchaseErrors()
            item?.itemId == R.id.menuExport -> {
                context.export(this@JapaneseSearchView.subject(context), this@JapaneseSearchView.text(context))
            }
            item?.itemId == R.id.menuFavorites -> {
                listener?.invoke(SearchEvent.Bookmark(SEARCH, Favorites))
                true
            }
            item?.itemId == R.id.menuClear -> {
                listener?.invoke(SearchEvent.Clear)
                true
            }
            else -> false
        }
    }

    val spartanEntertainmentFolder: File = org.quavatix.android.di.spartanEntertainmentFolder(context)
    private val listableLuceneCache: ListableLuceneCache = context.component<DictionaryDagger.Component>().listableLuceneCache()
    /**
     * The callback stores the hit count in totalHits, which mainScrollListener and
     * handleMainResults both read.
     */
    val searcher: I18nCompressedSearcher<Style> = I18nCompressedSearcher(holder.zipsIndex, listableLuceneCache, style, spartanEntertainmentFolder, Skus.isUnlocked(), { totalHits = it })
    /**
     * These lambdas look up infoView and searchResultView lazily, because both views are only
     * assigned in onFinishInflate.
     */
    val mainAdapter = ResultAdapter(style, informableAdapter, { infoView })
    val mainScrollListener = MainScrollListener({ infoView }, { totalHits })
    val infoScrollListener = InfoScrollListener({ searchResultView })
    //set in onFinishInflate
    private lateinit var japaneseInputView: JapaneseInputView
    private var searchResultsSubscription: Subscription? = null
    private var informablesSubscription: Subscription? = null
    /**
     * The callback keeps the overlay position in overlayIndex, which is passed back to
     * eventuallyDisplay on every attach.
     */
    val overlaySource: OverlaySource = JapaneseSearchViewOverlaySource(this, context, FEATURE_DISCOVERY_TENJIN_SEARCH, { overlayIndex = it })
    override var listener: ((SearchEvent) -> Unit)? = null
    private var overlayIndex = 0
    private var shouldShowControls: Boolean = false
    internal var shouldShowInput: Boolean = false
    internal var infoView: RecyclerView? = null
    internal var searchResultView: RecyclerView? = null
    internal var totalHitsView: TextView? = null
    private var totalHits = 0
    var dictionaryCtxUi: DictionaryCtxUI? = null
    /**
     * The query the next attach starts from. init sets it from the backstack key, and
     * onRestoreInstanceState replaces it.
     */
    private var initialParsable: Optimizable

    var motionEventDispatcher: MotionEventDispatcher? = null

    init {
        val key = Backstack.getKey<KeyJapaneseSearch>(context)

        // An empty initial query is never parsed. It is replaced by an Optimizable built from a
        // single space with the argument 1.
        initialParsable = if( key.initialQuery == "" ) Optimizable.builder(" ", 1).build() else Optimizable.fromMoshi(key.initialQuery)

        // Inflates view_search_japanese into this layout itself, with the call wrapped in
        // safeGetOrLogAndDevs under a label.
        safeGetOrLogAndDevs("inflating search japanese") { RelativeLayout.inflate(context, R.layout.view_search_japanese, this) }
    }

    /**
     * Packs the parent state under "superState" next to the two flags, the active input mode and
     * the serialized query.
     */
    override fun onSaveInstanceState(): Parcelable {
        return Bundle().apply {
            putParcelable("superState", super.onSaveInstanceState())

            putBoolean("shouldShowControls", shouldShowControls)

            putBoolean("shouldShowInput", shouldShowInput)

            putInt("activeInput", japaneseInputView.activeInput)

            // Before the first attach dictionaryCtxUi is null, so the query saved is the starting
            // one serialized again.
            val query = dictionaryCtxUi?.query ?: initialParsable.toMoshi()
            putString("parsable", query)
        }
    }

    /**
     * A state that is not a Bundle goes straight to the parent unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        var superState: Parcelable? = state

        if (superState is Bundle) {
            val bundle = superState

            // The active input mode is restored before showInput or hideInput runs, and the
            // controls flag is restored after.
            japaneseInputView.activeInput = bundle.getInt("activeInput")

            shouldShowInput = bundle.getBoolean("shouldShowInput")

            if (shouldShowInput) {
                showInput()
            } else {
                hideInput()
            }

            shouldShowControls = bundle.getBoolean("shouldShowControls")

            if (shouldShowControls) {
                showControls()
            } else {
                hideControls()
            }

            val string = bundle.getString("parsable", "")
            // A missing key reads as "" and falls back to the single-space query; otherwise it is
            // parsed with secureFromMoshi. The value only takes effect at the next attach, because
            // the pipeline parses initialParsable there.
            initialParsable = if (string == "") Optimizable.builder(" ", 1).build() else Optimizable.secureFromMoshi(string)


            // The parent receives its own nested state, not the wrapper Bundle.
            superState = bundle.getParcelable("superState")
        }

        super.onRestoreInstanceState(superState)
    }

    /**
     * Back is consumed only while input is shown. Handwriting and shapes modes also hide the
     * controls, while soft input leaves them visible. Returns false otherwise so the caller
     * handles back.
     */
    override fun onBackHandled(): Boolean {
        if( shouldShowInput ) {
            shouldShowInput = false

            val activeInput = japaneseInputView.activeInput

            if( activeInput == JapaneseInputView.HANDWRITING || activeInput == JapaneseInputView.SHAPES ) {
                hideControls()
            }

            hideInput()

            return true
        }

        return false
    }

    /**
     * Every intercepted touch is first passed to the current dispatcher; the dispatcher never
     * changes whether the touch is intercepted.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        motionEventDispatcher?.dispatchTouchEvent(ev)

        return super.onInterceptTouchEvent(ev)
    }

    fun subject(context: Context): String {
        return context.loc(R.string.actionSearch) + " : " + findViewById<TextView>(R.id.japaneseSearchInputView)?.text.toString()
    }

    /**
     * Builds the export body: an "exported by" line and the app description, then one entry per
     * main adapter item written by DataExporter.
     */
    fun text(context: Context): CharSequence {
        val text = SpannableStringBuilder()
                .append(App.exportedBy(context)).append("\n")
                .append(App.description(context))
        // The link is set before anything else is appended and is exclusive at both ends, so it
        // covers only the header and does not grow over the exported rows.
        text.setSpan(URLSpan(marketLink()), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.append("\n")

        DataExporter.toCS(text, mainAdapter.getItemCount(), style) { mainAdapter.get(it) }

        return text
    }

    fun hideInput() {
        japaneseInputView.hide()
    }

    fun showInput() {
        japaneseInputView.show()
    }

    /**
     * Shows the fields and suggestions lists according to whether their adapters hold items. It
     * then installs a dispatcher that passes each intercepted touch to the suggestions view and
     * removes itself once that view is no longer visible, so later touches skip the check.
     */
    fun showControls() {
        shouldShowControls = true

        findViewById<RecyclerView>(R.id.fieldsView).updateVisibility(0, fieldsAdapter.getItemCount() == 0)

        findViewById<RecyclerView>(R.id.suggestionsView).updateVisibility(0, suggestionsAdapter.getItemCount() == 0)

        motionEventDispatcher = object : MotionEventDispatcher {

            override fun dispatchTouchEvent(motionEvent: MotionEvent) {
                findViewById<RecyclerView>(R.id.suggestionsView)?.let {
                    it.isVisible(motionEvent)

                    if (!it.isVisible()) {
                        motionEventDispatcher = null
                    }
                }
            }
        }

        toolbar.onUpdate()
    }

    /**
     * Hides the input widget, console, fields and suggestions, then refreshes the menu. Any
     * installed motionEventDispatcher stays in place until it clears itself.
     */
    internal fun hideControls() {
        japaneseInputView.setVisibility(View.GONE)

        findViewById<TextView>(R.id.consoleView)?.setVisibility(View.GONE)

        (findViewById<RecyclerView>(R.id.fieldsView)?.setVisibility(View.GONE))

        (findViewById<RecyclerView>(R.id.suggestionsView)?.setVisibility(View.GONE))

        shouldShowControls = false

        toolbar.onUpdate()
    }

    /**
     * Hands the view to tips, toolbar and drawer before the two recycler views are configured. It
     * also assigns japaneseInputView, which every later use of that field needs.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        tips.takeView(this, null)

        toolbar.takeView(this)

        drawer.takeView(this, false)

        totalHitsView = this.configureTotalHitsView(style.accent)

        searchResultView = this.configureDelegatedRecyclerView(R.id.recyclerView, mainAdapter, mainScrollListener)
        infoView = this.configureDelegatedRecyclerView(R.id.infoView, informableAdapter, infoScrollListener)

        // The !! throws if the layout lacks the search field or its label.
        val inputView = findViewById<SelectableEditText>(R.id.japaneseSearchInputView)!!
        inputView.setCursorVisible(true)

        val inputViewLabel = findViewById<TextView>(R.id.japaneseSearchInputViewLabel)!!

        // A field holding only a single space counts as empty, so the label shows the hint in its
        // place.
        if (inputView.text.toString() == " ") {
            inputViewLabel.setVisibility(View.VISIBLE)
            inputViewLabel.setText(inputView.hint)
        } else {
            inputViewLabel.setVisibility(View.GONE)
        }

        inputView.addTextChangedListener(SearchInputTextWatcher(inputViewLabel, inputView))

        japaneseInputView = findViewById<JapaneseInputView>(R.id.japaneseInputView)!!

        // Handwriting results use TrueStringPredicate when Skus.isUnlocked() is true, otherwise
        // RecognitionAuthorizedPredicate.
        japaneseInputView.handwritingRecognition.resultsAdapter.setRecognitionAuthorized(when (Skus.isUnlocked()) {
            true -> TrueStringPredicate
            false -> RecognitionAuthorizedPredicate
        })

        japaneseInputView.listener = SearchInputListener(japaneseInputView, this, inputView)

        // Only ACTION_DOWN is consumed. It focuses the field, shows the controls and reopens the
        // active input mode before passing the touch to the field. Other actions return false and
        // get default handling.
        inputView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputView.requestFocus()

                    shouldShowInput = true
                    showControls()

                    val inputType = inputView.getInputType()
                    val activeInput = japaneseInputView.activeInput

                    when (activeInput) {
                        JapaneseInputView.SOFT_INPUT -> {
                            japaneseInputView.showSoftInput()
                            inputView.onTouchEvent(event)
                        }
                        JapaneseInputView.HANDWRITING, JapaneseInputView.SHAPES -> {
                            if (activeInput == JapaneseInputView.HANDWRITING) {
                                japaneseInputView.showHandwritingRecognition()
                            } else {
                                japaneseInputView.showShapes()
                            }

                            // In handwriting or shapes mode the touch is delivered while the input
                            // type is TYPE_NULL, so the soft keyboard is not requested. The
                            // original type is restored afterwards and the field is kept
                            // selectable and focusable.
                            inputView.setInputType(InputType.TYPE_NULL)
                            inputView.onTouchEvent(event)
                            inputView.setInputType(inputType)
                            inputView.setTextIsSelectable(true)
                            inputView.setFocusable(true)
                        }
                        else -> inputView.onTouchEvent(event)
                    }

                    toolbar.onUpdate()

                    return true
                }
                return false
            }
        })

        inputView.setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // IME "done" only clears the shouldShowInput flag. Returning false leaves the
                // default editor action in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    shouldShowInput = false
                }
                return false
            }
        })

        inputView.onFocusChangeListener = NoOpFocusListener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        L.error("onAttached")

        // The event stream is shared, so DictionaryCtxUI and the result engine read one upstream
        // subscription.
        val events = listenableEvents().subscribeOn(AndroidSchedulers.mainThread()).share()

        val ctx = with(ctxEngine) { initialParsable.parse() }

        // OnMore events are kept out of DictionaryCtxUI's input, but the result engine still
        // receives the full events stream including them. dictionaryCtxUi is stored as a side
        // effect so onSaveInstanceState can read its query.
        val observable = events
                .filter { it !is SearchEvent.OnMore }
                .let { DictionaryCtxUI(ctx, it, ctxEngine, Japanese.mergedFields, this, drawer, fieldsAdapter, suggestionsAdapter, { motionEventDispatcher = it }, CharSequenceIdentity) }
                .let { dictionaryCtxUi = it; it }
                .ctxs()
                .map { CtxQueryGetter.get(it) }
                .map(QueryLogger)
                .distinctUntilChanged()
                .onBackpressureLatest()
                .switchMap {
                    // distinctUntilChanged skips repeated identical queries, and switchMap drops
                    // the previous search when a new query arrives. A null query resets totalHits
                    // to 0 and emits empty results.
                    if (it == null) {
                        totalHits = 0
                        resultEngine.emptyResults()
                    } else {
                        // The searcher's content observable is cached, so repeated subscriptions
                        // within the results share one search run.
                        resultEngine.results(this@JapaneseSearchView.context, Skus.isUnlocked(), searcher.infiniteContentObservable(GROUP_CONTENT, it, filter, mainScrollListener).cache(), events, ListableSorter)
                    }
                }.replay(1).refCount()

        // Any earlier subscription is cancelled first, so a second attach does not leave two
        // consumers updating the adapters.
        searchResultsSubscription?.unsubscribe()
        searchResultsSubscription = observable
                .switchMap(SearchResultsSelector)
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    L.error("results")
                    resultEngine.handleMainResults(it, mainAdapter, informableAdapter, infoView, totalHitsView, totalHits, listableLuceneCache)
                }

        informablesSubscription?.unsubscribe()
        // Main results keep only the newest value under backpressure, while informable updates are
        // buffered so none is dropped.
        informablesSubscription = observable
                .switchMap(SearchInformableSelector)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    informableAdapter.infos = resultEngine.handle(it, mainAdapter.items)

                    // The info list shows only when there are informables and the
                    // JAPANESE_ANALYSIS preference is on.
                    infoView?.setVisibility(if (informableAdapter.infos.isEmpty() || !P.boolean_(P.JAPANESE_ANALYSIS)) View.GONE else View.VISIBLE)
                }

        overlaySource.eventuallyDisplay(this, overlayIndex)
    }

    /**
     * Resets the hit count, cancels and clears both subscriptions and refreshes the menu before
     * the parent detaches. dictionaryCtxUi is kept, so state saved after detach still uses its
     * query.
     */
    override fun onDetachedFromWindow() {
        totalHits = 0

        informablesSubscription?.unsubscribe().also { informablesSubscription = null }
        searchResultsSubscription?.unsubscribe().also { searchResultsSubscription = null }

        toolbar.onUpdate()

        super.onDetachedFromWindow()
    }
}
