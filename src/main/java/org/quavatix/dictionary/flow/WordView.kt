/*
 * Shows one dictionary word entry and loads its content when attached to a window. It reads the
 * document id from the navigation key and loads it on an IO thread through WordDocumentLoader. The
 * load yields a pair of streams: one feeds the main list and the other the informables side list,
 * both on the main thread. The companion builds styled per-sense meanings, metaObservable builds a
 * badge row from reading metadata, and fetchQuery builds OR-joined field:term query strings in
 * three modes. Order matters: children are inflated in init, onFinishInflate fills the lateinit
 * views, and onAttachedToWindow uses them; onDetachedFromWindow releases both subscriptions.
 */
package org.quavatix.dictionary.flow

import android.content.Context
import android.graphics.Paint
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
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

import com.zhuinden.simplestack.KeyContextWrapper
import com.zhuinden.simplestack.navigator.Navigator

import java.io.File
import java.io.IOException
import java.util.BitSet

import org.apache.lucene.search.IndexSearcher
import org.quavatix.L
import org.quavatix.forEachCodePoint
import org.quavatix.android.App
import org.quavatix.android.adapter.InformableAdapter
import org.quavatix.android.di.component
import org.quavatix.android.di.spartanEntertainmentFolder
import org.quavatix.android.drawable.TargetShapedDrawable
import org.quavatix.android.export
import org.quavatix.android.helper.ToolbarHelper
import org.quavatix.android.helper.addToFavorites
import org.quavatix.android.info.ProvideWordStyle
import org.quavatix.android.info.addEnts
import org.quavatix.android.init.P
import org.quavatix.android.init.appContext
import org.quavatix.android.loc
import org.quavatix.android.purchases.Skus
import org.quavatix.android.purchases.marketLink
import org.quavatix.android.purchases.showPurchaseErrors
import org.quavatix.android.rx.Listenable
import org.quavatix.android.search.I18nResultEngineConfig
import org.quavatix.android.search.SearchEvent
import org.quavatix.android.search.configureDelegatedRecyclerView
import org.quavatix.android.search.configureTotalHitsView
import org.quavatix.android.span
import org.quavatix.android.spanWithLanguage
import org.quavatix.android.spanned.BaselineImageSpan
import org.quavatix.android.spanned.wrap
import org.quavatix.android.style.Style
import org.quavatix.compress.decoders.CoreWord
import org.quavatix.dictionary.DataExporter
import org.quavatix.dictionary.FEATURE_DISCOVERY_TENJIN_WORD
import org.quavatix.dictionary.adapter.InfoScrollListener
import org.quavatix.dictionary.adapter.MainScrollListener
import org.quavatix.dictionary.adapter.ResultAdapter
import org.quavatix.dictionary.commonJapaneseMenu
import org.quavatix.dictionary.di.DictionaryDagger
import org.quavatix.dictionary.drawer.JapaneseDrawer
import org.quavatix.dictionary.favorites.Favorites
import org.quavatix.dictionary.favorites.WORD
import org.quavatix.dictionary.favorites.WordShortcut
import org.quavatix.dictionary.helper.TipsHelper
import org.quavatix.dictionary.navigation.KeyJapaneseWord
import org.quavatix.dictionary.navigation.dumpContext
import org.quavatix.dictionary.search.I18nCompressedSearcher
import org.quavatix.dictionary.search.I18nResultEngine
import org.quavatix.dictionary.search.Meaning
import org.quavatix.favorites.Favorite
import org.quavatix.i18n.ENGLISH_INT
import org.quavatix.i18n.I18n
import org.quavatix.i18n.LRE
import org.quavatix.i18n.LRM
import org.quavatix.i18n.PDF
import org.quavatix.i18n.RLE
import org.quavatix.i18n.RLM
import org.quavatix.i18n.engSpace
import org.quavatix.i18n.isAppDirectionRtl
import org.quavatix.i18n.japanese.analysis.Informable
import org.quavatix.japanese.JPos
import org.quavatix.japanese.Japanese
import org.quavatix.japanese.Reading
import org.quavatix.japanese.dictionary.R
import org.quavatix.lucene.ZipsIndexI18n
import org.quavatix.queries.Listable
import org.quavatix.queries.Listable.Companion.groupChildId
import org.quavatix.queries.Text
import org.quavatix.setup.RHolder
import org.quavatix.throwables.safeGet

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

class WordView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
	: RelativeLayout(context, attrs, defStyleAttr), Listenable<SearchEvent> {

	companion object {
		/**
		 * Built once, when the companion is first touched, so appContext must already be set by
		 * then. Each string in the array is wrapped in a centre-alignment span.
		 */
		internal val queryHeaders: List<CharSequence> = appContext.resources.getStringArray(R.array.queriesWord).map { title -> SpannableStringBuilder().also { it.span(title, AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER)) } }

		/**
		 * Group numbers that are combined with a child index through groupChildId to give list
		 * items distinct ids.
		 */
		val GROUP_HEADER = 0
		val GROUP_MEANING = 1
		val GROUP_KANJI = 2
		val GROUP_WIDGET = 3
		val GROUP_CONTENT = 4

		/** @return one decorated meaning for every sense that has glosses
		 * */
		@Throws(IOException::class)
		fun CoreWord.computeMeanings(style: ProvideWordStyle, spartanEntertainmentFolder: File): ArrayList<Meaning> {
			val coreWord = this
			// shared by all senses
			var listSpellings = BitSet(JPos.POS)
			return 0.until(coreWord.senseSize).mapNotNullTo(ArrayList<Meaning>()) { sense ->
				if (coreWord.glossSize(sense) == 0) null
				else {
					// The finished text goes into a Meaning with child id sense + 100 in
					// GROUP_MEANING. This keeps it apart from child 0, which metaObservable uses
					// for its badge row.
					SpannableStringBuilder().apply {
						// Numbering only appears when there is more than one sense; sense 0 is
						// shown as "1. ".
						if (coreWord.senseSize > 1) append("${sense + 1}. ")
						val rangeXref = length
						// Opens with a mark in the app direction. An embedding is added only when
						// the English direction differs from the app direction, and PDF closes it.
						// For example, an RTL app with LTR English gives RLM LRE … PDF RLM. The
						// directionality entry is negated, so true there is read as left-to-right.
						append(if (isAppDirectionRtl()) RLM else LRM)
						val engDirectionIsRtl = !I18n.languagesDirectionality[ENGLISH_INT]
						if (isAppDirectionRtl() != engDirectionIsRtl) append(if (engDirectionIsRtl) RLE else LRE)
						listSpellings = coreWord.addEnts(style, this, listSpellings, sense)
						if (isAppDirectionRtl() != engDirectionIsRtl) append(PDF)
						append(if (isAppDirectionRtl()) RLM else LRM)

						val sinf = coreWord.s_inf(sense)
						// Adds a space before s_inf unless nothing follows the sense number yet,
						// styles s_inf with style.sinf, and then adds a trailing space.
						if (sinf.isNotEmpty()) append(if (length == rangeXref) "" else " ").also { it.span(sinf, wrap(style.sinf)) }.append(" ")

						// Glosses of the sense are joined with ", ". For example, "eat" and
						// "consume" become "eat, consume".
						val gloss = StringBuilder().apply {
							for (index in 0.until(coreWord.glossSize(sense))) {
								append(if (index == 0) "" else ", ")
								append(coreWord.gloss(sense, index))
							}
						}
						// The joined gloss is tagged with the language of this sense, not the app
						// language.
						this.spanWithLanguage(spartanEntertainmentFolder, I18n.languages[coreWord.language(sense)], gloss)

						// Records the end of the gloss, so only the first of the xref and antonym
						// blocks adds the "\n->" line. If xrefs were added, the length has moved
						// past this point and the antonyms share the same arrow line.
						val rangeMeanings = length

						if (coreWord.xrefSize(sense) != 0) {
							if (length == rangeMeanings) append("\n->")

							for (index in 0.until(coreWord.xrefSize(sense))) {
								// Xrefs are appended back to back, each in its own synonym style
								// span; antonyms below do the same with the antonym style.
								this.span(coreWord.xref(sense, index), wrap(style.synonym))
							}
						}

						if (coreWord.antSize(sense) != 0) {
							if (length == rangeMeanings) append("\n->")

							for (index in 0.until(coreWord.antSize(sense))) {
								this.span(coreWord.ant(sense, index), wrap(style.antonym))
							}
						}
					}.let { content -> Meaning(coreWord.rebKebSenseRestr(sense), groupChildId(GROUP_MEANING, sense + 100), content) }
				}
			}
		}
	}

	// readingQuery sets both of these fields from the reading position. subject() reads
	// wordReading as an index into readings.
	internal var wordQuery = 0
	internal var wordReading = 0
	// Both subscriptions are created in onAttachedToWindow and cleared in onDetachedFromWindow.
	private var mainSubscription: Subscription? = null
	private var informablesSubscription: Subscription? = null
	// Assigned in onFinishInflate. The drawer slide callback and the adapter lambdas read these,
	// so they must not run before inflation finishes.
	internal lateinit var totalHitsView: TextView
	private lateinit var mainView: RecyclerView
	private lateinit var infoView: RecyclerView
	override var listener: ((SearchEvent) -> Unit)? = null
	// Set by the overlay source callback and handed back to eventuallyDisplay on each attach.
	private var overlayIndex: Int = 0
	// Reset to 0 on attach and written by the searcher callback. mainScrollListener reads it
	// through a lambda, so it always sees the current value.
	private var totalHits: Int = 0
	val toolbar: ToolbarHelper
	val drawer: JapaneseDrawer
	val tips: TipsHelper
	val style: Style = context.component<DictionaryDagger.Component>().style()
	// The !! throws if the component has no holder. zipsIndex and indexSearcher below depend on
	// it.
	val holder: RHolder = context.component<DictionaryDagger.Component>().holder()!!
	val zipsIndex: ZipsIndexI18n = holder.zipsIndex
	val indexSearcher: IndexSearcher = zipsIndex.indexSearcher
	val languages: String = P.contentLanguages()
	val languagesArray: Array<String> = I18n.split(languages)
	// Read once at construction, while metaObservable checks Skus.isUnlocked() again on every
	// call.
	private val isPremium = Skus.isUnlocked()

	internal val resultEngine = I18nResultEngine(style, I18nResultEngineConfig(holder.zipsIndex, holder.lookups, holder.suggester))

	// These vals are assigned here because property initializers and init blocks run in
	// declaration order. The toolbar callbacks refer to drawer before it is assigned, which works
	// because they only run later, after construction.
	init {
		toolbar = object : ToolbarHelper() {
			override fun onDrawer() {
				if (drawer.isDrawerOpen) drawer.closeDrawer() else drawer.openDrawer()
			}

			override fun onCreate(context: Context, toolbarView: Toolbar) {
				super.onCreate(context, toolbarView)
				toolbarView.inflateMenu(R.menu.dictionary_main)
			}

			override fun onUpdate(context: Context, toolbarView: Toolbar, menu: Menu?) {
				super.onUpdate(context, toolbarView, menu)
				commonJapaneseMenu(context, toolbarView, menu, drawer.isDrawerOpen, this@WordView)
			}

			// Maps menu ids to the error dialog, export (subject and text below) and
			// add-to-favorites; any other id is not handled.
			override fun onSelect(context: Context, item: MenuItem): Boolean = when (item?.itemId) {
				R.id.menuErrors -> context.showPurchaseErrors()
				R.id.menuExport -> context.export(context.subject(), context.text())
				R.id.menuFavorites -> context.addToFavorites(Favorites, favorite(), drawer)
				else -> false
			}
		}

		// A slide offset of 0 means closed: total hits are shown and the left drawer is made
		// invisible. Any other offset hides total hits and shows the drawer.
		drawer = JapaneseDrawer(style, zipsIndex, { slideOffset ->
			// show burger buttons as we slide the drawer
			toolbar.setDrawerIconProgress(slideOffset)
			// hide total hits on sliding drawer
			totalHitsView.visibility = if (slideOffset != 0f) GONE else VISIBLE
			findViewById<View>(R.id.left_drawer)?.apply {
				visibility = if (slideOffset == 0f) INVISIBLE else VISIBLE
			}
		})
		tips = TipsHelper(style)
	}

	// A hot subject: only subscribers present when onNext runs receive the (docId,
	// readingPosition) pair, and nothing is replayed.
	internal val readingQuerySubject: PublishSubject<Pair<Int, Int>> = PublishSubject.create()

	// informableAdapter and mainAdapter refer to each other. The callback reads mainAdapter
	// lazily, so it is fine that mainAdapter is declared after it.
	val informableAdapter: InformableAdapter = object : InformableAdapter(style) {
		override fun onMore(item: Informable) {
			listener?.invoke(SearchEvent.OnMore(item.compound))
		}

		override fun onItemOrMarksChange() {
			mainAdapter.onItemOrMarksChange()
		}
	}
	// infoView is passed as a lambda so the lateinit field is read at use time, not at
	// construction.
	val mainAdapter: ResultAdapter = ResultAdapter(style, informableAdapter, { infoView })
	val mainScrollListener: MainScrollListener = MainScrollListener({ infoView }, { totalHits })
	private val infoScrollListener = InfoScrollListener({ mainView })
	// Empty until filled elsewhere; favorite() returns null and subject() returns "" while it is
	// empty.
	internal var readings = listOf<Reading>()
	private val overlaySource = WordViewOverlaySource(this, FEATURE_DISCOVERY_TENJIN_WORD) { index -> overlayIndex = index }

	// Children are inflated here, after every property initializer above. So the adapters and
	// listeners exist by the time onFinishInflate wires the child views.
	init {
		inflate(context, R.layout.view_word, this)
	}

	override fun onFinishInflate() {
		super.onFinishInflate()

		totalHitsView = configureTotalHitsView(style.accent)
		mainView = configureDelegatedRecyclerView(R.id.recyclerView, mainAdapter, mainScrollListener)
		infoView = configureDelegatedRecyclerView(R.id.infoView, informableAdapter, infoScrollListener)
	}

	// Both fields take the reading position, and the pair is pushed to readingQuerySubject
	// subscribers.
	internal fun readingQuery(docId: Int, readingPosition: Int) {
		wordQuery = readingPosition
		wordReading = readingPosition
		readingQuerySubject.onNext(Pair(docId, readingPosition))
	}


	// Throws IndexOutOfBoundsException for a bad position. A keb with no ideographic code points
	// gives "" in modes 0 and 2.
	internal fun fetchQuery(readings: List<Reading>, position: Int, wordQuery: Int) = when (wordQuery) {
		// Mode 0 uses each distinct ideograph of the keb as a KEB wildcard clause, joined by " OR
		// ". For example, two distinct kanji X and Y give "KEB:*X* OR KEB:*Y*". The HashSet gives
		// no fixed clause order.
		0 -> {
			StringBuilder().apply {
				val wordKeb = readings[position].keb
				val codePoints = HashSet<Int>()
				wordKeb.forEachCodePoint({ codePoint -> Character.isIdeographic(codePoint) }, { codePoint -> codePoints.add(codePoint) })
				// build search from unique codePoints
				codePoints.forEach { codePoint ->
					append(if (isEmpty()) "" else " OR ")
					// wildcard every codePoint in case input is partial
					append(Japanese.KEB + ":*")
					appendCodePoint(codePoint).append("*")
				}
			}
		}
		// Mode 1 adds a TEXT clause for keb and for reb, skipping empty ones. If both are empty
		// the result is "".
		1 -> {
			// limit query to text fields
			readings[position].let { reading -> reading.keb to reading.reb }.let { (keb, reb) ->
				StringBuilder().apply {
					if (keb != "") append(Japanese.TEXT + ":" + keb)
					if (reb != "") append(if (isEmpty()) "" else " OR ").append(Japanese.TEXT + ":" + reb)
				}
			}
		}
		else -> {
			// Any other mode gives exact CHAR clauses, one per distinct ideograph. Sorting makes
			// the clause order repeatable.
			val wordKeb = readings[position].keb
			val allKanji = HashSet<Int>()
			wordKeb.forEachCodePoint({ codePoint -> Character.isIdeographic(codePoint) }, { codePoint -> allKanji.add(codePoint) })
			StringBuilder().apply {
				// build search from unique codePoints
				allKanji.sorted().forEach { codePoint ->
					append(if (isEmpty()) "" else " OR ")
					append(Japanese.CHAR + ":" + I18n.toString(codePoint))
				}
			}
		}
	}.toString()

	// Returns an empty stream unless the app is unlocked and the reading has meta. Otherwise it
	// builds one row of badges in this order: accent, use, grade, jlpt, wanikani, category,
	// particles. Zero or empty fields are skipped. A non-empty row is emitted as a single Text
	// with child 0 of GROUP_MEANING.
	@Throws(IOException::class)
	internal fun metaObservable(readings: List<Reading>, position: Int): Observable<Listable> {
		val reading = readings[position]
		val meta = reading.meta

		return if (!Skus.isUnlocked() || meta == null) Observable.empty()
		else {
			val accent = meta.accent
			val use = meta.use
			val grade = meta.grade
			val jlpt = meta.jlpt
			val wanikani = meta.wanikani
			val category = meta.category
			val particles = meta.particles

			// The copy made on the next line keeps antialias and fake bold. Sizes are set after
			// the copy, and the label paint is half size. For example, scaledDensity 2 and
			// mainSize 20 give 40px value text and 20px labels.
			val textAndWithStroke = Paint().apply { isAntiAlias = true; isFakeBoldText = true }
			val textColor = Paint(textAndWithStroke)
			val textSize = style.scaledDensity * style.mainSize
			textAndWithStroke.textSize = textSize
			textColor.textSize = textSize * .5f
			textAndWithStroke.color = style.main.foregroundColor
			textColor.color = style.targetOutside.foregroundColor
			val c = context
			SpannableStringBuilder().apply {
				//
				// accent
				//
				if (accent != "") {
					val engDirectionIsRtl = !I18n.languagesDirectionality[I18n.ENGLISH_INT]
					append(if (isAppDirectionRtl()) RLM else LRM)
					if (isAppDirectionRtl() != engDirectionIsRtl) append(if (engDirectionIsRtl) RLE else LRE)
					val reb = reading.reb
					// one marker per kana when the accent pattern matches the reading
					val metaSpan = if (reb.length == accent.length) safeGet {
						SpannableStringBuilder().apply {
							reb.forEachIndexed { index, kana ->
								this.span(kana.toString(), BaselineImageSpan(TargetShapedDrawable(kana.toString(), accent[index].toString(), 8f, 20f, textAndWithStroke, textColor)), 1)
							}
						}
					} else null
					// If the lengths differ or metaSpan is null, the whole accent string becomes
					// one badge labelled with labelAccent.
					if (metaSpan != null) append(metaSpan)
					else this.span(accent, BaselineImageSpan(accent.let { accent -> TargetShapedDrawable(accent, c.loc(R.string.labelAccent), 8f, 20f, textAndWithStroke, textColor) }), 1)
					if (isAppDirectionRtl() != engDirectionIsRtl) append(PDF)
					append(if (isAppDirectionRtl()) RLM else LRM)
					//
					// separation
					//
					val englishIsRtl = !I18n.languagesDirectionality[I18n.ENGLISH_INT]
					append(if (isAppDirectionRtl()) RLM else LRM)
					if (isAppDirectionRtl() != englishIsRtl) append(if (englishIsRtl) RLE else LRE)
					append(engSpace)
					if (isAppDirectionRtl() != englishIsRtl) append(PDF)
					append(if (isAppDirectionRtl()) RLM else LRM)
				}

				//
				// use
				//
				if (use != 0) {
					val engDirectionIsRtl = !I18n.languagesDirectionality[I18n.ENGLISH_INT]
					append(if (isAppDirectionRtl()) RLM else LRM)
					if (isAppDirectionRtl() != engDirectionIsRtl) append(if (engDirectionIsRtl) RLE else LRE)
					// The number becomes the badge text and the localized label sits under it.
					// Grade, jlpt, wanikani and category below follow the same pattern.
					this.span("$use", BaselineImageSpan("$use".let { use -> TargetShapedDrawable(use, c.loc(R.string.labelUse), 8f, 20f, textAndWithStroke, textColor) }), 1)
					if (isAppDirectionRtl() != engDirectionIsRtl) append(PDF)
					append(if (isAppDirectionRtl()) RLM else LRM)
					//
					// separation
					//
					val englishIsRtl = !I18n.languagesDirectionality[I18n.ENGLISH_INT]
					append(if (isAppDirectionRtl()) RLM else LRM)
					if (isAppDirectionRtl() != englishIsRtl) append(if (englishIsRtl) RLE else LRE)
					append(engSpace)
					if (isAppDirectionRtl() != englishIsRtl) append(PDF)
					append(if (isAppDirectionRtl()) RLM else LRM)
				}

				//
				// grade
				//
				if (grade != 0) {
					val engDirectionIsRtl = !I18n.languagesDirectionality[I18n.ENGLISH_INT]
					append(if (isAppDirectionRtl()) RLM else LRM)
					if (isAppDirectionRtl() != engDirectionIsRtl) append(if (engDirectionIsRtl) RLE else LRE)
					this.span("$grade", BaselineImageSpan("$grade".let { grade -> TargetShapedDrawable(grade, c.loc(R.string.labelGrade), 8f, 20f, textAndWithStroke, textColor) }), 1)
					if (isAppDirectionRtl() != engDirectionIsRtl) append(PDF)
					append(if (isAppDirectionRtl()) RLM else LRM)
					//
					// separation
					//
					val englishIsRtl = !I18n.languagesDirectionality[I18n.ENGLISH_INT]
					append(if (isAppDirectionRtl()) RLM else LRM)
					if (isAppDirectionRtl() != englishIsRtl) append(if (englishIsRtl) RLE else LRE)
					append(engSpace)
					if (isAppDirectionRtl() != englishIsRtl) append(PDF)
					append(if (isAppDirectionRtl()) RLM else LRM)
				}

				//
				// jlpt
				//
				if (jlpt != 0) {
					val engDirectionIsRtl = !I18n.languagesDirectionality[I18n.ENGLISH_INT]
					append(if (isAppDirectionRtl()) RLM else LRM)
					if (isAppDirectionRtl() != engDirectionIsRtl) append(if (engDirectionIsRtl) RLE else LRE)
					this.span("$jlpt", BaselineImageSpan("$jlpt".let { jlpt -> TargetShapedDrawable(jlpt, c.loc(R.string.labelJlpt), 8f, 20f, textAndWithStroke, textColor) }), 1)
					if (isAppDirectionRtl() != engDirectionIsRtl) append(PDF)
					append(if (isAppDirectionRtl()) RLM else LRM)
					//
					// separation
					//
					val englishIsRtl = !I18n.languagesDirectionality[I18n.ENGLISH_INT]
					append(if (isAppDirectionRtl()) RLM else LRM)
					if (isAppDirectionRtl() != englishIsRtl) append(if (englishIsRtl) RLE else LRE)
					append(engSpace)
					if (isAppDirectionRtl() != englishIsRtl) append(PDF)
					append(if (isAppDirectionRtl()) RLM else LRM)
				}

				//
				// wanikani
				//
				if (wanikani != 0) {
					val engDirectionIsRtl = !I18n.languagesDirectionality[I18n.ENGLISH_INT]
					append(if (isAppDirectionRtl()) RLM else LRM)
					if (isAppDirectionRtl() != engDirectionIsRtl) append(if (engDirectionIsRtl) RLE else LRE)
					this.span("$wanikani", wanikani.let { wanikani -> BaselineImageSpan(TargetShapedDrawable(wanikani.toString(), c.loc(R.string.labelWanikani), 8f, 20f, textAndWithStroke, textColor)) }, 1)
					if (isAppDirectionRtl() != engDirectionIsRtl) append(PDF)
					append(if (isAppDirectionRtl()) RLM else LRM)
					//
					// separation
					//
					val englishIsRtl = !I18n.languagesDirectionality[I18n.ENGLISH_INT]
					append(if (isAppDirectionRtl()) RLM else LRM)
					if (isAppDirectionRtl() != englishIsRtl) append(if (englishIsRtl) RLE else LRE)
					append(engSpace)
					if (isAppDirectionRtl() != englishIsRtl) append(PDF)
					append(if (isAppDirectionRtl()) RLM else LRM)
				}

				//
				// category
				//
				if (category != 0) {
					val engDirectionIsRtl = !I18n.languagesDirectionality[I18n.ENGLISH_INT]
					append(if (isAppDirectionRtl()) RLM else LRM)
					if (isAppDirectionRtl() != engDirectionIsRtl) append(if (engDirectionIsRtl) RLE else LRE)
					this.span("$category", category.let { category -> BaselineImageSpan(TargetShapedDrawable(category.toString(), c.loc(R.string.labelCategory), 8f, 20f, textAndWithStroke, textColor)) }, 1)
					if (isAppDirectionRtl() != engDirectionIsRtl) append(PDF)
					append(if (isAppDirectionRtl()) RLM else LRM)
					//
					// separation
					//

					val englishIsRtl = !I18n.languagesDirectionality[I18n.ENGLISH_INT]
					append(if (isAppDirectionRtl()) RLM else LRM)
					if (isAppDirectionRtl() != englishIsRtl) append(if (englishIsRtl) RLE else LRE)
					append(engSpace)
					if (isAppDirectionRtl() != englishIsRtl) append(PDF)
					append(if (isAppDirectionRtl()) RLM else LRM)
				}

				//
				// particles
				//
				if (particles != "") {
					// Without commas, the string is split on ")" and reading stops at the first
					// empty piece. For example, "a(1)b(2)" gives "a(1" and "b(2". With commas it
					// is split on ",", so "a(1),b(2)" gives "a(1)" and "b(2)".
					val tokens = if ("," !in particles) particles.split(")").takeWhile { it.isNotEmpty() } else particles.split(",")
					// Tokens without "(" are appended as plain text with no separator. Tokens with
					// "(" become a badge, and that badge gets a separator unless it is the last
					// token.
					tokens.forEachIndexed { index, token ->
						if ("(" !in token) {
							val engDirectionIsRtl = !I18n.languagesDirectionality[I18n.ENGLISH_INT]
							append(if (isAppDirectionRtl()) RLM else LRM)
							if (isAppDirectionRtl() != engDirectionIsRtl) append(if (engDirectionIsRtl) RLE else LRE)
							append(token)
							if (isAppDirectionRtl() != engDirectionIsRtl) append(PDF)
							append(if (isAppDirectionRtl()) RLM else LRM)
						}
						else token.split("(").let { it[0] to it[1] }.let { (word, hint) ->
							val engDirectionIsRtl = !I18n.languagesDirectionality[I18n.ENGLISH_INT]
							append(if (isAppDirectionRtl()) RLM else LRM)
							if (isAppDirectionRtl() != engDirectionIsRtl) append(if (engDirectionIsRtl) RLE else LRE)
							// A trailing ")" is stripped from the hint before " %" is appended.
							// For example, "b(2)" gives word "b" with label "2 %". Only the parts
							// before and after the first "(" are used.
							this.span(word, BaselineImageSpan(word.let { sequence -> TargetShapedDrawable(sequence, "${if (hint[hint.length - 1] == ')') hint.substring(0, hint.length - 1) else hint} %", 8f, 20f, textAndWithStroke, textColor) }), 1)
							if (isAppDirectionRtl() != engDirectionIsRtl) append(PDF)
							append(if (isAppDirectionRtl()) RLM else LRM)
							if (index != tokens.lastIndex) {
								val englishIsRtl = !I18n.languagesDirectionality[I18n.ENGLISH_INT]
								append(if (isAppDirectionRtl()) RLM else LRM)
								if (isAppDirectionRtl() != englishIsRtl) append(if (englishIsRtl) RLE else LRE)
								append(engSpace)
								if (isAppDirectionRtl() != englishIsRtl) append(PDF)
								append(if (isAppDirectionRtl()) RLM else LRM)
							}
						}
					}
				}
			}.let { pinyin ->
				if (pinyin.isNotEmpty()) Observable.just<Listable>(Text(groupChildId(GROUP_MEANING, 0), 0f, pinyin)) else Observable.empty()
			}
		}
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// Reset first, so the count from a previous attach does not reach mainScrollListener
		// before the new search reports.
		totalHits = 0

		L.error(StringBuilder().apply { this.dumpContext(context) }.toString())
		// The !! throws if the context holds no KeyJapaneseWord.
		val kanji = KeyContextWrapper.getKey<KeyJapaneseWord>(context)!!.docId

		toolbar.takeView(this)
		drawer.takeView(this, false)
		tips.takeView(this, null)

		val file = spartanEntertainmentFolder(context)
		// The callback writes totalHits; handleMainResults receives the field's value at the time
		// each emission arrives.
		val searcher = I18nCompressedSearcher(zipsIndex, null, style, file, isPremium, { totalHits = it })

		// The loader turns the doc id into a pair of streams: main list items first and informable
		// results second. replay(1).refCount() shares one load between the two subscriptions. The
		// first subscriber starts it, the second gets the replayed pair, and the load is dropped
		// once both unsubscribe.
		val mainObservable = Observable.just(kanji).observeOn(Schedulers.io())
			.flatMap(WordDocumentLoader(this, file, searcher, context))
			.onBackpressureLatest()
			.onErrorReturn { error ->
				error.printStackTrace()
				// On any error both consumers still get a pair: one Text holding the first entry
				// of R.array.errors, and no informables.
				Pair(Observable.just(listOf<Listable>(Text(groupChildId(GROUP_WIDGET, 0), 0f, context.resources.getStringArray(R.array.errors)[0]))),
					Observable.empty<I18nResultEngine.Companion.InformableResults>())
			}.replay(1).refCount()

		// switchMap drops any earlier inner stream when a new pair arrives. Items are buffered and
		// handed to the result engine on the main thread.
		mainSubscription = mainObservable.switchMap { it.first }.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe { items ->
			resultEngine.handleMainResults(items, mainAdapter, informableAdapter, infoView, totalHitsView, totalHits)
		}

		informablesSubscription = mainObservable.switchMap { it.second }.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe { informableResults ->
			informableAdapter.infos = resultEngine.handle(informableResults, mainAdapter.items)
			// The side list is shown only when there are infos and P.boolean_(P.JAPANESE_ANALYSIS)
			// is true.
			infoView.visibility = if (informableAdapter.infos.isNotEmpty() && P.boolean_(P.JAPANESE_ANALYSIS)) View.VISIBLE else View.GONE
		}

		overlaySource.eventuallyDisplay(this, overlayIndex)
	}

	// Unsubscribing both subscribers lets refCount drop the shared load. Nulling the fields leaves
	// nothing to release on a later detach.
	override fun onDetachedFromWindow() {
		informablesSubscription?.unsubscribe(); informablesSubscription = null
		mainSubscription?.unsubscribe(); mainSubscription = null
		super.onDetachedFromWindow()
	}

	// Prefers the first reading that has both reb and keb, then the first reading at all, and
	// returns null when there are none. The title is keb, or reb when keb is empty.
	fun favorite(): Favorite? {
		return (readings.find { compound -> compound.reb != "" && compound.keb != "" } ?: readings.firstOrNull())?.let { reading ->
			Favorite(WORD, reading.keb.ifEmpty { reading.reb }, WordShortcut(reading.reb, reading.keb))
		}
	}

	fun Context.subject(): String {
		// Uses the view's own context for the back stack, not the receiver. It needs a real doc id
		// and a wordReading that is a valid index.
		if (Navigator.getBackstack(this@WordView.context).top<KeyJapaneseWord>().docId != -1 && wordReading in readings.indices) {
			val reading = readings[wordReading]
			// Format is keb, three spaces, then reb in brackets.
			return reading.keb + "   [" + reading.reb + "]"
		}
		return ""
	}

	fun Context.text(): CharSequence = SpannableStringBuilder().append(App.exportedBy(this)).append("\n")
		.append(App.description(this)).apply {
			// Links everything appended so far. SPAN_INCLUSIVE_EXCLUSIVE does not grow over text
			// added at the end, so the exported items below stay unlinked.
			setSpan(URLSpan(marketLink()), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
			append("\n")
			// Appends every main adapter item, reading them by position from 0 to itemCount - 1.
			DataExporter.toCS(this, mainAdapter.itemCount, style, { position -> mainAdapter.get(position) })
		}

}
