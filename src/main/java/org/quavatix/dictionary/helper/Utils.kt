/*
 * Turns each sense of a decoded dictionary word into a styled Meaning line for display. For every
 * sense that has glosses, it builds spannable text from the sense number, part-of-speech, misc and
 * dialect info, sense notes, comma-joined glosses in the sense's language, then cross-references
 * and antonyms. That text is paired with the sense's reading restrictions and an id built from
 * GROUP_MEANING and the sense index.
 */
package org.quavatix.dictionary.helper

import android.text.SpannableStringBuilder

import java.io.File
import java.io.IOException
import java.util.BitSet

import org.quavatix.android.info.ProvideWordStyle
import org.quavatix.android.info.posMiscDialFieldOld
import org.quavatix.android.span
import org.quavatix.android.spanWithLanguage
import org.quavatix.android.spanned.wrap
import org.quavatix.compress.decoders.CoreWord
import org.quavatix.i18n.I18n
import org.quavatix.i18n.LRE
import org.quavatix.i18n.PDF
import org.quavatix.i18n.RLE
import org.quavatix.i18n.isAppDirectionRtl
import org.quavatix.queries.Listable

/**
 * style is spans style
 */
@Throws(IOException::class)
fun <T : ProvideWordStyle>
    computeMeanings(
      style: T,
      spartanEntertainmentFolder: File,
      word: CoreWord
    ): ArrayList<Meaning> = ArrayList<Meaning>().also { meaningList ->
      for (sense in 0 until word.senseSize) {
        // Senses without glosses are skipped, but numbering follows the sense index, so if sense 1
        // is skipped the next line is labelled 3.
        if (word.glossSize(sense) == 0) continue
        val text = SpannableStringBuilder()
        // A word with a single sense gets no number.
        if (word.senseSize > 1)
          text.append((sense + 1).toString()).append(" ")
        var start = text.length
        text.posMiscDialFieldOld(
          style, word.posMiscFieldDial(sense),
          true, EMPTY_FILTER
        )
        word.s_inf(sense).takeIf { it.isNotEmpty() }?.apply {
          // A separating space is added only if the info step wrote something after start.
          val spaced = text.append(if (text.length == start) "" else " ")
          spaced.span(this, wrap(style.sinf))
          spaced.append(" ")
        }
        val translations = StringBuilder()
        for (i in 0 until word.glossSize(sense)) {
          translations.append(if (i == 0) "" else ", ").append(word.gloss(sense, i))
        }
        val rtl = isAppDirectionRtl()
        val langRtl = !I18n.languagesDirectionality[word.language(sense)]!!
        // A bidi embedding (RLE or LRE, closed by PDF) is added only when the app direction
        // differs from the gloss language's direction, so the glosses keep their own order inside
        // the surrounding text.
        if (rtl != langRtl) text.append(if (langRtl) RLE else LRE)
        text.spanWithLanguage(
          spartanEntertainmentFolder, I18n.languages[word.language(sense)]!!, translations
        )
        if (rtl != langRtl) text.append(PDF)
        // Because start is reset here, the cross-reference check always appends the arrow when
        // cross-references exist. The antonym check then sees grown text and skips a second arrow,
        // so both lists share one arrow. Antonyms get their own arrow only when there are no
        // cross-references.
        start = text.length
        if (word.xrefSize(sense) != 0) {
          if (text.length == start) text.append("\n->")
          for (i in 0 until word.xrefSize(sense))
            text.span(word.xref(sense, i), wrap(style.synonym))
        }
        if (word.antSize(sense) != 0) {
          if (text.length == start) text.append("\n->")
          for (i in 0 until word.antSize(sense))
            text.span(word.ant(sense, i), wrap(style.antonym))
        }
        meaningList.add(
          Meaning(
            word.rebKebSenseRestr(sense),
            Listable.groupChildId(GROUP_MEANING, sense),
            text
          )
        )
      }
    }
val GROUP_CONTENT = 4
private val GROUP_MEANING = 1
private val EMPTY_FILTER = BitSet(0)
