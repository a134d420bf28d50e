package org.quavatix.japanese

/**
 * JMdict entities by index, as the packs store them: part of speech below POS, then misc below
 * MISC, field below FIELD and dialect below DIAL. Indices fit in one byte.
 */
object JPos {

  private val pos = arrayOf("adj-i", "adj-ix", "adj-na", "adj-no", "adj-pn", "adj-t", "adj-f", "adv",
    "adv-to", "aux", "aux-v", "aux-adj", "conj", "cop", "ctr", "exp", "int", "n", "n-adv", "n-pr",
    "n-pref", "n-suf", "n-t", "num", "pn", "pref", "prt", "suf", "unc", "v1", "v1-s", "v5aru", "v5b",
    "v5g", "v5k", "v5k-s", "v5m", "v5n", "v5r", "v5r-i", "v5s", "v5t", "v5u", "v5u-s", "vi", "vk",
    "vn", "vr", "vs", "vs-c", "vs-i", "vs-s", "vt", "vz")

  private val misc = arrayOf("abbr", "arch", "char", "chn", "col", "company", "creat", "dated", "dei",
    "derog", "doc", "ev", "fam", "fem", "fict", "form", "given", "group", "hist", "hon", "hum", "id",
    "joc", "leg", "m-sl", "male", "myth", "net-sl", "obj", "obs", "on-mim", "organization", "oth",
    "person", "place", "poet", "pol", "product", "proverb", "quote", "rare", "relig", "sens", "serv",
    "sl", "station", "surname", "uk", "unclass", "vulg", "work", "X", "yoji")

  private val field = arrayOf("Buddh", "Christn", "MA", "Shinto", "agric", "anat", "archit", "art",
    "astron", "biol", "bot", "chem", "comp", "econ", "engr", "finc", "food", "geol", "geom", "law",
    "ling", "math", "med", "mil", "music", "physics", "sports", "sumo", "zool")

  private val dial = arrayOf("bra", "hob", "ksb", "ktb", "kyb", "kyu", "nab", "osb", "rkb", "thb",
    "tsb", "tsug")

  val entityStrings = arrayOf(*pos, *misc, *field, *dial)

  val POS = pos.size
  val MISC = POS + misc.size
  val FIELD = MISC + field.size
  val DIAL = FIELD + dial.size

  // meta categories of a word, and the misc terms that the index stores for them
  val KUN_READING = 1
  val ON_READING = 2
  val COMPVERB = 3
  val JUKUGO = 4
  val customEntities = mapOf(KUN_READING to "kun", ON_READING to "on", COMPVERB to "compverb", JUKUGO to "jukugo")

  val yojiString = "yoji"
  val expString = "exp"

  fun getShortString(i: Int) = entityStrings[i]
}
