/*
 * Shows the analysis of one Japanese text, read from the current backstack key when the view is
 * attached. The text is turned into a marked, styled span and passed, with this view's own search
 * events, to the result engine. The engine's shared stream is split in two: one half fills the
 * main result list and the other fills the side list of informables. Toolbar, drawer and tips
 * helpers take the view on attach and drop it on detach, and both subscriptions are cancelled on
 * detach.
 */
package org.quavatix.dictionary.flow

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.zhuinden.simplestack.Backstack

import org.quavatix.android.adapter.InformableAdapter
import org.quavatix.android.di.component
import org.quavatix.android.export
import org.quavatix.android.helper.ToolbarHelper
import org.quavatix.android.init.P
import org.quavatix.android.presenter.japaneseText
import org.quavatix.android.purchases.Skus
import org.quavatix.android.purchases.showPurchaseErrors
import org.quavatix.android.rx.Listenable
import org.quavatix.android.rx.listenableEvents
import org.quavatix.android.search.I18nResultEngineConfig
import org.quavatix.android.search.SearchEvent
import org.quavatix.android.search.configureDelegatedRecyclerView
import org.quavatix.android.setActive
import org.quavatix.android.spanned.FastTokenCollector
import org.quavatix.android.style.Style
import org.quavatix.dictionary.adapter.InfoScrollListener
import org.quavatix.dictionary.adapter.MainScrollListener
import org.quavatix.dictionary.adapter.ResultAdapter
import org.quavatix.dictionary.commonJapaneseMenu
import org.quavatix.dictionary.di.DictionaryDagger
import org.quavatix.dictionary.drawer.JapaneseDrawer
import org.quavatix.dictionary.helper.TipsHelper
import org.quavatix.dictionary.navigation.KeyJapaneseAnalysis
import org.quavatix.dictionary.search.I18nResultEngine
import org.quavatix.i18n.japanese.analysis.Informable
import org.quavatix.japanese.dictionary.R
import org.quavatix.queries.Listable
import org.quavatix.queries.Marked

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AnalysisView @JvmOverloads  constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle), Listenable<SearchEvent> {
  private var mainSubscription: Subscription? = null
  private var informablesSubscription: Subscription? = null
  override var listener: ((SearchEvent) -> Unit)? = null
    set(value) {
      field = value
    }
  val style = context.component<DictionaryDagger.Component>().style()
  val holder = context.component<DictionaryDagger.Component>().holder()!!
  val zipsIndex = holder.zipsIndex
  val languages = P.contentLanguages()
  init {
    Skus.isUnlocked()
  }
  private val resultEngine = I18nResultEngine(style, I18nResultEngineConfig(holder.zipsIndex, holder.lookups, holder.suggester))
  private val toolbar: ToolbarHelper = object : ToolbarHelper() {
    override fun onDrawer() {
      // Toggles the drawer, so the same drawer button both opens and closes it.
      if (drawer.isDrawerOpen) {
        drawer.closeDrawer()
      }
      else {
        drawer.openDrawer()
      }
    }

    override fun onCreate(context: Context, toolbar: Toolbar) {
      super.onCreate(context, toolbar)
      with(toolbar) {
        inflateMenu(R.menu.dictionary_main)
      }
    }

    // Builds the shared Japanese menu first, then marks export, favorites and clear inactive on
    // this screen; each call is skipped when the menu is null.
    override fun onUpdate(context: Context, toolBar: Toolbar, menu: Menu?) {
      super.onUpdate(context, toolBar, menu)
      commonJapaneseMenu(context, toolBar, menu, drawer.isDrawerOpen)
      menu?.findItem(R.id.menuExport)?.setActive(false)
      menu?.findItem(R.id.menuFavorites)?.setActive(false)
      menu?.findItem(R.id.menuClear)?.setActive(false)
    }

    // Returns the result of the handler for errors and export; any other item returns false.
    override fun onSelect(context: Context, item: MenuItem): Boolean = when (item?.itemId) {
      R.id.menuErrors -> {
        context.showPurchaseErrors()
      }
      R.id.menuExport -> {
        context.export()
      }

      else -> false
    }

  }
  private val tips = TipsHelper(style)
  private val tokenCollector = FastTokenCollector()
  /**
   * Slide callback: the progress drives the toolbar drawer icon, and the left drawer is hidden
   * only at exactly 0, so it stays visible while partly open.
   */
  val drawer = JapaneseDrawer(style, zipsIndex) {
    toolbar.setDrawerIconProgress(it)
    findViewById<View>(R.id.left_drawer)?.visibility = if (it != 0f) View.VISIBLE else View.INVISIBLE
  }
  /**
   * Turns "more" taps into SearchEvent.OnMore for the item's compound, sent only if a listener is
   * set; any item or mark change here also refreshes the main adapter.
   */
  val informableAdapter = object : InformableAdapter(style) {
    override fun onMore(item: Informable) {
      listener?.invoke(SearchEvent.OnMore(item.compound))
    }

    override fun onItemOrMarksChange() {
      mainAdapter.onItemOrMarksChange()
    }

  }
  /**
   * The lambda reads infoView on each call, because the field is still null at construction and is
   * only set in onAttachedToWindow.
   */
  val mainAdapter: ResultAdapter = ResultAdapter(style, informableAdapter) { infoView }

  /**
   * Each scroll listener gets the other list through a lambda, so both lists resolve lazily after
   * attach.
   */
  val mainScrollListener = MainScrollListener({ infoView })
  val infoScrollListener = InfoScrollListener { mainView }

  private var mainView: RecyclerView? = null
  private var infoView: RecyclerView? = null
  init {
    inflate(context, R.layout.view_analysis, this)
  }
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    val text = Backstack.getKey<KeyJapaneseAnalysis>(context).text
    toolbar.takeView(this)
    drawer.takeView(this, false)
    tips.takeView(this, null)
    // The lists can be found here because the layout was inflated in init.
    mainView = configureDelegatedRecyclerView(R.id.recyclerView, mainAdapter, mainScrollListener)
    infoView = configureDelegatedRecyclerView(R.id.infoView, informableAdapter, infoScrollListener)
    val context = context
    // The text becomes a Marked on the io thread, and cache() runs this mapping once for all
    // subscribers; replay(1).refCount() lets both subscriptions below share one upstream, hands
    // the later one the last emission, and stops the upstream once both unsubscribe.
    val results = resultEngine.results(
            context,
            Skus.isUnlocked(),
            Observable.just(text)
                    .observeOn(Schedulers.io())
                    .map { marked(it) as Listable }.cache(),
            listenableEvents().subscribeOn(AndroidSchedulers.mainThread())
    ) {
      it.toList()
    }
            .replay(1)
            .refCount()

    // switchMap drops the previous inner main stream whenever a new result arrives.
    mainSubscription = results.switchMap { it.first }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
              resultEngine.handleMainResults(it, mainAdapter, informableAdapter, infoView)
              infoView?.visibility = if (informableAdapter.infos.isEmpty()) View.GONE else View.VISIBLE
            }

    // Buffers before the hop to the main thread; informables are resolved against the main
    // adapter's current items, so they reflect whatever main results have already been applied.
    informablesSubscription = results.switchMap { it.second }
            .onBackpressureBuffer()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
              informableAdapter.infos = resultEngine.handle(it, mainAdapter.items)
              infoView?.visibility = if (informableAdapter.infos.isEmpty()) View.GONE else View.VISIBLE
            }

  }

  /**
   * The collector is cleared first so tokens from an earlier call don't pile up; the result is one
   * entry in group GROUP_TEXT, child 0, with weight 0f.
   */
  private fun marked(text: String): Marked {
    tokenCollector.collector.clear()
    val result = SpannableStringBuilder()
    result.japaneseText(style, text, style.default, style.annotation, tokenCollector)
    return Marked(Listable.groupChildId(GROUP_TEXT, 0), 0f, result)
  }

  /**
   * Subscriptions are set to null after unsubscribing so a later attach starts with fresh ones.
   */
  override fun onDetachedFromWindow() {
    drawer.dropView(this)
    toolbar.dropView(this)
    tips.dropView(this)
    informablesSubscription?.unsubscribe()
    informablesSubscription = null
    mainSubscription?.unsubscribe()
    mainSubscription = null
    super.onDetachedFromWindow()
  }

  companion object {
    private const val GROUP_TEXT = 0
  }
}
