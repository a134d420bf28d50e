/*
 * Fixed integer ids for dictionary fields, grouped by range. Word entry fields sit at 1–28, extra
 * sense fields at 140–144, meta fields at 145–153, kanji fields at 100–129, paths and commands at
 * 200–202, and reading fields at 210–215. The stored set gathers most of these ids together with
 * one audio id per language.
 */
package org.quavatix.compress.decoders

import org.quavatix.i18n.I18n

internal object CoreTokens {

  val ID = 3
  val CATEGORY = 88

  val KEB = 1
  val KEB_PRI = 2
  val KEB_INF = 4

  val REB = 11
  val REB_PRI = 12
  val REB_NO_KANJI = 13
  val REB_RESTR = 14
  val REB_INF = 15

  val SENSE = 21
  val POS = 22
  val MISC = 23
  val FIELD = 24
  val DIAL = 25
  val ELEMENT = 26
  val PINYIN = 27
  val HANGUL = 28
  val STAGK = 140
  val STAGR = 141
  val ANT = 142
  val XREF = 143
  val S_INF = 144

  val META_CATEGORY = 145
  val META_STAGR = 146
  val META_STAGK = 147
  val META_JLPT = 148
  val META_WANIKANI = 149
  val META_USE = 150
  val META_PARTICLES = 151
  val META_ACCENT = 152
  val META_GRADE = 153

  val CODEPOINT = 100
  val CLASSICAL_RADICAL = 102
  val NELSON_RADICAL = 103
  val RADICAL = 111
  val RADICAL_GROUP = 112
  val RADICAL_NAME = 108
  val JLPT = 104
  val KANKEN = 118
  val GRADE = 105
  val WANIKANI = 114

  val FREQUENCY = 101
  private val USE = 113
  val NANORI = 106

  val STROKE = 109
  val GLOSS = 110

  val KANJI_TYPE = 115
  val SHAPE = 116

  val SYNONYMS = 119
  val ANTONYMS = 128
  val ALIKE = 129

  val ON = 120
  val KUN = 121
  val PART = 123
  private val DEROO = 124
  private val SH = 125
  private val CORNERS = 126

  private val SKIP = 127

  val PATH = 200
  val COMMAND = 201
  val FLOAT = 202

  private val READING = 210

  private val READING_TYPE = 215
  private val PARTICLES = 211
  private val ACCENTS = 212
  private val READING_KANJI = 213
  private val READING_KANA = 214

  private val AUDIO_FEATURE = HashSet<Int>()
  /**
   * There is one id per entry of I18n.languages, starting at 10000, so the language at index 2
   * gets 10002. These ids stay apart from the fixed ids as long as those remain below 10000.
   */
  private val AUDIO = I18n.languages.size.let { size -> Array(size) { index -> 10000 + index } }

  /**
   * Being a HashSet, stored would silently merge two fields that shared an id, so every id must
   * stay distinct. The AUDIO ids are spread into it.
   */
  private val stored = hashSetOf(ID, CATEGORY, KEB, KEB_PRI, REB, REB_PRI, REB_NO_KANJI, REB_RESTR, PART, SHAPE, READING
    , READING_TYPE, PARTICLES, ACCENTS, READING_KANJI, READING_KANA, KANJI_TYPE, CODEPOINT
    , FREQUENCY, USE, RADICAL, RADICAL_GROUP, CLASSICAL_RADICAL, NELSON_RADICAL, JLPT, GRADE, KANKEN
    , WANIKANI, NANORI, RADICAL_NAME, STROKE, ON, KUN, SKIP, DEROO, CORNERS, SH, SENSE
    , STAGK, STAGR, PATH, COMMAND, FLOAT, POS, MISC, FIELD, DIAL, REB_INF, KEB_INF, S_INF
    , XREF, ANT, SYNONYMS, ANTONYMS, ALIKE, *AUDIO)

}
