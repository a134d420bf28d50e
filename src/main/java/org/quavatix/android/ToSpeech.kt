/*
 * Speaks the text of a view through the platform text-to-speech engine, choosing a locale for each
 * language-tagged span. Calls made before the engine finishes starting are queued and replayed
 * once init succeeds. An init error or shutdown() sets SHUTDOWN, after which utter() does nothing.
 * utter() delegates to handleText(), which returns the pieces to speak plus an error string and
 * the unsupported languages. utter() turns the error and missing languages into snackbars, then
 * appends each piece to the engine queue.
 */
package org.quavatix.android

import android.content.Context
import android.os.Build
import android.speech.tts.TextToSpeech
import android.text.Selection
import android.text.Spanned
import android.text.SpannedString
import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import kotlinx.coroutines.launch
import org.quavatix.android.interfaces.HasSelection
import org.quavatix.android.purchases.appStore
import org.quavatix.android.views.snackbar
import org.quavatix.i18n.HasLanguage
import org.quavatix.i18n.I18n
import org.quavatix.japanese.dictionary.R
import org.quavatix.throwables.safeGet

class ToSpeech(context: Context) {

  /**
   * Holds NOT_INITIALIZED, INITIALIZED or SHUTDOWN from the companion object, and utter() branches
   * on it.
   */
  internal var state = NOT_INITIALIZED

  /**
   * Holds views and their limitToSelection flags in arrival order while the engine starts; onInit
   * drains it and shutdown() clears it.
   */
  internal val queue = ArrayDeque<Pair<View, Boolean>>()

  private val tts = TextToSpeech(context, object : TextToSpeech.OnInitListener {

    override fun onInit(status: Int) {
      App.uiScope.launch {
        when (status) {

          TextToSpeech.ERROR -> {
            state = SHUTDOWN
          }

          else -> {
            state = INITIALIZED
            // State is set before the replay so that the replayed utter() calls speak instead of
            // adding back into the queue being iterated.
            queue.forEach { (view, selection) ->
              utter(view, selection)
            }
            queue.clear()
          }
        }
      }
    }
  })

  fun shutdown() {
    state = SHUTDOWN
    queue.clear()
    tts.shutdown()
  }

  fun utter(view: View, limitToSelection: Boolean) {
    when (state) {
      SHUTDOWN -> return
      NOT_INITIALIZED -> {
        queue.add(Pair(view, limitToSelection))
        return
      }
      else -> Unit
    }

    val results = handleText(view, limitToSelection)

    // With no engine nothing can be spoken, so the user gets a snackbar whose action opens the
    // store page of the package named here, and the call ends.
    if (results.error == TTS_MISSING_ENGINES) {
      view.context?.let { context ->
        context.snackbar(R.string.missingSpeechEngine)?.apply {
          setAction(R.string.fixMissingSpeechEngine) {
            view.context.appStore("com.google.android.tts")
          }
        }?.show()
      }
      return
    }

    // Unsupported languages only produce a notice showing their native names, and pieces in
    // supported languages are still spoken below.
    if (results.missingLanguages.isNotEmpty()) {
      view.context?.let { context ->
        context.snackbar(
            message = loc(view, R.string.missingLanguagesForSpeechEngine) + " : " +
                results.missingLanguages.map { I18n.nativeLanguages[it] }
                  .joinToString(", "),
            duration = Snackbar.LENGTH_LONG
        )
            ?.show()
      }
    }

    // Each piece sets the engine language and is appended with QUEUE_ADD, so earlier speech is not
    // cut off.
    results.list.forEach { (utterance, locale) ->
      tts.language = locale
      // The CharSequence overload with an utterance id exists only from Lollipop, so older
      // versions pass a String.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        @Suppress("DEPRECATION")
        tts.speak(utterance.toString(), TextToSpeech.QUEUE_ADD, null)
      }
      else {
        tts.speak(utterance, TextToSpeech.QUEUE_ADD, null, "")
      }
    }
  }

  private fun handleText(view: View, limitToSelection: Boolean): UtterResults {

    if (tts.engines.isEmpty()) {
      return UtterResults(emptyList(), TTS_MISSING_ENGINES, emptySet())
    }

    val isTextView = view is TextView
    // Views other than TextView are read in Japanese and supply text through HasSelection, or an
    // empty string.
    val locale = if (isTextView) (view as TextView).supportTextLocale else Locale.JAPANESE
    val text = if (isTextView)
      (view as TextView).text
    else
      (view as? HasSelection)?.selection() ?: ""

    val spanned = text as? Spanned ?: SpannedString(text)
    val missingLanguages = HashSet<String>()

    val list = ArrayList<Pair<CharSequence, Locale>>()

    val anchor = Selection.getSelectionStart(text)
    val focus = Selection.getSelectionEnd(text)
    // The selection getters return -1 when there is no selection, so start becomes 0 and end
    // becomes the text length. A backwards selection, with anchor 7 and focus 3, gives 3..7.
    val selectionStart = minOf(anchor, focus).coerceAtLeast(0)
    var selectionEnd = maxOf(anchor, focus)
    if (selectionEnd < 0) {
      selectionEnd = text.length
    }

    val spans = spanned.getSpans(selectionStart, selectionEnd, HasLanguage::class.java)
      ?: emptyArray<HasLanguage>()

    // A locale with no language spans in range yields one piece for the selected range, or a
    // TTS_MISSING_LANGUAGES result if the engine lacks that locale.
    if (locale != null && spans.isEmpty()) {

      return if (setOf(TextToSpeech.LANG_AVAILABLE, TextToSpeech.LANG_COUNTRY_AVAILABLE, TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE)
              .contains(tts.isLanguageAvailable(locale))) {
        UtterResults(listOf(Pair(text.subSequence(selectionStart, selectionEnd), locale)), "", emptySet())
      }
      else {
        // If safeGet yields null, no language code is reported.
        safeGet { I18n.fromLocale(locale) }?.let { missingLanguages.add(it) }
        return UtterResults(emptyList(), TTS_MISSING_LANGUAGES, missingLanguages)
      }
    }

    // Each span in range becomes one piece. With limitToSelection it is clipped, so span 2..12 and
    // selection 5..9 give 5..9; otherwise the whole span is spoken.
    spans.forEach { span ->

      var start = spanned.getSpanStart(span)
      var end = spanned.getSpanEnd(span)

      if (limitToSelection) {
        start = start.coerceAtLeast(selectionStart)
      }

      if (limitToSelection) {
        end = end.coerceAtMost(selectionEnd)
      }

      val locales = I18n.toLocales(span.language)
      // One code gives a language-only Locale; two give language plus country.
      val spanLocale = if (locales.size == 1) Locale(locales[0]) else Locale(locales[0], locales[1])

      if (setOf(TextToSpeech.LANG_AVAILABLE, TextToSpeech.LANG_COUNTRY_AVAILABLE, TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE)
              .contains(tts.isLanguageAvailable(spanLocale))) {
        list += Pair(text.subSequence(start, end), spanLocale)
        return@forEach
      }
      else {
        missingLanguages.add(span.language)
      }
    }

    // An empty error means success, but missingLanguages can still be non-empty.
    return UtterResults(list, "", missingLanguages)
  }

  internal data class UtterResults(val list: List<Pair<CharSequence, Locale>>, val error: String, val missingLanguages: Set<String>)

  companion object {
    private const val NOT_INITIALIZED = 0
    var INITIALIZED = 1
      private set
    var SHUTDOWN = 2
      private set
    private const val TTS_MISSING_ENGINES = "tts missing engines"
    private const val TTS_MISSING_LANGUAGES = "tts missing languages"
  }
}
