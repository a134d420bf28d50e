/*
 * Presents a query-editing screen: a text box, a console line, a list of fields and a list of
 * suggestions, all driven by one stream of Ctx values. ctxs() merges the caller's search events
 * with text, selection and adapter events into one stream, folds each event into the previous Ctx
 * through CtxEngine.compute, and drops repeats. handle then edits the text or redraws the lists,
 * but only when the subclass's passThrough allows it. Edits to the text raise new text-change
 * events, which go back into the same stream. Subclasses decide which views each visibility code
 * shows.
 */
package org.quavatix.android.search

import android.text.Editable
import android.text.InputType
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding.widget.RxTextView
import org.quavatix.L
import org.quavatix.android.Colors
import org.quavatix.android.drawer.Drawer
import org.quavatix.android.init.P
import org.quavatix.android.interfaces.MotionEventDispatcher
import org.quavatix.android.rx.listenableEvents
import org.quavatix.android.rx.selectionChangeEvents
import org.quavatix.android.setVoiceRecognitionCallback
import org.quavatix.android.span
import org.quavatix.android.spanned.wrap
import org.quavatix.android.views.isVisible
import org.quavatix.android.widget.SelectableEditText
import org.quavatix.japanese.dictionary.R
import org.quavatix.suggest.Ctx
import org.quavatix.suggest.Suggestion
import rx.Observable

abstract class BaseCtxUI(
  private val initialCtx:Ctx,
  private val searchEvents:Observable<SearchEvent>,
  private val ctxEngine:CtxEngine,
  private val mergedFields:Map<String,String>,
  view:View,
  drawer:Drawer?,
  fieldsAdapter:BaseFieldsAdapter,
  suggestionsAdapter:SuggestionsAdapter,
  setMotionEventDispatcher:(MotionEventDispatcher)->Unit,
  private val spanitize:(CharSequence)->CharSequence
):MotionEventDispatcher {

  /**
   * Visibility codes passed to setVisibilities. The subclass maps each code to the views it shows.
   */
  companion object {
    val NONE = 0
    var CONSOLE = -1
      private set
    var FIELDS = 1
      private set
    var SUGGESTIONS = 2
      private set
  }

  protected fun suggestionsIsVisible(event:MotionEvent? = null):Boolean = suggestionsRecyclerView.isVisible(event)

  protected abstract fun setVisibilities(visibility:Int)
  protected abstract fun listenableEvents():List<Observable<SearchEvent>>
  protected abstract fun passThrough(ctx:Ctx, searchEvent:Any?):Boolean

  private val displayError = true // always
  private val displayQuery = P.boolean_(P.SHOW_LUCENE_QUERY)
  private val displaySuggestions = P.boolean_(P.SHOW_SUGGESTIONS)

  private val searchView = view.findViewById<SelectableEditText>(R.id.japaneseSearchInputView)!!
  private val consoleView =view.findViewById<TextView>(R.id.consoleView)!!
  val view = view
  val drawer = drawer
  protected val fieldsRecyclerView:RecyclerView = view.configureRecyclerView(R.id.fieldsView, fieldsAdapter, 0)
  protected val suggestionsRecyclerView:RecyclerView =  view.configureRecyclerView(R.id.suggestionsView, suggestionsAdapter, 1)
  val fieldsAdapter = fieldsAdapter
  val suggestionsAdapter = suggestionsAdapter
  private val relativeSizeSpan = RelativeSizeSpan(.8f)
  val setMotionEventDispatcher = setMotionEventDispatcher

  /**
   * Text and cursor come only from initialCtx, because the view's own state saving is turned off.
   */
  init {
    searchView.apply {
      isCursorVisible = true
      inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_FILTER
      imeOptions = EditorInfo.IME_ACTION_DONE
      isSaveEnabled = false
      setVoiceRecognitionCallback(view.context) {s->
        if (s != "") {
          text?.append(s)
        }
      }
    }

    searchView.setText(initialCtx.string)

    // A negative cursor means no position, so the selection is left as it is.
    if (initialCtx.cursor >= 0) {
      searchView.setSelection(initialCtx.cursor, initialCtx.cursor)
    }
  }

  /**
   * Returns the engine's new Ctx even when passThrough is false. The UI changes only when
   * passThrough is true. A Clear or Suggestion change reaches the screen only through the
   * text-change event that the edit itself raises.
   */
  private fun handle(ctx: Ctx, searchEvent: Any, editable:Editable): Ctx {
    L.error("handle\n ${ctx}")
    var newCtx = ctxEngine.compute(ctx, searchEvent)

    if (passThrough(ctx, searchEvent)) {
      when (searchEvent) {
        is SearchEvent.Clear -> {
          // A single space with the cursor after it gives an empty query with a cursor at the end,
          // which hasInsertionPoint treats as an insertion point.
          editable.replace(0, editable.length, " ")
          Selection.setSelection(editable, 1)
        }
        is SearchEvent.Suggestion -> {
          // The replacement is applied only if the suggestion's term bounds still match the
          // current Ctx. A suggestion built for an older term is ignored.
          if((ctx.termStart == searchEvent.termStart) && (ctx.termLimit == searchEvent.termLimit)) {
            editable.replace(searchEvent.termStart, searchEvent.termLimit, searchEvent.charSequence)
          }
        }
        else -> {
          updateUI(newCtx)
        }
      }
    }
    return newCtx
  }

  fun ctxs():Observable<Ctx> {
    // RxTextView emits the current text when it is subscribed, so skip(1) drops that echo of the
    // initial text.
    val obs = listOf(
      searchEvents,
      RxTextView.textChangeEvents(searchView).skip(1),
      searchView.selectionChangeEvents(),
      suggestionsAdapter.listenableEvents(),
      fieldsAdapter.listenableEvents()
    )
    // Init goes through handle first, so the first UI update happens before any user input.
    // distinctUntilChanged stops a recomputed but equal Ctx from reaching subscribers again.
    return Observable.merge(obs + listenableEvents())
      .startWith(SearchEvent.Init as Any)
      .scan(initialCtx) { ctx, searchEvent ->
        handle(ctx, searchEvent, searchView.text!!)
      }
      .distinctUntilChanged()
      .doOnNext {ctx:Ctx ->
        query = ctx.parsable.toMoshi()
      }
  }

  private fun Ctx.hasParserError():Boolean  = exception != null
  private fun Ctx.hasNoCursor():Boolean     = cursor < 0
  private fun Ctx.hasNoTerm():Boolean       = termOrd < 0
  /**
   * True when the text is empty, when the cursor is next to a leading or trailing space, or when
   * spaces sit on both sides of it. For example, "a  b" with the cursor at 2 qualifies, because
   * s[1] and s[2] are both spaces.
   */
  private fun Ctx.hasInsertionPoint():Boolean {
    val s = parsable.string
    val l = s.length
    return (l == 0 || (cursor == l && (s[l - 1] == ' ')) || (cursor == 0 && (s[0] == ' ')) || (cursor > 0 && (cursor < l) && (s[cursor] == ' ') && (s[cursor - 1] == ' ')))
  }

  var query:String?=null

  private fun updateUI(ctx:Ctx) {
    L.error("updateUI ${ctx}")

    consoleUpdate(ctx)

    // The order of checks matters. A parser error wins over everything else, and an insertion
    // point is checked before the missing-term case.
    when {
      ctx.hasParserError() -> setVisibilities(CONSOLE)
      ctx.hasNoCursor()   -> setVisibilities(NONE)
      ctx.hasInsertionPoint() -> {
        fieldsAdapter.insertionPoint()
        setVisibilities(FIELDS)

      }
      ctx.hasNoTerm() -> setVisibilities(NONE)
      else -> {
        handleCategoriesAndSuggestions(ctx)
        setVisibilities(SUGGESTIONS)
      }
    }
  }

  /**
   * Maps each field through mergedFields, so aliases collapse into one name.
   */
  private fun Ctx.userChosenFields() = fields.map { mergedFields[it] ?: it }.toSet()

  /**
   * Categories whose fields merge to the same name have their frequencies summed. For example,
   * fields a (freq 3) and b (freq 5), both mapped to x, become x with freq 8. The result lists
   * user-chosen fields first, then sorts by descending frequency.
   */
  private fun Ctx.mergedAndSortedCategories():List<Suggestion> {
    val categories = suggestions
        .filter { it.isCategory }
        .map { Suggestion.categoryFrom(mergedFields[it.field] ?: it.field, it.freq) }
        .groupBy { it.field }
        .flatMap { (_, v) -> listOf(v.reduce { a, b -> Suggestion.categoryFrom(a.field, a.freq + b.freq) }) }
    val userChosenFields = userChosenFields()
    return categories
        .sortedWith(compareBy({if(userChosenFields.contains(it.field)) 0 else 1}, {-it.freq}))
  }

  private fun consoleUpdate(ctx:Ctx) {
    val t = SpannableStringBuilder()
    val exception = ctx.exception
    // The query is drawn at 0.8 size and the error in red on the next line. The console is hidden
    // when both are absent.
    if (displayQuery && ctx.query != null) {
      t.span(ctx.query.toString(), relativeSizeSpan.wrap())
    }
    if (displayError && exception != null) {
      if (t.isNotEmpty()) {
        t.append("\n")
      }
      t.span(exception.message ?: "Error", ForegroundColorSpan(Colors.RED))
    }
    consoleView.text = t
    consoleView.visibility = if (consoleView.length() == 0) View.GONE else View.VISIBLE
  }

  private fun handleCategoriesAndSuggestions(ctx:Ctx) {
    L.error("handle $ctx")
    fieldsAdapter.update(ctx.mergedAndSortedCategories().map { it.field }, ctx.userChosenFields())
    suggestionsUpdate(ctx)
    consoleUpdate(ctx)
  }

  private fun suggestionsUpdate(ctx:Ctx) {
    // The current term is cut out of the text so that a suggestion identical to what is already
    // typed is not offered.
    val term = ctx.parsable.string.substring(ctx.termStart, ctx.termLimit)
    suggestionsAdapter.update(
      ctx.luceneSuggestions().filter { it != term }.map { spanitize(it).toString() },
      ctx.termStart,
      ctx.termLimit)
    setMotionEventDispatcher(this@BaseCtxUI)
  }

  /**
   * Frequencies are summed per value, limited to the Ctx's fields when it has any. Suggestions
   * come back in natural string order, with duplicates merged. The result is empty when
   * suggestions are switched off.
   */
  fun Ctx.luceneSuggestions():List<String> {
    if (!displaySuggestions) {
      return listOf()
    }
    val counts = hashMapOf<String, Long>()
    if (!fields.isEmpty()) {
      suggestions.filter {!it.isCategory && fields.contains(it.field)}.forEach {
        counts[it.value] = (counts[it.value]?:0)+it.freq }
    } else {
      suggestions.filter {!it.isCategory}.forEach {
        counts[it.value] = (counts[it.value]?:0)+it.freq }
    }
    return counts.toSortedMap().map { it.key }.toList()
  }
}
