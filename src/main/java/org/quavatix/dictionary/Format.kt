/*
 * Builds the styled text for a kanji's detail view: its related kanji as clickable coloured spans,
 * its readings, and its meanings. Each builder opens and closes with a direction mark, RLM when
 * the app runs right-to-left and LRM otherwise. Separators go before every item except the first.
 * Tapping a related kanji searches the index for that character on an IO thread. Back on the main
 * thread, it opens the first hit or shows a toast whose button repeats the search without the
 * kanji-dictionary filter.
 */
package org.quavatix.dictionary

import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import org.apache.lucene.search.TopScoreDocCollector
import org.quavatix.L
import org.quavatix.Pack
import org.quavatix.android.DumbJapaneseParser
import org.quavatix.android.languageSpan
import org.quavatix.android.loc
import org.quavatix.android.span
import org.quavatix.android.spanWithLanguage
import org.quavatix.android.spanned.wrap
import org.quavatix.android.presenter.kunReading
import org.quavatix.android.presenter.onReading
import org.quavatix.android.style.Style
import org.quavatix.android.unwrapAppCompatActivity
import org.quavatix.compress.decoders.CoreKanji
import org.quavatix.i18n.I18n
import org.quavatix.i18n.LRM
import org.quavatix.i18n.RLM
import org.quavatix.i18n.appendBidiJpnSpace
import org.quavatix.i18n.isAppDirectionRtl
import org.quavatix.i18n.sep
import org.quavatix.japanese.Japanese
import org.quavatix.japanese.dictionary.R
import org.quavatix.lucene.ZipsIndex
import org.quavatix.lucene.search
import org.quavatix.throwables.unicodeSequence
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File
import java.io.IOException

/** Formats the synonyms, antonyms and look-alikes as clickable kanji */
@Throws(IOException::class)
fun CoreKanji.synonymAntonymLookAlike(style: Style, zipsIndex: ZipsIndex): SpannableStringBuilder {
  val result = SpannableStringBuilder()

  result.append(if (isAppDirectionRtl) RLM else LRM)
  // Taken after the opening mark, so this length differs from the current one only once an item
  // has been appended. If there are no synonyms, the first antonym gets no leading space.
  val oldLength = result.length

  if (hasSynonyms()) {
    for (syn in synonyms().unicodeSequence()) {
      if (oldLength != result.length) {
        result.appendBidiJpnSpace()
      }
      // Marks on both sides of each kanji set the surrounding direction to the app's direction, so
      // neighbouring kanji and spaces keep a stable order in either layout.
      result.append(if (isAppDirectionRtl) RLM else LRM)
      // The click span takes its colour from the category's style and the language span tags the
      // character as Japanese. Antonyms and look-alikes below differ only in which style colour
      // they use.
      result.span(syn, launchKanjiSpan(zipsIndex,
          syn, style.synonym.foregroundColor), languageSpan(I18n.JAPANESE))
      result.append(if (isAppDirectionRtl) RLM else LRM)
    }
  }

  if (hasAntonyms()) {
    for (ant in antonyms().unicodeSequence()) {
      if (oldLength != result.length) {
        result.appendBidiJpnSpace()
      }
      result.append(if (isAppDirectionRtl) RLM else LRM)
      result.span(ant, launchKanjiSpan(zipsIndex,
          ant, style.antonym.foregroundColor), languageSpan(I18n.JAPANESE))
      result.append(if (isAppDirectionRtl) RLM else LRM)
    }
  }

  if (hasAlikes()) {
    for (ali in alikes().unicodeSequence()) {
      if (oldLength != result.length) {
        result.appendBidiJpnSpace()
      }
      result.append(if (isAppDirectionRtl) RLM else LRM)
      result.span(ali, launchKanjiSpan(zipsIndex,
          ali, style.alike.foregroundColor), languageSpan(I18n.JAPANESE))
      result.append(if (isAppDirectionRtl) RLM else LRM)
    }
  }

  // Closing mark matching the opening one; with no related kanji the result is just these two
  // marks.
  result.append(if (isAppDirectionRtl) RLM else LRM)

  return result
}

/** Creates a ClickableSpan that navigates to the screen of a kanji */
fun launchKanjiSpan(zipsIndex: ZipsIndex, kanji: CharSequence, color: Int): ClickableSpan = object : ClickableSpan() {

  override fun onClick(widget: View) {
    Observable.just(Unit).observeOn(Schedulers.io()).map {
      // A collector of size one keeps only the best-scoring document, which is all the navigation
      // below needs.
      val docCollector = TopScoreDocCollector.create(1, false)
      // Queries the character field for exactly this kanji, limited by the filter to documents of
      // the kanji dictionary pack.
      docCollector.search(zipsIndex.indexSearcher,
          DumbJapaneseParser.toSafeDumbQuery("${Japanese.CHAR}:$kanji"), zipsIndex.filter(Pack.KANJIDIC))
      docCollector
    }.observeOn(AndroidSchedulers.mainThread()).subscribe(
        { docCollector ->
          val topDocs = docCollector?.topDocs()
          // Display result page
          if ((topDocs?.totalHits ?: 0) > 0) {
            // totalHits above zero means the size-one collector holds exactly one ScoreDoc, so
            // index 0 exists.
            val docID = topDocs!!.scoreDocs!![0].doc
            widget.context?.apply { goToScreenFor(docID, zipsIndex.toType(docID)) }
          } else {
            // Display feedback message
            val inflater = LayoutInflater.from(widget.context)
            // With attachToRoot true, inflate returns the root when the activity has a view with
            // that id, and the inflated view when it has none.
            val layout = inflater.inflate(R.layout.toast, widget.context.unwrapAppCompatActivity()
                ?.findViewById<ViewGroup>(R.id.toast_layout_root), true)
            layout?.findViewById<TextView>(R.id.text)?.apply {
              text = loc(R.string.missingGlossesToast, kanji)
            }
            layout?.findViewById<Button>(R.id.toastButton)?.apply {
              text = "Show anyway !"
            }?.apply {
              // The retry drops the filter by passing null, so a match from any pack opens its
              // screen. When nothing matches, the user gets no further feedback.
              setOnClickListener {
                // Search again without restricting the results to the kanji dictionary
                Observable.just(Unit).observeOn(Schedulers.io()).map {
                  val docCollector = TopScoreDocCollector.create(1, false)
                  docCollector.search(zipsIndex.indexSearcher,
                      DumbJapaneseParser.toSafeDumbQuery("${Japanese.CHAR}:$kanji"), null)
                  docCollector
                }.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { docCollector ->
                      val anywayTopDocs = docCollector?.topDocs()
                      // Display result page
                      if ((anywayTopDocs?.totalHits ?: 0) > 0) {
                        // Same navigation as the filtered search, but the document may be of a
                        // non-kanji type, which toType decides.
                        val docID = anywayTopDocs!!.scoreDocs!![0].doc
                        widget.context?.apply { goToScreenFor(docID, zipsIndex.toType(docID)) }
                      }
                    },
                    { error ->
                      L.error("KanjiAdapter:click anyway on $kanji")
                    },
                    { })
              }
            }
            // The toast shows the custom layout centred vertically for the long duration.
            Toast(widget.context).apply {
              setGravity(Gravity.CENTER_VERTICAL, 0, 0)
              duration = Toast.LENGTH_LONG
              view = layout
            }.show()
          }
        },
        { error ->
          L.error("KanjiAdapter:click on $kanji")
        },
        { })
  }

  // super sets the default link colour and underline. Both are then overridden so each kanji shows
  // its category colour without an underline.
  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    ds.color = color
    ds.isUnderlineText = false
  }
}

/** Format to display readings in the fullscreen */
@Throws(IOException::class)
fun CoreKanji.processReadings(style: Style): SpannableStringBuilder {
  val result = SpannableStringBuilder()

  result.append(if (isAppDirectionRtl) RLM else LRM)
  val oldLength = result.length

  // On readings come first, then kun, then pinyin and hangul only when those languages are
  // supported. The length comparison inserts a space between items and never before the first.
  for (i in 0 until onSize()) {
    if (oldLength != result.length) {
      result.appendBidiJpnSpace()
    }
    result.onReading(style, on(i))
  }

  for (i in 0 until kunSize()) {
    if (oldLength != result.length) {
      result.appendBidiJpnSpace()
    }
    result.kunReading(style, kun(i))
  }

  // Pinyin and hangul if supported
  if (isChineseSupported()) {
    for (i in 0 until pinyinSize()) {
      if (oldLength != result.length) {
        result.appendBidiJpnSpace()
      }
      // Pinyin and hangul are wrapped in their own style spans rather than the on/kun reading
      // formatters.
      result.span(pinyin(i), wrap(style.pinyin))
    }
  }

  if (isKoreanSupported()) {
    for (i in 0 until hangulSize()) {
      if (oldLength != result.length) {
        result.appendBidiJpnSpace()
      }
      result.span(hangul(i), wrap(style.hangul))
    }
  }

  result.append(if (isAppDirectionRtl) RLM else LRM)

  return result
}

/** Format to display meanings in the fullscreen */
@Throws(IOException::class)
fun CoreKanji.processMeanings(spartanEntertainmentFolder: File): SpannableStringBuilder {
  val result = SpannableStringBuilder()

  result.append(if (isAppDirectionRtl) RLM else LRM)
  val oldLength = result.length

  // Meanings use a separator chosen for the gloss language instead of the bidi Japanese space used
  // for readings.
  val separator = sep(I18n.languages[glossLanguage])
  for (i in 0 until glossSize()) {
    if (oldLength != result.length) {
      result.append(separator)
    }
    // Each gloss is spanned with its language; the folder is passed through to spanWithLanguage
    // unchanged.
    result.spanWithLanguage(spartanEntertainmentFolder, I18n.languages[glossLanguage], get(i))
  }

  result.append(if (isAppDirectionRtl) RLM else LRM)

  return result
}
