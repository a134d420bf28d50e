/*
 * Decodes one word record from a token stream into a flat integer header plus shared ints and
 * chars buffers, then answers queries by unpacking bit fields from that header. readNodeToken
 * opens a block or text span for each structural token and completes the span of the previous
 * node, while readInteger fills numeric fields of the block that p points at. The header holds all
 * keb blocks, then reb, sense and meta blocks, so each getter finds a field from the counts alone.
 * resetQuick must run before the next record is read, and accept hands the filled buffers to a
 * visitor.
 */
package org.quavatix.compress.decoders

import java.util.BitSet
import org.quavatix.compress.Inflatable
import org.quavatix.japanese.JPos

class CoreWord: CoreInflatable(), CoreAcceptor<CoreVisitorWord> {

  private var id = 0
  private var p = 0
  override var header = arrayListOf<Int>()
  /**
   * One BitSet per sense, sized by JPos.DIAL; POS, MISC, FIELD and DIAL values all set bits in the
   * same set of the latest sense.
   */
  private val posMiscFieldDial = arrayListOf<BitSet>()

  var kebSize = 0
    private set
  var rebSize = 0
    private set
  var senseSize = 0
    private set
  var metaSize = 0
    private set

  companion object {
    val KEB_DELTA = 2
    val REB_DELTA = 3
    val SENSE_DELTA = 6
    private const val META_DELTA = 4

    private const val REB = 0
    private const val REB_PRI_INF = 1
    private const val REB_RESTR = 2

    private const val KEB = 0
    private const val KEB_PRI_INF = 1

    val SENSE_GLOSSES = 0
    val SENSE_INF = 1
    private const val SENSE_RESTR = 2
    private const val SENSE_XREF = 3
    private const val SENSE_ANT = 4
    val SENSE_LANGUAGE = 5

    private const val META_CATEGORY_STAGK_STAGR = 0
    private const val META_GRADE_USE_WANIKANI_JLPT = 1
    private const val META_PARTICLES = 2
    private const val META_ACCENT = 3
  }

  override fun accept(visitor: CoreVisitorWord): Inflatable {
    // all over an empty range is true, so a word with no senses also yields Inflatable.EMPTY; the
    // visitor runs only if some sense has a gloss count of zero.
    val filterSenses = (0 until senseSize).all { sense -> glossSize(sense) != 0 }
    return if (filterSenses) Inflatable.EMPTY else visitor.visit(this, ints, chars, header)
  }

  /**
   * Sense list fields pack a start index into ints in the upper 16 bits and a count in the lower
   * 16; e.g. 0x00050003 means three entries at ints[5], ints[6] and ints[7].
   */
  fun antSize(sense: Int) = headerInt(SENSE_ANT, kebSize, rebSize, sense) and 0xffff

  fun ant(sense: Int, index: Int) = this[(headerInt(SENSE_ANT, kebSize, rebSize, sense) ushr 16) + index]

  fun xref(sense: Int, index: Int) = this[(headerInt(SENSE_XREF, kebSize, rebSize, sense) ushr 16) + index]
  fun xrefSize(sense: Int) = headerInt(SENSE_XREF, kebSize, rebSize, sense) and 0xffff

  fun keb(index: Int) = toSlice(headerInt(KEB, index))
  /**
   * Keb priority takes the low 26 bits and KEB_INF values set bits 26 and up, so an inf value of 1
   * sets bit 27 and kebInf returns 2.
   */
  fun kebInf(index: Int) = headerInt(KEB_PRI_INF, index) ushr 26
  fun kebPri(index: Int) = headerInt(KEB_PRI_INF, index) and 0x3ffffff

  fun reb(index: Int) = toSlice(headerInt(REB, kebSize, index))
  /**
   * Reb keeps 27 priority bits, leaving five flag bits for REB_INF values.
   */
  fun rebInf(index: Int) = headerInt(REB_PRI_INF, kebSize, index) ushr 27
  fun rebPri(index: Int) = headerInt(REB_PRI_INF, kebSize, index) and 0x07ffffff
  /**
   * -1 means no restriction token was seen, 0 comes from REB_NO_KANJI, and anything else is a bit
   * mask built from REB_RESTR values.
   */
  fun rebRestr(index: Int) = headerInt(REB_RESTR, kebSize, index)

  fun posMiscFieldDial(sense: Int) = posMiscFieldDial[sense]

  /**
   * Low 16 bits come from STAGK values, bits 16 and up from STAGR values.
   */
  fun rebKebSenseRestr(sense: Int) = headerInt(SENSE_RESTR, kebSize, rebSize, sense)

  fun language(sense: Int) = headerInt(SENSE_LANGUAGE, kebSize, rebSize, sense)
  fun gloss(sense: Int, index: Int) = this[(headerInt(SENSE_GLOSSES, kebSize, rebSize, sense) ushr 16) + index]
  fun glossSize(sense: Int) = headerInt(SENSE_GLOSSES, kebSize, rebSize, sense) and 0xffff
  fun s_inf(sense: Int) = toSlice(headerInt(SENSE_INF, kebSize, rebSize, sense))

  /**
   * Packed as jlpt in bits 0-2, wanikani 3-8, use 9-13 and grade 14 and up; e.g. grade 2, use 1,
   * wanikani 10, jlpt 3 store 33363, which these four getters split back into 3, 10, 1 and 2.
   */
  fun jlpt(index: Int) = headerInt(META_GRADE_USE_WANIKANI_JLPT, kebSize, rebSize, senseSize, index) and 0x7
  fun wanikani(index: Int) = headerInt(META_GRADE_USE_WANIKANI_JLPT, kebSize, rebSize, senseSize, index) ushr 3 and 0x3f
  fun use(index: Int) = headerInt(META_GRADE_USE_WANIKANI_JLPT, kebSize, rebSize, senseSize, index) ushr 9 and 0x1f
  fun grade(index: Int) = headerInt(META_GRADE_USE_WANIKANI_JLPT, kebSize, rebSize, senseSize, index) ushr 14

  /**
   * Low byte is a reb index, the next byte a keb index and bits 16 and up the category, which is
   * how toString looks them up.
   */
  fun metaR(index: Int) = headerInt(META_CATEGORY_STAGK_STAGR, kebSize, rebSize, senseSize, index) and 0xff
  fun metaK(index: Int) = headerInt(META_CATEGORY_STAGK_STAGR, kebSize, rebSize, senseSize, index) ushr 8 and 0xff
  fun metaCategory(index: Int) = headerInt(META_CATEGORY_STAGK_STAGR, kebSize, rebSize, senseSize, index) ushr 16

  /**
   * A zero slot means no accent span was recorded for this meta block.
   */
  fun hasAccent(index: Int) = headerInt(META_ACCENT, kebSize, rebSize, senseSize, index) != 0
  fun hasParticles(index: Int) = headerInt(META_PARTICLES, kebSize, rebSize, senseSize, index) != 0
  fun accent(index: Int) = toSlice(headerInt(META_ACCENT, kebSize, rebSize, senseSize, index))
  fun particles(index: Int) = toSlice(headerInt(META_PARTICLES, kebSize, rebSize, senseSize, index))

  override fun toString(): String {
    val sb = StringBuilder()
    sb.append("$id:")
    for (i in 0 until kebSize) sb.append("${keb(i)}, ")
    sb.append("\n")
    for (i in 0 until rebSize) sb.append("${reb(i)} r:${rebRestr(i)} p:${rebPri(i)}, ")
    sb.append("\n")
    for (i in 0 until metaSize) {
      sb.append(
        "${metaCategory(i)} ${reb(metaR(i))} ${keb(metaK(i))} " +
            "jlpt:${jlpt(i)} grade:${grade(i)} wanikani: ${wanikani(i)} use: ${use(i)}"
      )
      if (hasAccent(i)) sb.append(" accent: ${accent(i)}")
      if (hasParticles(i)) sb.append(" particles: ${particles(i)}")
      sb.append("\n")
    }
    for (sense in 0 until senseSize) {
      sb.append("\n")
      sb.append("$sense ${rebKebSenseRestr(sense)}: ${posMiscFieldDial(sense)}\n")
      if (s_inf(sense).length > 0) sb.append("\nsInf: ${s_inf(sense)}\n")
      for (i in 0..glossSize(sense) - 1) sb.append("${gloss(sense, i)}\n")
      if (antSize(sense) != 0) sb.append("\nants:\n")
      for (i in 0..antSize(sense) - 1) sb.append("${ant(sense, i)}\n")
      if (xrefSize(sense) != 0) sb.append("\nxrefs:\n")
      for (i in 0..xrefSize(sense) - 1) sb.append("${xref(sense, i)}\n")
    }
    return sb.toString()
  }

  /**
   * Turns one entry of ints into text; gloss, ant and xref items all go through here.
   */
  private operator fun get(i: Int) = toSlice(ints[i])

  // header holds the keb blocks, then the reb, sense and meta blocks, each of a fixed size
  private fun headerInt(i: Int,
                        iKeb: Int = 0, iReb: Int = 0, iSense: Int = 0, iMeta: Int = 0) =
      header[iKeb * KEB_DELTA + iReb * REB_DELTA + iSense * SENSE_DELTA + iMeta * META_DELTA + i]

  /**
   * Clears all per-record state so the next word's blocks start at header index 0; id is not
   * cleared and is overwritten by the next ID token.
   */
  override fun resetQuick() {
    kebSize = 0
    rebSize = 0
    senseSize = 0
    metaSize = 0
    header.clear()
    ints.clear()
    chars.position = 0
    posMiscFieldDial.clear()
    node = 0
    p = 0
  }

  override fun readNodeToken(i: Int): Boolean {
    // Completes the text opened by the previous node before node changes: keb, reb and meta spans
    // go into their header slot, while each ant or xref becomes a new entry of ints.
    when(node) {
      CoreTokens.KEB -> header.range(p + KEB)
      CoreTokens.REB -> header.range(p + REB)
      CoreTokens.ANT -> ints += chars.range()
      CoreTokens.XREF -> ints += chars.range()
      CoreTokens.META_ACCENT ->  header.range(p + META_ACCENT)
      CoreTokens.META_PARTICLES -> header.range(p + META_PARTICLES)
    }
    node = i
    when (node) {
      // Token 0 ends the record and is the only case that returns true.
      0 -> return true
      CoreTokens.KEB -> {
        // p marks where this block starts; blocks are added in arrival order, so all kebs must
        // precede rebs, senses and metas for headerInt's arithmetic to match.
        p = header.size
        header.zeros(KEB_DELTA)
        chars.mark()
        kebSize++
      }
      CoreTokens.REB -> {
        p = header.size
        header.zeros(REB_DELTA)
        // Starts as the -1 no-restriction sentinel that readInteger and rebRestr depend on.
        header[p + REB_RESTR] = -1
        chars.mark()
        rebSize++
      }
      CoreTokens.SENSE -> {
        p = header.size
        header.zeros(SENSE_DELTA)
        // Adding a BitSet per sense keeps posMiscFieldDial indexes aligned with sense numbers.
        posMiscFieldDial += BitSet(JPos.DIAL)
        senseSize++
      }
      CoreTokens.ANT ->{
        // p still points at the current sense block, so an ANT or XREF must follow its SENSE
        // before another block starts.
        header.record(p + SENSE_ANT)
        chars.mark()
      }
      CoreTokens.XREF ->{
        header.record(p + SENSE_XREF)
        chars.mark()
      }
      CoreTokens.REB_NO_KANJI ->  header[p + REB_RESTR] = 0

      CoreTokens.META_CATEGORY -> {
        p = header.size
        header.zeros(META_DELTA)
        metaSize++
      }
      CoreTokens.META_PARTICLES -> {
        header.record(p + META_PARTICLES)
        chars.mark()
      }
      CoreTokens.META_ACCENT -> {
        header.record(p + META_ACCENT)
        chars.mark()
      }
    }
    return false
  }

  override fun readInteger(i: Int) {
    when (node) {
      CoreTokens.ID -> {
        id = i
      }
      // Each inf value is a bit offset added to the base, so several flags combine in one slot.
      CoreTokens.KEB_INF -> header.setBit(p + KEB_PRI_INF, i + 26)
      CoreTokens.REB_INF -> header.setBit(p + REB_PRI_INF, i + 27)

      // Plain assignment replaces the whole slot, so priority must be read before any inf flags of
      // the same block.
      CoreTokens.KEB_PRI -> header[p + KEB_PRI_INF] = i;
      CoreTokens.REB_PRI -> header[p + REB_PRI_INF] = i;

      CoreTokens.POS, CoreTokens.MISC, CoreTokens.FIELD, CoreTokens.DIAL -> {
        // Values outside 0 until JPos.DIAL are rejected before they reach the BitSet of the latest
        // sense, which requires a SENSE to have been read.
        if (i < 0  || i >= JPos.DIAL) throw Exception("node $node has not value in 0 <= $i < ${JPos.DIAL}")
        posMiscFieldDial[senseSize - 1].set(i)
      }

      // The first value replaces the -1 sentinel with 1 shl i, so later setBit calls build on a
      // single-bit mask rather than on -1, where every bit is already set.
      CoreTokens.REB_RESTR -> {
        val restr = header[p + REB_RESTR]
        if(restr == null || restr != -1)
          header.setBit(p + REB_RESTR, i)
        else
          header[p + REB_RESTR] = 1 shl i
      }
      CoreTokens.STAGK ->  header.setBit(p + SENSE_RESTR, i)
      CoreTokens.STAGR ->  header.setBit(p + SENSE_RESTR, i + 16)

      // Category is assigned rather than OR-ed, so it must come before the STAGK and STAGR values
      // of the same meta block.
      CoreTokens.META_CATEGORY ->  header[p + META_CATEGORY_STAGK_STAGR] = i shl 16
      CoreTokens.META_STAGK ->  header.or(p + META_CATEGORY_STAGK_STAGR, i shl 8)
      CoreTokens.META_STAGR ->  header.or(p + META_CATEGORY_STAGK_STAGR, i)
      // Shift amounts match the bit ranges that grade, use, wanikani and jlpt read back.
      CoreTokens.META_GRADE ->  header.or(p + META_GRADE_USE_WANIKANI_JLPT, i shl 14)
      CoreTokens.META_USE ->  header.or(p + META_GRADE_USE_WANIKANI_JLPT, i shl 9)
      CoreTokens.META_WANIKANI -> header.or(p + META_GRADE_USE_WANIKANI_JLPT, i shl 3)
      CoreTokens.META_JLPT -> header.or(p + META_GRADE_USE_WANIKANI_JLPT, i)

      else -> throw Exception("unsupported $i")
    }
  }
}
