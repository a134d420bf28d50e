/*
 * Builds and takes apart the string keys that name each downloadable data pack, and maps those
 * keys to file names, data versions, document type codes, download sizes and per-key byte arrays.
 * A key is a pack name alone for the core target, or the pack name, an underscore and a target;
 * get() builds keys, while packFromKey() and targetFromKey() split them at the first underscore.
 * version() picks a number from a fixed order of key checks, and blueprint() adds that number to
 * the key; the zip name, packed file name and URI string all start from blueprint(). Properties
 * are set in declaration order when the object is first used, so every initializer may only read
 * values declared above it.
 */
package org.quavatix

import java.io.File
import org.quavatix.i18n.I18n

object Pack {
    // Packs
    var CORE    = "core"
        private set
    var JMDICT  = "Jmdict"
        private set
    var KANJIDIC= "Kanjidic"
        private set
    var JGRAM   = "JGram"
        private set
    var TATOEBA = "Tatoeba"
        private set
    var AOZORA  = ""
        private set
    var TOKENIZER = "Tokenizer"
        private set
    var FONT    = "Font"
        private set
    private val packs = setOf("", "Font", "JGram", "Kanjidic", "Jmdict", "Tatoeba", "Tokenizer")
    /**
     * These keys are built once, while the object is initialized, from the values CORE, TOKENIZER,
     * FONT and the I18n constants have at that time.
     */
    val japaneseAnalyzer = get(TOKENIZER, CORE)
    val japaneseTokenizer= get(TOKENIZER, I18n.JAPANESE)
    private val hindiFont        = get(FONT, I18n.HINDI)
    private val koreanFont       = get(FONT, I18n.KOREAN)
    private val teluguFont       = get(FONT, I18n.TELUGU)
    private val thaiFont         = get(FONT, I18n.THAI)
    /**
     * Numeric document type codes; docTypes below maps each pack name to one of them, and
     * docType() reads that map.
     */
    var TATOEBA_TYPE = 3
        private set
    private var AOZORA_TYPE = 4
    /**
     * Holds copies of the pack strings as they are at initialization; reassigning any of those
     * properties later would not change this list.
     */
    val toPack = listOf(JMDICT,KANJIDIC,JGRAM,TATOEBA,AOZORA)
    val JMDICT_TYPE = 0

    var KANJIDIC_TYPE= 1
        private set
    var JGRAM_TYPE   = 2
        private set
    /**
     * Keyed by bare pack names, not full keys, so docType() matches "Jmdict" but not "Jmdict_eng".
     */
    private val docTypes = hashMapOf(
            TATOEBA to TATOEBA_TYPE,
            JMDICT  to JMDICT_TYPE,
            KANJIDIC to KANJIDIC_TYPE,
            JGRAM    to JGRAM_TYPE,
            AOZORA   to AOZORA_TYPE
    )

    /**
     * Prefixes "BYTES" to the argument, so "Jmdict" gives "BYTESJmdict".
     */
    fun binaryDocValuesFieldForTarget(pack: String): String {
        return "BYTES" + pack
    }

    /** Version number of the packed data for a key. */
    fun version(key: String): Int {
        return if(keyNeeds92(key)) 92
        else if(keyNeeds88(key)) 88
        else if(keyNeeds68(key)) 68
        else if(keyNeeds34(key)) 34
        else if(keyNeeds2 (key)) 2
        else 1
    }
    /**
     * Declared as an operator, so callers can also write Pack[pack, target]. get("Jmdict", "eng")
     * gives "Jmdict_eng", and get("Jmdict", CORE) gives "Jmdict".
     */
    operator fun get(pack: String, target: String) = if(target == CORE) pack else pack +"_"+target
    /**
     * Returns everything before the first underscore, or the whole key if there is none.
     * "Jmdict_eng" gives "Jmdict", and "Jmdict" stays "Jmdict".
     */
    fun packFromKey  (key: String): String { var p = key; if (key.contains("_")) {p=key.substring(0, key.indexOf('_'))};return p}
    /**
     * Returns everything after the first underscore, so a key such as "a_b_c" gives "b_c". A key
     * with no underscore gives CORE, which makes this the inverse of get() for targets built by
     * it.
     */
    fun targetFromKey(key: String): String { var t = CORE;if (key.contains("_")) {t=key.substring(key.indexOf('_')+1,key.length)};return t}
    /**
     * Adds ".zip" to the blueprint, so "JGram" becomes "JGram_68.zip".
     */
    fun zipFilename (key: String) = blueprint(key)+".zip"
    fun packedFilename(key: String)= blueprint(key)+""
    /**
     * Joins the key and its version with an underscore, for example "Kanjidic" becomes
     * "Kanjidic_88". A key whose version changes therefore gets a new file name.
     */
    fun blueprint (key: String) = key+"_"+version(key)

    /**
     * Returns the same text as packedFilename(), which is the blueprint.
     */
    fun uriString(key: String): String = ""+packedFilename(key)

    /**
     * Joins "fonts", the platform file separator, the language code, a dot and the result of
     * fontType(). On a Unix-like system this gives "fonts/" followed by the language, a dot and
     * the type.
     */
    fun fontPath(language: String) = "fonts"+ File.separator + language+"."+ fontType(language)
    private fun fontType(s: String): String {
        return when(s) {
            I18n.HINDI,I18n.THAI,I18n.TELUGU -> ""
            else              -> ""
        }
    }
    /**
     * Expects a bare pack name, so callers with a full key must pass it through packFromKey()
     * first. A name that is not in docTypes throws a plain Exception rather than returning a
     * default. For example, docType("Jmdict") returns 0, docType("Tatoeba") returns 3, and
     * docType("Jmdict_eng") throws.
     */
    @Throws(Exception::class)
    fun docType(pack: String): Int {
        var docType = docTypes[pack]
        if (docType == null) {throw Exception("Unsupported pack: "+pack)}
        return docType!!
    }
    /**
     * True only for the key of the core Kanjidic pack.
     */
    private fun keyNeeds2(s: String): Boolean { return s == get(KANJIDIC, CORE) }
    //// Needs Analyzer34
    private val packNeedsAnalyzer34 = setOf(TATOEBA, KANJIDIC, JMDICT)
    /**
     * A key needs both parts to match: its pack must be Tatoeba, Kanjidic or Jmdict, and its
     * target must be one of the languages listed on the next line. Jmdict with a language outside
     * that list fails this check. The set is read only when the method is called, so it can be
     * declared below the method.
     */
    private fun keyNeeds34(s: String): Boolean { return packNeedsAnalyzer34.contains(packFromKey(s)) && targetNeedsAnalyzer34.contains(targetFromKey(s)) }
    private val targetNeedsAnalyzer34 = setOf(I18n.ARABIC, I18n.BULGARIAN, I18n.CATALAN, I18n.CZECH, I18n.DANISH, I18n.GREEK, I18n.BASQUE, I18n.PERSIAN, I18n.FINNISH, I18n.IRISH, I18n.GALICIAN, I18n.HINDI, I18n.HUNGARIAN, I18n.INDONESIAN, I18n.ITALIAN, I18n.LATVIAN, I18n.NORWEGIAN_BOKMAL, I18n.NORWEGIAN_NORSK, I18n.ROMANIAN, I18n.SWEDISH, I18n.THAI, I18n.TURKISH)
    /**
     * Matches exactly two keys: the core JGram key and the JGram key for the English target.
     */
    private fun keyNeeds68(s: String): Boolean { return s == get(JGRAM, CORE) || s == get(JGRAM, I18n.ENGLISH) }
    /**
     * Matches the same single key as keyNeeds2(). Because version() tests this method first, that
     * key gets 88.
     */
    private fun keyNeeds88(s: String): Boolean { return s == get(KANJIDIC, CORE) }
    /**
     * Matches only the Jmdict key for the Italian target.
     */
    private fun keyNeeds92(s: String): Boolean { return s == get(JMDICT, I18n.ITALIAN)}
    /**
     * Sizes are looked up by full pack key, in the same form get() builds, for example
     * "Jmdict_eng" or "Tokenizer_jpn". mapOf keeps the last value given for a repeated key.
     */
    val downloadSizes : Map<String, Int> = mapOf("" to 815437, "" to 79611, "" to 3657840, "" to 78309, "" to 17830, "JGram" to 401479, "" to 496396,
            "Kanjidic" to 3001417, "Kanjidic_als" to 84910, "Kanjidic_arb" to 126643, "Kanjidic_bul" to 94952, "Kanjidic_cat" to 121811, "Kanjidic_ces" to 107047, "Kanjidic_dan" to 96186, "Kanjidic_deu" to 461713, "Kanjidic_ell" to 126533, "Kanjidic_eng" to 321550, "Kanjidic_epo" to 80871, "Kanjidic_est" to 52961, "Kanjidic_eus" to 33739, "Kanjidic_fas" to 124729, "Kanjidic_fin" to 160162, "Kanjidic_fra" to 190515, "Kanjidic_gla" to 71192, "Kanjidic_gle" to 53796, "Kanjidic_glg" to 91785, "Kanjidic_heb" to 106179, "Kanjidic_hin" to 63354, "Kanjidic_hun" to 102920, "Kanjidic_hye" to 71786, "Kanjidic_ind" to 143537, "Kanjidic_isl" to 71872, "Kanjidic_ita" to 141424, "Kanjidic_jpn" to 300851, "Kanjidic_kat" to 53218, "Kanjidic_kor" to 98257, "Kanjidic_lav" to 53436, "Kanjidic_lit" to 51766, "Kanjidic_mkd" to 70911, "Kanjidic_nld" to 115719, "Kanjidic_nno" to 71472, "Kanjidic_nob" to 96432, "Kanjidic_pol" to 134726, "Kanjidic_por" to 196127, "Kanjidic_ron" to 91738, "Kanjidic_rus" to 143138, "Kanjidic_slk" to 53593, "Kanjidic_slv" to 134101, "Kanjidic_spa" to 205360, "Kanjidic_swa" to 48285, "Kanjidic_swe" to 109526, "Kanjidic_tel" to 54732, "Kanjidic_tha" to 176613, "Kanjidic_tur" to 86400, "Kanjidic_ukr" to 54736, "Kanjidic_urd" to 45977, "Kanjidic_vie" to 75822, "Kanjidic_zhs" to 182281, "Kanjidic_zht" to 77262, "Kanjidic_zsm" to 152362,
            "Jmdict" to 6883849, "Jmdict_als" to 451931, "Jmdict_arb" to 907819, "Jmdict_bul" to 578094, "Jmdict_cat" to 1259660, "Jmdict_ces" to 743396, "Jmdict_dan" to 642613, "Jmdict_deu" to 6115684, "Jmdict_ell" to 1033831, "Jmdict_eng" to 5589267, "Jmdict_epo" to 490399, "Jmdict_est" to 345075, "Jmdict_eus" to 180675, "Jmdict_fas" to 932077, "Jmdict_fin" to 2059382, "Jmdict_fra" to 1866270, "Jmdict_gla" to 415729, "Jmdict_gle" to 367517, "Jmdict_glg" to 786582, "Jmdict_heb" to 641556, "Jmdict_hin" to 326559, "Jmdict_hun" to 2378092, "Jmdict_hye" to 427746, "Jmdict_ind" to 1523226, "Jmdict_isl" to 440584, "Jmdict_ita" to 2363419, "Jmdict_jpn" to 6920548, "Jmdict_kat" to 297446, "Jmdict_kor" to 578626, "Jmdict_lav" to 313181, "Jmdict_lit" to 300958, "Jmdict_mkd" to 430699, "Jmdict_nld" to 3176802, "Jmdict_nno" to 412120, "Jmdict_nob" to 640690, "Jmdict_pol" to 1325876, "Jmdict_por" to 1446772, "Jmdict_ron" to 565908, "Jmdict_rus" to 1229729, "Jmdict_slk" to 320539, "Jmdict_slv" to 1575919, "Jmdict_spa" to 2266174, "Jmdict_swa" to 292890, "Jmdict_swe" to 1065522, "Jmdict_tel" to 263338, "Jmdict_tha" to 1852286, "Jmdict_tur" to 541130, "Jmdict_ukr" to 334211, "Jmdict_urd" to 224335, "Jmdict_vie" to 411548, "Jmdict_zhs" to 1605580, "Jmdict_zht" to 392100, "Jmdict_zsm" to 1436932,
            "Tatoeba" to 3754944, "Tatoeba_als" to 32256, "Tatoeba_arb" to 390272, "Tatoeba_bul" to 301191, "Tatoeba_cat" to 193103, "Tatoeba_ces" to 219558, "Tatoeba_dan" to 346141, "Tatoeba_deu" to 2606793, "Tatoeba_ell" to 260650, "Tatoeba_eng" to 3324153, "Tatoeba_epo" to 3309955, "Tatoeba_est" to 55354, "Tatoeba_eus" to 93574, "Tatoeba_fas" to 384231, "Tatoeba_fin" to 660850, "Tatoeba_fra" to 2533631, "Tatoeba_gla" to 31797, "Tatoeba_gle" to 30605, "Tatoeba_glg" to 174837, "Tatoeba_heb" to 1226207, "Tatoeba_hin" to 218376, "Tatoeba_hun" to 897067, "Tatoeba_hye" to 29675, "Tatoeba_ind" to 145310, "Tatoeba_isl" to 379827, "Tatoeba_ita" to 1308647, "Tatoeba_kat" to 36855, "Tatoeba_kor" to 110410, "Tatoeba_lav" to 73504, "Tatoeba_lit" to 331698, "Tatoeba_mkd" to 18405, "Tatoeba_nld" to 829198, "Tatoeba_nno" to 37020, "Tatoeba_nob" to 220809, "Tatoeba_pol" to 1563577, "Tatoeba_por" to 1409693, "Tatoeba_ron" to 185608, "Tatoeba_rus" to 1939872, "Tatoeba_slk" to 84561, "Tatoeba_slv" to 30164, "Tatoeba_spa" to 2342362, "Tatoeba_swa" to 26339, "Tatoeba_swe" to 268009, "Tatoeba_tel" to 7363, "Tatoeba_tha" to 34372, "Tatoeba_tur" to 2191815, "Tatoeba_ukr" to 767519, "Tatoeba_urd" to 81601, "Tatoeba_vie" to 264518, "Tatoeba_zhs" to 825091, "Tatoeba_zht" to 777782, "Tatoeba_zsm" to 77157,
            "Tokenizer" to 273581, "Tokenizer_jpn" to 4692184)
    /**
     * Byte arrays here are keyed the same way as downloadSizes, so a key can be used to read both
     * maps.
     */
    val sha256 : Map<String, ByteArray> = mapOf("" to byteArrayOf(), "" to byteArrayOf(), "" to byteArrayOf(), "" to byteArrayOf(), "" to byteArrayOf(), "JGram" to byteArrayOf(), "" to byteArrayOf(),
            "Jmdict" to byteArrayOf(), "Jmdict_als" to byteArrayOf(), "Jmdict_arb" to byteArrayOf(), "Jmdict_bul" to byteArrayOf(), "Jmdict_cat" to byteArrayOf(), "Jmdict_ces" to byteArrayOf(), "Jmdict_dan" to byteArrayOf(), "Jmdict_deu" to byteArrayOf(), "Jmdict_ell" to byteArrayOf(), "Jmdict_eng" to byteArrayOf(), "Jmdict_epo" to byteArrayOf(), "Jmdict_est" to byteArrayOf(), "Jmdict_eus" to byteArrayOf(), "Jmdict_fas" to byteArrayOf(), "Jmdict_fin" to byteArrayOf(), "Jmdict_fra" to byteArrayOf(), "Jmdict_gla" to byteArrayOf(), "Jmdict_gle" to byteArrayOf(), "Jmdict_glg" to byteArrayOf(), "Jmdict_heb" to byteArrayOf(), "Jmdict_hin" to byteArrayOf(), "Jmdict_hun" to byteArrayOf(), "Jmdict_hye" to byteArrayOf(), "Jmdict_ind" to byteArrayOf(), "Jmdict_isl" to byteArrayOf(), "Jmdict_ita" to byteArrayOf(), "Jmdict_jpn" to byteArrayOf(), "Jmdict_kat" to byteArrayOf(), "Jmdict_kor" to byteArrayOf(), "Jmdict_lav" to byteArrayOf(), "Jmdict_lit" to byteArrayOf(), "Jmdict_mkd" to byteArrayOf(), "Jmdict_nld" to byteArrayOf(), "Jmdict_nno" to byteArrayOf(), "Jmdict_nob" to byteArrayOf(), "Jmdict_pol" to byteArrayOf(), "Jmdict_por" to byteArrayOf(), "Jmdict_ron" to byteArrayOf(), "Jmdict_rus" to byteArrayOf(), "Jmdict_slk" to byteArrayOf(), "Jmdict_slv" to byteArrayOf(), "Jmdict_spa" to byteArrayOf(), "Jmdict_swa" to byteArrayOf(), "Jmdict_swe" to byteArrayOf(), "Jmdict_tel" to byteArrayOf(), "Jmdict_tha" to byteArrayOf(), "Jmdict_tur" to byteArrayOf(), "Jmdict_ukr" to byteArrayOf(), "Jmdict_urd" to byteArrayOf(), "Jmdict_vie" to byteArrayOf(), "Jmdict_zhs" to byteArrayOf(), "Jmdict_zht" to byteArrayOf(), "Jmdict_zsm" to byteArrayOf(),
            "Kanjidic" to byteArrayOf(), "Kanjidic_als" to byteArrayOf(), "Kanjidic_arb" to byteArrayOf(), "Kanjidic_bul" to byteArrayOf(), "Kanjidic_cat" to byteArrayOf(), "Kanjidic_ces" to byteArrayOf(), "Kanjidic_dan" to byteArrayOf(), "Kanjidic_deu" to byteArrayOf(), "Kanjidic_ell" to byteArrayOf(), "Kanjidic_eng" to byteArrayOf(), "Kanjidic_epo" to byteArrayOf(), "Kanjidic_est" to byteArrayOf(), "Kanjidic_eus" to byteArrayOf(), "Kanjidic_fas" to byteArrayOf(), "Kanjidic_fin" to byteArrayOf(), "Kanjidic_fra" to byteArrayOf(), "Kanjidic_gla" to byteArrayOf(), "Kanjidic_gle" to byteArrayOf(), "Kanjidic_glg" to byteArrayOf(), "Kanjidic_heb" to byteArrayOf(), "Kanjidic_hin" to byteArrayOf(), "Kanjidic_hun" to byteArrayOf(), "Kanjidic_hye" to byteArrayOf(), "Kanjidic_ind" to byteArrayOf(), "Kanjidic_isl" to byteArrayOf(), "Kanjidic_ita" to byteArrayOf(), "Kanjidic_jpn" to byteArrayOf(), "Kanjidic_kat" to byteArrayOf(), "Kanjidic_kor" to byteArrayOf(), "Kanjidic_lav" to byteArrayOf(), "Kanjidic_lit" to byteArrayOf(), "Kanjidic_mkd" to byteArrayOf(), "Kanjidic_nld" to byteArrayOf(), "Kanjidic_nno" to byteArrayOf(), "Kanjidic_nob" to byteArrayOf(), "Kanjidic_pol" to byteArrayOf(), "Kanjidic_por" to byteArrayOf(), "Kanjidic_ron" to byteArrayOf(), "Kanjidic_rus" to byteArrayOf(), "Kanjidic_slk" to byteArrayOf(), "Kanjidic_slv" to byteArrayOf(), "Kanjidic_spa" to byteArrayOf(), "Kanjidic_swa" to byteArrayOf(), "Kanjidic_swe" to byteArrayOf(), "Kanjidic_tel" to byteArrayOf(), "Kanjidic_tha" to byteArrayOf(), "Kanjidic_tur" to byteArrayOf(), "Kanjidic_ukr" to byteArrayOf(), "Kanjidic_urd" to byteArrayOf(), "Kanjidic_vie" to byteArrayOf(), "Kanjidic_zhs" to byteArrayOf(), "Kanjidic_zht" to byteArrayOf(), "Kanjidic_zsm" to byteArrayOf(),
            "Tatoeba" to byteArrayOf(), "Tatoeba_als" to byteArrayOf(), "Tatoeba_arb" to byteArrayOf(), "Tatoeba_bul" to byteArrayOf(), "Tatoeba_cat" to byteArrayOf(), "Tatoeba_ces" to byteArrayOf(), "Tatoeba_dan" to byteArrayOf(), "Tatoeba_deu" to byteArrayOf(), "Tatoeba_ell" to byteArrayOf(), "Tatoeba_eng" to byteArrayOf(), "Tatoeba_epo" to byteArrayOf(), "Tatoeba_est" to byteArrayOf(), "Tatoeba_eus" to byteArrayOf(), "Tatoeba_fas" to byteArrayOf(), "Tatoeba_fin" to byteArrayOf(), "Tatoeba_fra" to byteArrayOf(), "Tatoeba_gla" to byteArrayOf(), "Tatoeba_gle" to byteArrayOf(), "Tatoeba_glg" to byteArrayOf(), "Tatoeba_heb" to byteArrayOf(), "Tatoeba_hin" to byteArrayOf(), "Tatoeba_hun" to byteArrayOf(), "Tatoeba_hye" to byteArrayOf(), "Tatoeba_ind" to byteArrayOf(), "Tatoeba_isl" to byteArrayOf(), "Tatoeba_ita" to byteArrayOf(), "Tatoeba_kat" to byteArrayOf(), "Tatoeba_kor" to byteArrayOf(), "Tatoeba_lav" to byteArrayOf(), "Tatoeba_lit" to byteArrayOf(), "Tatoeba_mkd" to byteArrayOf(), "Tatoeba_nld" to byteArrayOf(), "Tatoeba_nno" to byteArrayOf(), "Tatoeba_nob" to byteArrayOf(), "Tatoeba_pol" to byteArrayOf(), "Tatoeba_por" to byteArrayOf(), "Tatoeba_ron" to byteArrayOf(), "Tatoeba_rus" to byteArrayOf(), "Tatoeba_slk" to byteArrayOf(), "Tatoeba_slv" to byteArrayOf(), "Tatoeba_spa" to byteArrayOf(), "Tatoeba_swa" to byteArrayOf(), "Tatoeba_swe" to byteArrayOf(), "Tatoeba_tel" to byteArrayOf(), "Tatoeba_tha" to byteArrayOf(), "Tatoeba_tur" to byteArrayOf(), "Tatoeba_ukr" to byteArrayOf(), "Tatoeba_urd" to byteArrayOf(), "Tatoeba_vie" to byteArrayOf(), "Tatoeba_zhs" to byteArrayOf(), "Tatoeba_zht" to byteArrayOf(), "Tatoeba_zsm" to byteArrayOf(),
            "Tokenizer" to byteArrayOf(), "Tokenizer_jpn" to byteArrayOf())

    /**
     * Only this object can reassign the value, because its setter is private.
     */
    var languageSenseTraversalSize = 12999L
        private set
    private val createdDocValues = mapOf("kana" to 9783, "name" to 1295, "source" to 257, "title" to 10252)
    /**
     * Counts stored by term field name, with names in capitals such as "CHAR" or "SKIP". As with
     * the other maps, a repeated key keeps only its last value.
     */
    val japaneseTermsCount = mapOf("ALIKE" to 477, "" to 521, "CHAR" to 13149, "CHILD" to 1380, "CORNER" to 4086, "DEROO" to 936, "ELEMENT" to 1438, "FREQ" to 2501, "GRADE" to 18, "GRAM" to 1175, "HANGUL" to 992, "" to 5, "KANKEN" to 12, "" to 166143, "" to 5732, "MISC" to 172, "NAME" to 1067, "" to 481, "PARENT" to 6677, "PART" to 253, "" to 493, "RADICAL" to 65, "" to 178680, "" to 5858, "SHAPE" to 22, "SKIP" to 737, "STROKE" to 34, "" to 628, "TONE" to 2756, "USE" to 7, "WANIKANI" to 50, "" to 5428, "" to 5009, "" to 13323, "" to 8841, "" to 10905, "" to 7355, "" to 15256, "" to 14848, "" to 12837, "" to 10523, "" to 9965, "" to 7978, "" to 101657, "" to 96133, "" to 15046, "" to 13840, "" to 50482, "" to 48490, "" to 40737, "" to 6957, "" to 4931, "" to 3994, "" to 2860, "" to 1629, "" to 13364, "" to 10256, "" to 50598, "" to 45073, "" to 31295, "" to 24772, "" to 4048, "" to 3830, "" to 4307, "" to 4112, "" to 10929, "" to 10037, "" to 30421, "" to 8955, "" to 4774, "" to 3406, "" to 44944, "" to 37487, "" to 5482, "" to 5240, "" to 18315, "" to 18064, "" to 12545, "" to 6365, "" to 32380, "" to 25475, "" to 23174, "" to 3680, "" to 3142, "" to 9500, "" to 7432, "" to 3942, "" to 3167, "" to 9921, "" to 3429, "" to 5825, "" to 5745, "" to 58125, "" to 55889, "" to 4402, "" to 4105, "" to 9461, "" to 8062, "" to 48037, "" to 26389, "" to 28064, "" to 22247, "" to 8307, "" to 6717, "" to 25397, "" to 18623, "" to 5104, "" to 3695, "" to 30348, "" to 30124, "" to 40743, "" to 33505, "" to 2814, "" to 2627, "" to 19089, "" to 17772, "" to 2571, "" to 2554, "" to 15368, "" to 15331, "" to 20016, "" to 6798, "" to 17738, "" to 3935, "" to 3238, "" to 2213, "" to 4089, "" to 3175, "" to 4801, "" to 4298, "" to 3070, "" to 1721, "" to 20415, "" to 20123)

    /**
     * Ties a pack key to a path and a byte array. A ByteArray's own equals compares references, so
     * the data class methods are overridden to compare array contents instead.
     */
    data class KeyPathSha(val key: String, val path: String, val sha: ByteArray) {
        // Two instances are equal only when key and path are equal strings and the arrays hold the
        // same bytes in the same order. Any object that is not a KeyPathSha is unequal.
        override fun equals(other: Any?): Boolean {
            when(other) {
                is KeyPathSha -> {
                    return other.key  == key &&
                            other.path== path&&
                            other.sha.contentEquals(sha)
                }
                else -> return false
            }
        }

        // Uses the standard 31-multiplier fold over key, path and the content hash of sha.
        // Instances that equals() treats as equal therefore get the same hash, which HashMap and
        // HashSet need for lookups to work.
        override fun hashCode(): Int {
            var result = key.hashCode()
            result = 31 * result + path.hashCode()
            result = 31 * result + sha.contentHashCode()
            return result
        }

        // Prints each byte as a signed decimal number, with the bytes separated by ", ".
        override fun toString(): String {
            return "KeyPathShs($key,$path,${sha.joinToString(", ")})"
        }
    }
}
