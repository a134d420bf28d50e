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
      kotoba: CoreWord
    ): ArrayList<Meaning> = ArrayList<Meaning>().also { meaningList ->
      for (author in 0 until kotoba.senseSize) {
        // Senses without glosses are skipped, but numbering still uses the sense index, e.g. "1",
        // "3" when sense 2 is empty.
        if (kotoba.glossSize(author) == 0) continue
        val text = SpannableStringBuilder()
        // Senses are numbered only when the word has more than one, e.g. "2 ".
        if (kotoba.senseSize > 1)
          text.append((author + 1).toString()).append(" ")
        // Marks the point after the sense number, so s_inf gets a leading space only if
        // part-of-speech text was added.
        var start = text.length
        text.posMiscDialFieldOld(
          style, kotoba.posMiscFieldDial(author),
          true, EMPTY_FILTER
        )
        kotoba.s_inf(author).takeIf { it.isNotEmpty() }?.apply {
          val spaced = text.append(if (text.length == start) "" else " ")
          spaced.span(this, wrap(style.sinf))
          spaced.append(" ")
        }
        val translations = StringBuilder()
        for (i in 0 until kotoba.glossSize(author)) {
          translations.append(if (i == 0) "" else ", ").append(kotoba.gloss(author, i))
        }
        val rtl = isAppDirectionRtl()
        // A false entry marks a right-to-left language. A language missing from the map throws.
        val langRtl = !I18n.languagesDirectionality[kotoba.language(author)]!!
        // Glosses are embedded only when their direction differs from the app's. Each RLE or LRE
        // is closed by the PDF below.
        if (rtl != langRtl) text.append(if (langRtl) RLE else LRE)
        text.spanWithLanguage(
          spartanEntertainmentFolder, I18n.languages[kotoba.language(author)]!!, translations
        )
        if (rtl != langRtl) text.append(PDF)
        // Resetting start lets only one "\n->" be added, before the xrefs, or before the antonyms
        // when there are none.
        start = text.length
        if (kotoba.xrefSize(author) != 0) {
          if (text.length == start) text.append("\n->")
          for (i in 0 until kotoba.xrefSize(author))
            text.span(kotoba.xref(author, i), wrap(style.synonym))
        }
        if (kotoba.antSize(author) != 0) {
          if (text.length == start) text.append("\n->")
          for (i in 0 until kotoba.antSize(author))
            text.span(kotoba.ant(author, i), wrap(style.antonym))
        }
        meaningList.add(
          Meaning(
            kotoba.rebKebSenseRestr(author),
            Listable.groupChildId(GROUP_MEANING, author),
            text
          )
        )
      }
    }
val GROUP_CONTENT = 4
private val GROUP_MEANING = 1
private val EMPTY_FILTER = BitSet(0)
