/*
 * Turns index field keys into localized labels and builds string filters from the user's kanji,
 * hiragana and katakana preferences. mergedfieldToLocalized tries plain text, language codes,
 * single field constants and merged suggester keys in that order. It hands language codes to
 * nativeLanguageNameFor and merged keys to toMergedResId, and any other key throws. The public
 * filter reduces a preference object to three show flags, and the private overload picks a
 * predicate from them.
 */
package org.quavatix.dictionary

import android.content.Context
import android.text.SpannableStringBuilder
import java.io.File
import org.quavatix.android.loc
import org.quavatix.android.di.spartanEntertainmentFolder
import org.quavatix.android.spanWithLanguage
import org.quavatix.i18n.I18n
import org.quavatix.i18n.japanese.PreferenceForJapaneseChars
import org.quavatix.japanese.dictionary.R
import org.quavatix.japanese.hasHiragana
import org.quavatix.japanese.hasKanji
import org.quavatix.japanese.hasKatakana
import org.quavatix.japanese.Japanese.TEXT
import org.quavatix.japanese.Japanese.ANTONYM
import org.quavatix.japanese.Japanese.CHAR
import org.quavatix.japanese.Japanese.DEROO
import org.quavatix.japanese.Japanese.MISC
import org.quavatix.japanese.Japanese.CORNER
import org.quavatix.japanese.Japanese.FREQ
import org.quavatix.japanese.Japanese.GRADE
import org.quavatix.japanese.Japanese.ID
import org.quavatix.japanese.Japanese.SHAPE
import org.quavatix.japanese.Japanese.GRAM
import org.quavatix.japanese.Japanese.JLPT
import org.quavatix.japanese.Japanese.KANKEN
import org.quavatix.japanese.Japanese.KUN
import org.quavatix.japanese.Japanese.ALIKE
import org.quavatix.japanese.Japanese.NAME
import org.quavatix.japanese.Japanese.ON
import org.quavatix.japanese.Japanese.RAD
import org.quavatix.japanese.Japanese.RADICAL
import org.quavatix.japanese.Japanese.PART
import org.quavatix.japanese.Japanese.SH
import org.quavatix.japanese.Japanese.SKIP
import org.quavatix.japanese.Japanese.STROKE
import org.quavatix.japanese.Japanese.SYNONYM
import org.quavatix.japanese.Japanese.USE
import org.quavatix.japanese.Japanese.WANIKANI
import org.quavatix.japanese.Japanese.ELEMENT
import org.quavatix.japanese.Japanese.CHILD
import org.quavatix.japanese.Japanese.PARENT
import org.quavatix.japanese.Japanese.PINYIN
import org.quavatix.japanese.Japanese.HANGUL

object Japanese {

  /**
   * The mergedFieldSet parameter shadows the property of the same name, so a merged key is
   * labelled only if the caller's set holds it. Since when takes the first match, a key that is
   * both in I18n.languageSet and equal to a later field constant gets the native language name.
   */
  fun mergedfieldToLocalized(context: Context, string: String, mergedFieldSet: Set<String>): CharSequence =
      when (string) {
        TEXT -> context.loc(R.string.luceneText)

        in I18n.languageSet -> nativeLanguageNameFor(spartanEntertainmentFolder(context), string)
        ANTONYM -> context.loc(R.string.luceneAntonym)
        CHAR -> context.loc(R.string.luceneKanji)
        DEROO -> context.loc(R.string.luceneDeroo)
        MISC -> context.loc(R.string.luceneEntity)
        CORNER -> context.loc(R.string.luceneFourCorners)
        FREQ -> context.loc(R.string.luceneFrequency)
        GRADE -> context.loc(R.string.luceneGrade)
        ID -> context.loc(R.string.luceneId)
        SHAPE -> context.loc(R.string.luceneShape)
        GRAM -> context.loc(R.string.luceneJgram)
        JLPT -> context.loc(R.string.luceneJlpt)
        KANKEN -> context.loc(R.string.luceneKanken)
        KUN -> context.loc(R.string.luceneKun)
        ALIKE -> context.loc(R.string.luceneAlike)
        NAME -> context.loc(R.string.luceneNanori)
        ON -> context.loc(R.string.luceneOn)
        RAD -> context.loc(R.string.luceneRad)
        RADICAL -> context.loc(R.string.luceneRadical)
        PART -> context.loc(R.string.lucenePart)
        SH -> context.loc(R.string.luceneSh)
        SKIP -> context.loc(R.string.luceneSkip)
        STROKE -> context.loc(R.string.luceneStrokes)
        SYNONYM -> context.loc(R.string.luceneSynonym)
        USE -> context.loc(R.string.luceneUse)
        WANIKANI -> context.loc(R.string.luceneWanikani)
        ELEMENT -> context.loc(R.string.luceneElement)
        CHILD -> context.loc(R.string.luceneChild)
        PARENT -> context.loc(R.string.luceneParent)
        PINYIN -> context.loc(R.string.lucenePinyin)
        HANGUL -> context.loc(R.string.luceneHangul)
        in mergedFieldSet -> string.toMergedResId(context)
        else -> throw Exception("not supported yet $string")
      }

  /**
   * Holds each distinct value of the library's mergedFields map, with the keys dropped and
   * duplicate values collapsed into one entry.
   */
  val mergedFieldSet: Set<String> = org.quavatix.japanese.Japanese.mergedFields.values.toSet()

  /**
   * Returns the localized label text itself. Any merged key other than the four suggester
   * constants throws, so a new mergedFields value without a branch here makes
   * mergedfieldToLocalized throw too.
   */
  private fun String.toMergedResId(context: Context): String =
      when (this) {
        // The element and radical suggesters reuse the labels of the ELEMENT and RADICAL fields.
        org.quavatix.japanese.Japanese.SUGGESTER_ELEMENT -> context.loc(R.string.luceneElement)
        org.quavatix.japanese.Japanese.SUGGESTER_WORD -> context.loc(R.string.suggesterWord)
        org.quavatix.japanese.Japanese.SUGGESTER_RADICAL -> context.loc(R.string.luceneRadical)
        org.quavatix.japanese.Japanese.SUGGESTER_CHINESE -> context.loc(R.string.suggesterChinese)
        else -> throw Exception("ussupported merged category : $this")
      }

  /**
   * Returns a function that accepts Strings applying criteria to filter out words based on the
   * preference of the person.
   */
  fun filter(p: PreferenceForJapaneseChars): (String) -> Boolean = filter(p.kanjiPref != PreferenceForJapaneseChars.REPLACE_INT,
      p.hiraganaPref != PreferenceForJapaneseChars.REPLACE_INT, p.katakanaPref != PreferenceForJapaneseChars.REPLACE_INT)

  /**
   * Branches are checked in order, so the first true flag decides. For example, showKanji=false,
   * showHiragana=true, showKatakana=false lands on the third branch and rejects any string where
   * hasKanji() or hasKatakana() is true. With all three flags false, only strings passing none of
   * the three checks get through.
   */
  private fun filter(showKanji: Boolean, showHiragana: Boolean, showKatakana: Boolean): (String) -> Boolean =
      when {
        // When kanji are shown, every string passes, whatever the kana flags are.
        showKanji -> { _ -> true }
        showHiragana && showKatakana -> { s -> !s.hasKanji() }
        showHiragana -> { s -> !s.hasKanji() && !s.hasKatakana() }
        showKatakana -> { s -> !s.hasKanji() && !s.hasHiragana() }
        else -> { s -> !s.hasKanji() && !s.hasHiragana() && !s.hasKatakana() }
      }

  private fun nativeLanguageNameFor(file: File, content: String): SpannableStringBuilder {
    val b = SpannableStringBuilder()
    // The return inside let exits the function, so the elvis throw runs only when
    // I18n.nativeLanguages has no entry for the code.
    I18n.nativeLanguages[content]?.let { nat ->
      b.spanWithLanguage(file, content, nat)
      return b
    } ?: throw Exception("No native Language for $content")
  }

}
