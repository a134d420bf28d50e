/*
 * Builds the sorted readings of a CoreWord, picks the reading and kanji pair with the highest
 * priority, and chooses the displayed text and caption from the user's preferences.
 * computeReadings pairs each reading from forEachReading with the meta entry whose reading and
 * kanji indexes match. readingWithBestPri returns the pair as (kanji index, reading index).
 */
package org.quavatix.japanese

import java.util.Collections

import org.quavatix.compress.decoders.CoreWord
import org.quavatix.compress.decoders.forEachReading
import org.quavatix.i18n.japanese.PreferenceForJapaneseChars
import org.quavatix.i18n.japanese.REPLACE
import org.quavatix.i18n.japanese.WITHOUT_PRONOUNCIATION
import org.quavatix.i18n.japanese.WITH_PRONOUNCIATION
import org.quavatix.throwables.rangeEquals

fun CoreWord.computeReadings(): List<Reading> {
  val readings: MutableList<Reading> = mutableListOf()
  // keyed by reading index in the high half and kanji index in the low half
  val metaMap: MutableMap<Int, Reading.Companion.Meta> = hashMapOf()
  // Example key: reading 2 with kanji 3 gives 0x20003; a kanji index of -1 masks to 0xFFFF, so
  // reading 2 without kanji gives 0x2FFFF, the same key built in the lookup below.
  for (i in 0 until metaSize) metaMap.put((metaR(i) shl 16) or (metaK(i) and 0xFFFF), Reading.Companion.Meta(this, i))
  // Info holds reading info in the low 16 bits and kanji info above them; the mask sets bit rebIdx
  // + 16 for the reading and bit kebIdx for the kanji, if there is one.
  forEachReading { rebIdx, kebIdx, reb, keb, frequency ->
    readings += Reading(reb, keb, frequency,
      rebInf(rebIdx) or (if (kebIdx < 0) 0 else (kebInf(kebIdx) shl 16)),
      (1 shl (rebIdx + 16)) or (if (kebIdx < 0) 0 else (1 shl kebIdx)),
      metaMap[(rebIdx shl 16) or (kebIdx and 0xFFFF)])
  }
  // Sorted by Reading's own ordering.
  Collections.sort(readings)
  return readings
}

fun CoreWord.readingWithBestPri(): Pair<Int, Int> {
  val rMax = rebSize - 1
  var bestRi = 0
  var bestPri = 0
  var restr = 0
  // Strict comparison keeps the earliest reading on ties; if no priority is above 0, reading 0 is
  // chosen.
  for (ri in 0..rMax) {
    val p = rebPri(ri)
    if (p > bestPri) {
      bestPri = p
      bestRi = ri
    }
  }
  // the keb must be allowed by the restrictions of the reb
  restr = rebRestr(bestRi)
  var bestKi = -1
  // Takes the first kanji allowed by the reading's restriction mask whose priority equals the best
  // one; otherwise, or when the mask is 0, the kanji index stays -1.
  if ((kebSize != 0) && (restr != 0)) for (ki in 0 until kebSize) {
    if (((1 shl ki) and restr) != 0) if (kebPri(ki) == bestPri) {
      bestKi = ki
      break
    }
  }
  return bestKi to bestRi
}

// returns the text to display and its caption
fun PreferenceForJapaneseChars.captionedWord(keb: CharSequence, reb: CharSequence): Pair<CharSequence, CharSequence> {
  var displayable = keb
  var caption: CharSequence
  var done: Boolean
  // A kanji form differing from the reading is shown as is, captioned with the reading or its
  // romanization; otherwise the reading itself is shown.
  if (!keb.rangeEquals(reb) && kanjiPref != REPLACE) {
    caption = if (hiraganaPref == WITHOUT_PRONOUNCIATION) reb else reb.romanize(0)
    done = true
  } else {
    displayable = reb
    caption = ""
    done = false
  }
  // Hiragana preferences win over katakana ones, since done skips the katakana step.
  if (!(done) && displayable.hasHiragana()) {
    if (hiraganaPref == REPLACE) displayable = displayable.romanize(0) else if (hiraganaPref == WITH_PRONOUNCIATION) caption = displayable.romanize(0)
      done = true
  }
  if (!(done) && displayable.hasKatakana()) {
    if (katakanaPref == REPLACE) displayable = displayable.romanize(0) else if (katakanaPref == WITH_PRONOUNCIATION) caption = displayable.romanize(0)
  }
  return displayable to caption
}
