/*
 * Catalogues dictionary tag codes as Reference entries, each pairing a tag key with a string
 * resource, an integer group id and, for verbs, a sub-group id. list(group) hands back one group's
 * entries, or every entry plus all header entries when the id matches no group. The verb list and
 * the catch-all list are sorted by group, then sub-group, then key, so the header entries from the
 * titles lists land in the run of the group or sub-group they head. title(group, context) builds
 * that group's heading text in the group's colour. Three public maps offer lookups by tag key, and
 * all state is fixed once the object is initialised.
 */
package org.quavatix.android

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import org.quavatix.android.drawer.Reference
import org.quavatix.japanese.dictionary.R

/**
 * Keeps the naming check quiet for the upper-case private sub-group vars below.
 */
@Suppress("PrivatePropertyName")
object References {

  /**
   * Group ids run from 1 to 9 and each is distinct, which list and title rely on to choose a
   * branch; the private setter means only this object could change them, and nothing here does.
   */
  var ADJECTIVE = 1
    private set
  var NOUN = 2
    private set
  var VERB = 3
    private set
  var POS = 4
    private set
  var MISC = 5
    private set
  var FIELD = 6
    private set
  var DIAL = 7
    private set
  var WORD = 8
    private set
  var KANJI = 9
    private set
  /**
   * Verb sub-group ids are not in name order: VERB1=100, VERB5=101, VERB0=102, VERB2=103,
   * VERB4=104, so sorting by subGroup puts v1 verbs first, then v5, the other verbs (vi, vk, vs
   * and so on), then v2 and finally v4.
   */
  private var VERB1 = 100
  private var VERB5 = 101
  private var VERB2 = 103
  private var VERB4 = 104
  private var VERB0 = 102

  /**
   * Header entries with a blank key, one per group, used only by list; they read the group ids
   * when the object is initialised, so the constants above must be assigned first, which
   * declaration order gives.
   */
  private val titlesAdjective = listOf(Reference("", R.string.drawerAdjective, ADJECTIVE))
  private val titlesNoun = listOf(Reference("", R.string.drawerNoun, NOUN))
  /**
   * Verbs get one header per sub-group, each carrying the same group and sub-group as its members
   * so sorting places it with them; the generic drawerVerb header goes with VERB0.
   */
  private val titlesVerb = listOf(
      Reference("", R.string.drawerVerb1, VERB, VERB1),
      Reference("", R.string.drawerVerb2, VERB, VERB2),
      Reference("", R.string.drawerVerb4, VERB, VERB4),
      Reference("", R.string.drawerVerb5, VERB, VERB5),
      Reference("", R.string.drawerVerb, VERB, VERB0))
  private val titlesPos = listOf(Reference("", R.string.drawerPos, POS))
  private val titlesMisc = listOf(Reference("", R.string.drawerMisc, MISC))
  private val titlesField = listOf(Reference("", R.string.drawerField, FIELD))
  private val titlesDial = listOf(Reference("", R.string.drawerDial, DIAL))
  private val titlesKanji = listOf(Reference("", R.string.drawerKanji, KANJI))
  private val titlesWord = listOf(Reference("", R.string.drawerWord, WORD))

  private val adjectives = listOf(
      Reference("adj-f", R.string.adj_f, ADJECTIVE),
      Reference("adj-i", R.string.adj_i, ADJECTIVE),
      Reference("adj-ix", R.string.adj_ix, ADJECTIVE),
      Reference("adj-ku", R.string.adj_ku, ADJECTIVE),
      Reference("adj-na", R.string.adj_na, ADJECTIVE),
      Reference("adj-nari", R.string.adj_nari, ADJECTIVE),
      Reference("adj-no", R.string.adj_no, ADJECTIVE),
      Reference("adj-pn", R.string.adj_pn, ADJECTIVE),
      Reference("adj-shiku", R.string.adj_shiku, ADJECTIVE),
      Reference("adj-t", R.string.adj_t, ADJECTIVE)
  )

  /**
   * Others0 and others1 both carry POS and are joined by list(POS) as others0 + others1, keeping
   * this declaration order unsorted.
   */
  private val others0 = listOf(
      Reference("adv", R.string.adv, POS),
      Reference("adv-to", R.string.adv_to, POS),
      Reference("aux", R.string.aux, POS),
      Reference("aux-adj", R.string.aux_adj, POS),
      Reference("aux-v", R.string.aux_v, POS),
      Reference("conj", R.string.conj, POS),
      Reference("cop-da", R.string.cop_da, POS),
      Reference("ctr", R.string.ctr, POS),
      Reference("exp", R.string.exp, POS),
      Reference("int", R.string.Int, POS)
  )

  private val nouns = listOf(
      Reference("n", R.string.n, NOUN),
      Reference("n-adv", R.string.n_adv, NOUN),
      Reference("n-pr", R.string.n_pr, NOUN),
      Reference("n-pref", R.string.n_pref, NOUN),
      Reference("n-suf", R.string.n_suf, NOUN),
      Reference("n-t", R.string.n_t, NOUN))

  private val others1 = listOf(
      Reference("num", R.string.num, POS),
      Reference("pn", R.string.pn, POS),
      Reference("pref", R.string.pref, POS),
      Reference("prt", R.string.prt, POS),
      Reference("suf", R.string.suf, POS),
      Reference("unc", R.string.unc, POS))

  /**
   * Most v2, v4 and v5 entries share the single verbEndingWith string resource; only v1, v1-s,
   * v2w-s, v5k-s and the VERB0 entries have their own resource.
   */
  private val verbs = listOf(
      Reference("v1", R.string.v1, VERB, VERB1),
      Reference("v1-s", R.string.v1_s, VERB, VERB1),
      Reference("v2a-s", R.string.verbEndingWith, VERB, VERB2),
      Reference("v2b-k", R.string.verbEndingWith, VERB, VERB2),
      Reference("v2d-s", R.string.verbEndingWith, VERB, VERB2),
      Reference("v2g-k", R.string.verbEndingWith, VERB, VERB2),
      Reference("v2g-s", R.string.verbEndingWith, VERB, VERB2),
      Reference("v2h-k", R.string.verbEndingWith, VERB, VERB2),
      Reference("v2h-s", R.string.verbEndingWith, VERB, VERB2),
      Reference("v2k-k", R.string.verbEndingWith, VERB, VERB2),
      Reference("v2k-s", R.string.verbEndingWith, VERB, VERB2),
      Reference("v2m-s", R.string.verbEndingWith, VERB, VERB2),
      Reference("v2n-s", R.string.verbEndingWith, VERB, VERB2),
      Reference("v2r-k", R.string.verbEndingWith, VERB, VERB2),
      Reference("v2r-s", R.string.verbEndingWith, VERB, VERB2),
      Reference("v2s-s", R.string.verbEndingWith, VERB, VERB2),
      Reference("v2t-k", R.string.verbEndingWith, VERB, VERB2),
      Reference("v2t-s", R.string.verbEndingWith, VERB, VERB2),
      Reference("v2w-s", R.string.v2w_s, VERB, VERB2),
      Reference("v2y-k", R.string.verbEndingWith, VERB, VERB2),
      Reference("v2y-s", R.string.verbEndingWith, VERB, VERB2),
      Reference("v2z-s", R.string.verbEndingWith, VERB, VERB2),
      Reference("v4b", R.string.verbEndingWith, VERB, VERB4),
      Reference("v4h", R.string.verbEndingWith, VERB, VERB4),
      Reference("v4k", R.string.verbEndingWith, VERB, VERB4),
      Reference("v4m", R.string.verbEndingWith, VERB, VERB4),
      Reference("v4r", R.string.verbEndingWith, VERB, VERB4),
      Reference("v4s", R.string.verbEndingWith, VERB, VERB4),
      Reference("v4t", R.string.verbEndingWith, VERB, VERB4),
      Reference("v5aru", R.string.verbEndingWith, VERB, VERB5),
      Reference("v5b", R.string.verbEndingWith, VERB, VERB5),
      Reference("v5g", R.string.verbEndingWith, VERB, VERB5),
      Reference("v5k", R.string.verbEndingWith, VERB, VERB5),
      Reference("v5k-s", R.string.v5k_s, VERB, VERB5),
      Reference("v5m", R.string.verbEndingWith, VERB, VERB5),
      Reference("v5n", R.string.verbEndingWith, VERB, VERB5),
      Reference("v5r", R.string.verbEndingWith, VERB, VERB5),
      Reference("v5r-i", R.string.verbEndingWith, VERB, VERB5),
      Reference("v5s", R.string.verbEndingWith, VERB, VERB5),
      Reference("v5t", R.string.verbEndingWith, VERB, VERB5),
      Reference("v5u", R.string.verbEndingWith, VERB, VERB5),
      Reference("v5u-s", R.string.verbEndingWith, VERB, VERB5),
      Reference("vi", R.string.vi, VERB, VERB0),
      Reference("vk", R.string.vk, VERB, VERB0),
      Reference("vn", R.string.vn, VERB, VERB0),
      Reference("vr", R.string.vr, VERB, VERB0),
      Reference("vs", R.string.vs, VERB, VERB0),
      Reference("vs-c", R.string.vs_c, VERB, VERB0),
      Reference("vs-i", R.string.vs_i, VERB, VERB0),
      Reference("vs-s", R.string.vs_s, VERB, VERB0),
      Reference("vt", R.string.vt, VERB, VERB0),
      Reference("vz", R.string.vz, VERB, VERB0))

  private val misc = listOf(
      Reference("abbr", R.string.abbr, MISC),
      Reference("arch", R.string.arch, MISC),
      Reference("chn", R.string.chn, MISC),
      Reference("col", R.string.col, MISC),
      Reference("derog", R.string.derog, MISC),
      Reference("fam", R.string.fam, MISC),
      Reference("fem", R.string.fem, MISC),
      Reference("hon", R.string.hon, MISC),
      Reference("hum", R.string.hum, MISC),
      Reference("id", R.string.id, MISC),
      Reference("joc", R.string.joc, MISC),
      Reference("m-sl", R.string.m_sl, MISC),
      Reference("male", R.string.male, MISC),
      Reference("obs", R.string.obs, MISC),
      Reference("obsc", R.string.obsc, MISC),
      Reference("on-mim", R.string.on_mim, MISC),
      Reference("poet", R.string.poet, MISC),
      Reference("pol", R.string.pol, MISC),
      Reference("proverb", R.string.proverb, MISC),
      Reference("rare", R.string.rare, MISC),
      Reference("sens", R.string.sens, MISC),
      Reference("sl", R.string.sl, MISC),
      Reference("uk", R.string.uk, MISC),
      Reference("vulg", R.string.vulg, MISC),
      Reference("yoji", R.string.yoji, MISC)
  )

  private val fields = listOf(
      Reference("Buddh", R.string.Buddh, FIELD),
      Reference("MA", R.string.MA, FIELD),
      Reference("Shinto", R.string.Shinto, FIELD),
      Reference("anat", R.string.anat, FIELD),
      Reference("archit", R.string.archit, FIELD),
      Reference("astron", R.string.astron, FIELD),
      Reference("baseb", R.string.baseb, FIELD),
      Reference("biol", R.string.biol, FIELD),
      Reference("bot", R.string.bot, FIELD),
      Reference("bus", R.string.bus, FIELD),
      Reference("chem", R.string.chem, FIELD),
      Reference("comp", R.string.comp, FIELD),
      Reference("econ", R.string.econ, FIELD),
      Reference("engr", R.string.engr, FIELD),
      Reference("finc", R.string.finc, FIELD),
      Reference("food", R.string.food, FIELD),
      Reference("geol", R.string.geol, FIELD),
      Reference("geom", R.string.geom, FIELD),
      Reference("law", R.string.law, FIELD),
      Reference("ling", R.string.ling, FIELD),
      Reference("math", R.string.math, FIELD),
      Reference("med", R.string.med, FIELD),
      Reference("mil", R.string.mil, FIELD),
      Reference("music", R.string.music, FIELD),
      Reference("physics", R.string.physics, FIELD),
      Reference("sports", R.string.sports, FIELD),
      Reference("sumo", R.string.sumo, FIELD),
      Reference("zool", R.string.zool, FIELD)
  )

  /**
   * Every key here also appears in jConcepts.
   */
  private val dials = listOf(
      Reference("hob", R.string.hob, DIAL),
      Reference("ksb", R.string.ksb, DIAL),
      Reference("ktb", R.string.ktb, DIAL),
      Reference("kyb", R.string.kyb, DIAL),
      Reference("kyu", R.string.kyu, DIAL),
      Reference("nab", R.string.nab, DIAL),
      Reference("osb", R.string.osb, DIAL),
      Reference("rkb", R.string.rkb, DIAL),
      Reference("thb", R.string.thb, DIAL),
      Reference("tsb", R.string.tsb, DIAL),
      Reference("tsug", R.string.tsug, DIAL)
  )

  /**
   * Maps a tag key to a string resource naming an extra quality of that tag; v2k-k is written
   * twice with the same value, and mapOf keeps the last pair for a repeated key, so the result is
   * unchanged. Keys such as v5s-i and v5s-s have no entry in the verbs list.
   */
  val tConcepts = mapOf(
      "v2k-k" to R.string.upper,
      "v2b-k" to R.string.upper,
      "v2g-k" to R.string.upper,
      "v2h-k" to R.string.upper,
      "v2k-k" to R.string.upper,
      "v2r-k" to R.string.upper,
      "v2t-k" to R.string.upper,
      "v2y-k" to R.string.upper,

      "v5aru" to R.string.special,
      "v1-s" to R.string.special,
      "v5k-s" to R.string.special,
      "v5s" to R.string.special,
      "vk" to R.string.special,
      "v5u-s" to R.string.special,

      "v5r-i" to R.string.irregular,
      "v5s-i" to R.string.irregular,
      "v5s-s" to R.string.special,

      "adj-ku" to R.string.archaic,
      "adj-shiku" to R.string.archaic
  )

  /**
   * Maps a tag key, or a plain term such as "godan verb" or "noun", to a Japanese term; keys
   * absent here give null from the map's get.
   */
  val jConcepts = mapOf(
      "godan verb" to "五段動詞",
      "adj-i" to "形容詞",
      "adj-ix" to "形容詞",
      "adj-na" to "形容動詞",
      "adj-pn" to "連体詞",
      "adv" to "副詞",
      "int" to "感動詞",
      "pol" to "丁寧語",
      "hon" to "尊敬語",
      "hum" to "謙譲語",
      "noun" to "普通名詞",
      "yoji" to "四字熟語",
      "hob" to "北海道弁",
      "ksb" to "関西弁",
      "ktb" to "関東弁",
      "kyb" to "京都弁",
      "kyu" to "九州弁",
      "nab" to "長野弁",
      "osb" to "大阪弁",
      "rkb" to "沖縄弁",
      "thb" to "東北弁",
      "tsb" to "土佐弁",
      "tsug" to "津軽弁",
      "gi" to "義訓/熟字訓",
      "at" to "当て字",
      "io" to "振り仮名"
  )

  /**
   * The keys here are exactly the 38 verbs entries that use the shared verbEndingWith string
   * resource, each mapped to its final kana; v5k-s and v2w-s use their own resources and have no
   * entry.
   */
  val verbEndingWith = mapOf(
      "v2a-s" to "う",
      "v2b-k" to "ぶ",
      "v2d-s" to "づ",
      "v2g-k" to "ぐ",
      "v2g-s" to "ぐ",
      "v2h-k" to "ふ",
      "v2h-s" to "ふ",
      "v2k-k" to "く",
      "v2k-s" to "く",
      "v2m-s" to "む",
      "v2n-s" to "ぬ",
      "v2r-k" to "る",
      "v2r-s" to "る",
      "v2s-s" to "す",
      "v2t-k" to "つ",
      "v2t-s" to "つ",
      "v2y-k" to "ゆ",
      "v2y-s" to "ゆ",
      "v2z-s" to "ず",
      "v4b" to "ぶ",
      "v4h" to "ふ",
      "v4k" to "く",
      "v4m" to "む",
      "v4r" to "る",
      "v4s" to "す",
      "v4t" to "つ",
      "v5aru" to "る",
      "v5b" to "ぶ",
      "v5g" to "ぐ",
      "v5k" to "く",
      "v5m" to "む",
      "v5n" to "ぬ",
      "v5r" to "る",
      "v5r-i" to "る",
      "v5s" to "す",
      "v5t" to "つ",
      "v5u" to "う",
      "v5u-s" to "う"
  )

  /**
   * Chooses a list by comparing group against each id in turn; a group id matching none of them,
   * for example 0, falls to the last branch.
   */
  fun list(group: Int): List<Reference> {
    return when {
      group == ADJECTIVE -> adjectives
      group == NOUN -> nouns
      // Merges the verb headers into the verb entries and sorts by group, sub-group and key; for
      // example v5b (sub-group 101) sorts before vi (102), which sorts before v2a-s (103).
      group == VERB -> (verbs + titlesVerb).sortedWith(sortOrder)
      // Plain concatenation with no sort, so entries keep their declaration order.
      group == POS -> others0 + others1
      group == MISC -> misc
      group == FIELD -> fields
      group == DIAL -> dials
      // Kanji and word are declared further down, but as function-body reads they happen only
      // after the object is fully initialised.
      group == KANJI -> kanji
      group == WORD -> word
      else -> (adjectives + others0 + nouns + others1 + verbs + misc + fields + dials + kanji + word + titlesAdjective + titlesNoun + titlesVerb + titlesPos + titlesMisc + titlesField + titlesDial + titlesKanji + titlesWord).sortedWith(sortOrder)
    }
  }

  private val kanji = listOf(
      Reference("aggr", R.string.aggr, KANJI),
      Reference("phon", R.string.phon, KANJI),
      Reference("pict", R.string.pict, KANJI),
      Reference("idea", R.string.idea, KANJI))

  private val word = listOf(
      Reference("ik", R.string.ik, WORD),
      Reference("oK", R.string.oK, WORD),
      Reference("iK", R.string.iK, WORD),
      Reference("io", R.string.io, WORD),
      Reference("at", R.string.at, WORD),
      Reference("oik", R.string.oik, WORD),
      Reference("uK", R.string.uK, WORD),
      Reference("gi", R.string.gi, WORD))

  /**
   * Orders by group, breaks ties by subGroup, then by key, so two entries with the same group and
   * sub-group fall back to comparing their tag keys.
   */
  private val sortOrder = compareBy<Reference>(Reference::group, Reference::subGroup, Reference::key)

  /**
   * Builds a coloured heading for a group; ids outside 1–9 get the general references title.
   */
  fun title(group: Int, context: Context): CharSequence {
    val title = when {
      group == ADJECTIVE -> R.string.drawerAdjective
      group == NOUN -> R.string.drawerNoun
      group == VERB -> R.string.drawerVerb
      group == POS -> R.string.drawerPos
      group == MISC -> R.string.drawerMisc
      group == FIELD -> R.string.drawerField
      group == DIAL -> R.string.drawerDial
      group == KANJI -> R.string.drawerKanji
      group == WORD -> R.string.drawerWord
      else -> R.string.drawerReferences
    }
    // The four part-of-speech groups (ADJECTIVE, NOUN, VERB, POS) share LdPosColor, and the others
    // each have their own theme attribute; the fallback is a colour resource rather than an
    // attribute, yet both go to the same context.color call.
    val color = when {
      group == ADJECTIVE -> R.attr.LdPosColor
      group == NOUN -> R.attr.LdPosColor
      group == VERB -> R.attr.LdPosColor
      group == POS -> R.attr.LdPosColor
      group == MISC -> R.attr.LdMiscColor
      group == FIELD -> R.attr.LdFieldColor
      group == DIAL -> R.attr.LdDialColor
      group == KANJI -> R.attr.LdKanjiColor
      group == WORD -> R.attr.LdWordColor
      else -> R.color.cBlue
    }
    // A fresh builder is made per call, so each returned heading is separate and carries only this
    // one span.
    val spannableStringBuilder = SpannableStringBuilder()
    spannableStringBuilder.span(context.loc(title), ForegroundColorSpan(context.color(color)))
    return spannableStringBuilder
  }
}
