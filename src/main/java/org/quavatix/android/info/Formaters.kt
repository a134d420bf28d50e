/*
 * Builds dictionary label text into a SpannableStringBuilder: part-of-speech, misc, field and
 * dialect labels, each colored with the matching ProvideWordStyle span. Label indices fall into
 * four ranges bounded by POS, MISC, FIELD and DIAL, and the range a label falls in picks its
 * color. Labels come either from BitSets or from bytes in a buffer. set attaches spans to whatever
 * text an action appends.
 */
package org.quavatix.android.info

import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.Spanned.SPAN_EXCLUSIVE_INCLUSIVE
import android.text.style.ForegroundColorSpan
import java.io.IOException
import java.nio.ByteBuffer
import java.util.BitSet
import org.quavatix.android.span
import org.quavatix.android.spanned.wrap
import org.quavatix.compress.decoders.CoreWord
import org.quavatix.i18n.ENGLISH_INT
import org.quavatix.i18n.I18n
import org.quavatix.i18n.LRE
import org.quavatix.i18n.PDF
import org.quavatix.i18n.RLE
import org.quavatix.i18n.engSep
import org.quavatix.i18n.engSpace
import org.quavatix.i18n.isAppDirectionRtl
import org.quavatix.i18n.sep
import org.quavatix.i18n.space
import org.quavatix.japanese.JPos
import org.quavatix.japanese.JPos.DIAL
import org.quavatix.japanese.JPos.FIELD
import org.quavatix.japanese.JPos.MISC
import org.quavatix.japanese.JPos.POS
import org.quavatix.japanese.JPos.entityStrings

/**
 * Writes the set bits of bitSet in four groups, skipping any index set in filter and the whole pos
 * group when includePos is false. A space follows each group that wrote anything, so an empty
 * group adds nothing, not even a space.
 */
@Throws(IOException::class)
fun SpannableStringBuilder.posMiscDialFieldOld(
  style: ProvideWordStyle,
  bitSet: BitSet,
  includePos: Boolean,
  filter: BitSet
): SpannableStringBuilder {
  val indexBeforePos = length
  if (includePos) {
    for (i in 0 until POS) {
      if (filter[i]) continue
      if (bitSet[i]) {
        // This label block repeats the same way in each of the four groups. sep goes before every
        // label except the group's first, which is found by comparing length with the group's
        // starting length.
        append(if (length == indexBeforePos) "" else sep).let {
          val rightToLeft = !I18n.languagesDirectionality[ENGLISH_INT]
          if (isAppDirectionRtl() != rightToLeft)
            it.append(if (rightToLeft) RLE else LRE)
          it.span(entityStrings[i], style.pos.wrap())
          if (isAppDirectionRtl() != rightToLeft)
            it.append(PDF)
        }
      }
    }
  }
  if (indexBeforePos != length) append(space)
  val indexBeforeMisc = length
  for (i in POS until MISC) {
    if (filter[i]) continue
    if (bitSet[i]) {
      append(if (length == indexBeforeMisc) "" else sep).let {
        val rightToLeft = !I18n.languagesDirectionality[ENGLISH_INT]
        if (isAppDirectionRtl() != rightToLeft)
          it.append(if (rightToLeft) RLE else LRE)
        it.span(entityStrings[i], style.misc.wrap())
        if (isAppDirectionRtl() != rightToLeft)
          it.append(PDF)
      }
    }
  }
  if (indexBeforeMisc != length) append(space)
  val indexBeforeField = length
  for (i in MISC until FIELD) {
    if (filter[i]) continue
    if (bitSet[i]) {
      append(if (length == indexBeforeField) "" else sep).let {
        val rightToLeft = !I18n.languagesDirectionality[ENGLISH_INT]
        if (isAppDirectionRtl() != rightToLeft)
          it.append(if (rightToLeft) RLE else LRE)
        it.span(entityStrings[i], style.field.wrap())
        if (isAppDirectionRtl() != rightToLeft)
          it.append(PDF)
      }
    }
  }
  if (indexBeforeField != length) append(space)
  val indexBeforeDialect = length
  for (i in FIELD until DIAL) {
    if (filter[i]) continue
    if (bitSet[i]) {
      append(if (length == indexBeforeDialect) "" else sep).let {
        val rightToLeft = !I18n.languagesDirectionality[ENGLISH_INT]
        if (isAppDirectionRtl() != rightToLeft)
          it.append(if (rightToLeft) RLE else LRE)
        it.span(entityStrings[i], style.dial.wrap())
        if (isAppDirectionRtl() != rightToLeft)
          it.append(PDF)
      }
    }
  }
  if (indexBeforeDialect != length) append(space)
  return this
}

/**
 * Appends short label strings for the bits of fieldMask below DIAL and returns that mask.
 * previousBitSet is changed in place: after the xor it holds only the bits that differ from the
 * new mask, and that decides where the labels start.
 */
fun <T : ProvideWordStyle> CoreWord.addEnts(
  style: T,
  builder: SpannableStringBuilder,
  previousBitSet: BitSet,
  posMasc: Int
): BitSet {
  val fieldMask = posMiscFieldDial(posMasc)
  previousBitSet.xor(fieldMask)
  with(builder) {
    // Labels start at 0 only when the first differing bit is a pos bit. Otherwise, even when
    // nothing differs, they start at POS: a sense repeats no part of speech of the previous one,
    // but shows all its misc, field and dialect labels.
    var i = fieldMask.nextSetBit(
      if (previousBitSet.nextSetBit(0).let { it >= 0 && it < POS }) {
        0
      } else {
        POS
      }
    )
    // last starts as the word color, so the first label gets engSpace. Each later label gets
    // engSep when it shares the previous label's color and engSpace when the group changes.
    // Example: two pos bits then one misc bit give space, pos, sep, pos, space, misc.
    var last: ForegroundColorSpan? = style.word
    val indexBeforePos = length
    // Stops when no set bit remains, since nextSetBit then gives -1, or at the first bit at or
    // above DIAL.
    while (i >= 0 && i < DIAL) {
      val current = if (i < POS) {
        style.pos
      } else if (i < MISC) {
        style.misc
      } else if (i < FIELD) {
        style.field
      } else {
        style.dial
      }
      append(if (current == last) engSep else engSpace).span(JPos.getShortString(i), current.wrap())
      i = fieldMask.nextSetBit(i + 1)
      last = current
    }
    // The trailing space is added only if at least one label was written.
    if (length != indexBeforePos) append(engSpace)
  }
  return fieldMask
}

/**
 * Reads label indices as bytes from posBuffer, by absolute index, from posMasc ushr 16 up to but
 * not including posMasc and 0xffff. Each label is colored by its range. Example: posMasc
 * 0x00050008 reads indices 5, 6 and 7. A space is always appended, even when the range is empty.
 */
@Throws(IOException::class)
fun SpannableStringBuilder.posMiscFieldDial(
  style: ProvideWordStyle,
  posMasc: Int,
  posBuffer: ByteBuffer
): SpannableStringBuilder {
  for (i in (posMasc ushr 16) until (posMasc and 0xffff)) {
    // the unsigned byte value, so bytes above 127 don't give a negative index
    val p = posBuffer[i].toInt() and 0xff
    // sep comes before every label except the one at the range's start.
    append(if (i == posMasc ushr 16) "" else sep).let {
      // embed English entity text in its own direction when it differs from the app's
      val rightToLeft = !I18n.languagesDirectionality[ENGLISH_INT]
      if (isAppDirectionRtl() != rightToLeft)
        it.append(if (rightToLeft) RLE else LRE)
      it.span(JPos.entityStrings[p], (if (p < POS) {
        style.pos
      } else if (p < MISC) {
        style.misc
      } else if (p < FIELD) {
        style.field
      } else {
        style.dial
      }).wrap())
      if (isAppDirectionRtl() != rightToLeft)
        it.append(PDF)
    }
  }
  append(space)
  return this
}

/**
 * Runs action, then attaches every given span over exactly the text action appended. If action
 * appends nothing, the span is empty, and EXCLUSIVE_INCLUSIVE lets text inserted later at that
 * point extend it. Otherwise both ends stay fixed.
 */
inline fun SpannableStringBuilder.set(
  vararg spans: Any,
  action: (SpannableStringBuilder) -> Unit
): SpannableStringBuilder {
  val start = length
  action(this)
  val end = length
  spans.forEach {
    setSpan(it, start, end, if (start != end) {
      SPAN_EXCLUSIVE_EXCLUSIVE
    } else {
      SPAN_EXCLUSIVE_INCLUSIVE
    })
  }
  return this
}
