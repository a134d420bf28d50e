/*
 * Caches per-language typefaces loaded from font files in a given folder, the spans built from
 * them, and one core typeface read from the app assets. newSpan() returns a span only for the four
 * languages that needsCoreSpan() also matches, loading and caching the typeface on first use. A
 * font that fails to load is deleted and reported to the listener with its language, and the
 * default typeface is used instead.
 */
package org.quavatix.android

import android.graphics.Typeface
import android.text.style.CharacterStyle
import java.io.File
import java.util.HashMap
import org.quavatix.Pack
import org.quavatix.android.init.appContext
import org.quavatix.android.rx.Listenable
import org.quavatix.android.spanned.wrap
import org.quavatix.android.utils.CustomTypefaceSpan
import org.quavatix.i18n.I18n
import org.quavatix.throwables.safeReport

/**
 * A cache for [Typeface] resources and their spans, by language.
 */
object Typefaces : Listenable<String> {

  private val typefaces = HashMap<String, Typeface>()
  private val spans = HashMap<String, CustomTypefaceSpan>()
  val coreTypeface: Typeface = Typeface.createFromAsset(appContext.assets, "core.ttf")
  private val coreSpan = CustomTypefaceSpan("core", coreTypeface)

  fun needsCoreSpan(language: String) =
      language == I18n.HINDI || language == I18n.KOREAN || language == I18n.TELUGU || language == I18n.THAI

  private fun typeface(spartanEntertainmentFolder: File, language: String): Typeface {

    typefaces[language]?.let { return it }

    val dataFileName = Pack.fontPath(language)
    val file = File(spartanEntertainmentFolder, dataFileName)

    try {
      @Suppress("DEPRECATION")
      return Typeface.createFromFile(file).also {
        typefaces[language] = it
      }
    }
    catch (e: Exception) {
      safeReport("typeface") {
        file.delete()
      }
      listener?.invoke(language)
    }

    // The default typeface is not stored in typefaces, but span() still caches the span built from
    // it for that language.
    return Typeface.DEFAULT
  }


  fun newSpan(spartanEntertainmentFolder: File, language: String): CharacterStyle? {
    return when (language) {
      I18n.HINDI, I18n.KOREAN, I18n.TELUGU, I18n.THAI -> span(spartanEntertainmentFolder, language)
      else                                            -> null
    }
  }

  private fun span(spartanEntertainmentFolder: File, language: String): CharacterStyle {
    val span = spans[language] ?: CustomTypefaceSpan(
        "language" + language,
        typeface(spartanEntertainmentFolder, language)
    ).also {
      spans[language] = it
    }

    // The cached span goes through wrap() on every call rather than being returned directly.
    return wrap(span)
  }

  fun coreSpan() = wrap(coreSpan)

  override var listener: ((String) -> Unit)? = null
}
