/*
 * Maps between Java Locales, three-letter ISO 639-2 codes and this module's own language codes,
 * and gives each supported code a stable integer id. Locale data comes in through fromLocale,
 * which defers to fromIso639_2, and goes back out through localeFor, which builds Locales from
 * toLocales and caches them. Ids are positions in the sorted languages list, so toInt,
 * languagesDirectionality and languageMap all depend on that one ordering. The top-level helpers
 * pick separators and spaces per language, and the append functions read the shared
 * isAppDirectionRtl flag on each call to decide whether to wrap spaces in bidi control characters.
 */
package org.quavatix.i18n

import java.io.IOException
import java.util.Locale
import java.util.regex.Pattern
import org.quavatix.utils.splitToArray

/**
 * Global direction flag, false by default; both append helpers read it on every call, so a change
 * applies to every later append.
 */
var isAppDirectionRtl: Boolean = false

/**
 * JvmName gives Java callers appDirectionRtl() and appDirectionRtl(boolean) as overloads, so these
 * functions don't clash on the JVM with the property's own generated getter and setter.
 */
@JvmName("appDirectionRtl")
fun isAppDirectionRtl() = isAppDirectionRtl

/**
 * Same JVM name as the getter above; the two differ only by the Boolean parameter.
 */
@JvmName("appDirectionRtl")
fun setAppDirectionRtl(rtl: Boolean) {
    isAppDirectionRtl = rtl
}

/**
 * With private set, only code in this file can reassign these bidi characters, and no code here
 * does, so they keep these values.
 */
var LRE: Char = 0x202a.toChar() // Left-to-right embedding
    private set
var RLE: Char = 0x202b.toChar() // Right-to-left embedding
    private set
var PDF: Char = 0x202c.toChar() // Pop directional formatting
    private set
var LRM: Char = 0x200e.toChar() // Left-to-right mark
    private set
var RLM: Char = 0x200f.toChar() // Right-to-left mark
    private set

/**
 * Property forms ignore language; use sep(languageSupportCode) and space(languageSupportCode) when
 * the language matters.
 */
val sep: String
    get() = ", "
val space: String
    get() = " "
val superSep: String
    get() = " \u2022 "

/*
Bidi chars
LRE U+202A LEFT-TO-RIGHT EMBEDDING
When rendered, the text after this will be in a LTR environment... Until
a PDF is found

RLE U+202B RIGHT-TO-LEFT EMBEDDING
When rendered, the text after this will be in a RTL environment... Until
a PDF is found

PDF U+202C POP DIRECTIONAL FORMATTING

Used to end the scope of the last LRE, RLE, LRO, or RLO embedding within
the current paragraph or hierarchical level.


LRM LEFT-TO-RIGHT MARK
RLM RIGHT-TO-LEFT MARK
 */
@Throws(IOException::class)
fun <T : Appendable> T.appendBidiJpnSpace(): T {
    // In RTL mode the full-width space is enclosed in an RLE…PDF embedding, so it stays in a
    // right-to-left run until the PDF closes it; otherwise it is appended bare. Returns the
    // receiver for chaining, and any IOException from append propagates.
    if (isAppDirectionRtl) append(RLE).append(jpnSpace).append(PDF) else append(jpnSpace)
    return this
}

@Throws(IOException::class)
fun <T : Appendable> T.appendBidiSpace(languageSupportCode: String): T {
    // The RLM marks are strong right-to-left characters, so under the Unicode bidi algorithm the
    // neutral space between them resolves as RTL instead of following the neighbouring text.
    if (isAppDirectionRtl) append(RLM).append(space(languageSupportCode)).append(RLM) else append(space(languageSupportCode))
    return this
}

/**
 * Only "jpn" gets the full-width space; every other code, including unknown ones, gets " ".
 */
fun space(languageSupportCode: String): String {
    return when (languageSupportCode) {
        I18n.JAPANESE -> jpnSpace
        else -> engSpace
    }
}

/**
 * Examples: "jpn" gives jpnHComma, "zhs" or "zht" give "、", "arb" gives Arabic.comma plus a space,
 * and anything else, including an unknown code, gives ", ".
 */
fun sep(languageSupportCode: String): String {
    return when (languageSupportCode) {
        I18n.JAPANESE -> jpnHComma
        I18n.CHINESE_SIMPLIFIED, I18n.CHINESE_TRADITIONAL -> "、"
        I18n.ARABIC -> "${Arabic.comma} "
        else -> engSep
    }
}

/**
 * Builds an ordered list of module language codes that always ends with ENGLISH. The device's
 * primary language comes first, the others follow by how often they occur, and nothing listed
 * after English is kept. Trace: locale French, locales ["en","de"] gives counts eng=1, deu=1 and
 * fra=MAX. The sort is stable, so eng stays ahead of deu, and the order is fra, eng, deu;
 * takeWhile stops at eng, and the result is [fra, eng].
 */
fun guessLanguageConfiguration(locale: Locale, locales: List<String>): List<String> {
    // Each element of locales is treated as a bare language tag, Locale(it), so any country or
    // script part is lost before mapping.
    val primaryLanguage = I18n.fromLocale(locale)
    // An English primary short-circuits, and locales is ignored entirely.
    if (primaryLanguage == I18n.ENGLISH) {
        return listOf(I18n.ENGLISH)
    }
    // The primary locale is appended so it always has a group, then its count is forced to
    // Int.MAX_VALUE so it sorts first; negating MAX_VALUE stays in range. groupBy keeps first-seen
    // order, which decides ties.
    val configuration = (locales.map { I18n.fromLocale(Locale(it)) } + I18n.fromLocale(locale))
        .groupBy { it }
        .mapValues { if (it.key == primaryLanguage) Integer.MAX_VALUE else it.value.size }
        .entries.sortedBy { -it.value }
        .flatMap {
            // Traditional Chinese pulls Simplified in right after it; distinct later drops any
            // second "zhs".
            if (it.key == I18n.CHINESE_TRADITIONAL) {
                listOf(I18n.CHINESE_TRADITIONAL, I18n.CHINESE_SIMPLIFIED)
            } else {
                // Filtering drops empty codes, Japanese, and any "localeNotSupported […]" result;
                // LOCALE_OTHER is not filtered. Because takeWhile stops at the first English
                // entry, English is never duplicated when the fixed ENGLISH is appended.
                listOf(it.key)
            }
        }.filterNot { it == "" || it == I18n.JAPANESE || it.startsWith(I18n.LOCALE_NOT_SUPPORTED) }.distinct().takeWhile { it != I18n.ENGLISH } + I18n.ENGLISH
    return configuration
}

/**
 * Registry of the supported codes and their conversions. Initializers run top to bottom, so any
 * val that calls toInt must come after languageMap.
 */
object I18n {

    /**
     * Turns a Unicode code point into a String, using a surrogate pair above U+FFFF; e.g.
     * toString(0x41) is "A". Character.toChars throws IllegalArgumentException for an invalid code
     * point.
     */
    fun toString(i: Int): String = String(Character.toChars(i))

    /**
     * Private codes still appear in languageSet, the maps and the integer ids; outside code can
     * only name them through their string value.
     */
    private val ALBANIAN = "als"
    val ARABIC = "arb"
    private val ARMENIAN = "hye"
    val BASQUE = "eus"
    val BULGARIAN = "bul"
    val CATALAN = "cat"
    val CHINESE_SIMPLIFIED = "zhs"
    val CHINESE_TRADITIONAL = "zht"
    val CZECH = "ces"
    val DANISH = "dan"
    val DUTCH = "nld"
    val ENGLISH = "eng"
    private val ESPERANTO = "epo"
    private val ESTONIAN = "est"
    val FINNISH = "fin"
    val FRENCH = "fra"
    val GALICIAN = "glg"
    private val GEORGIAN = "kat"
    val GERMAN = "deu"
    val GREEK = "ell"
    private val HEBREW = "heb"
    val HINDI = "hin"
    val HUNGARIAN = "hun"
    private val ICELANDIC = "isl"
    val INDONESIAN = "ind"
    val IRISH = "gle"
    val ITALIAN = "ita"
    val JAPANESE = "jpn"
    val KOREAN = "kor"
    val LATVIAN = "lav"
    private val LITHUANIAN = "lit"
    private val MACEDONIAN = "mkd"
    private val MALAYSIAN = "zsm"
    val NORWEGIAN_BOKMAL = "nob"
    val NORWEGIAN_NORSK = "nno"
    val PERSIAN = "fas"
    private val POLISH = "pol"
    val PORTUGUESE = "por"
    val ROMANIAN = "ron"
    val RUSSIAN = "rus"
    private val SCOTTISH_GAELIC = "gla"
    private val SLOVAK = "slk"
    private val SLOVENIAN = "slv"
    val SPANISH = "spa"
    private val SWAHILI = "swa"
    val SWEDISH = "swe"
    val TELUGU = "tel"
    val THAI = "tha"
    val TURKISH = "tur"
    private val URDU = "urd"
    private val UKRAINIAN = "ukr"
    private val VIETNAMESE = "vie"
    /**
     * fromIso639_2 uses this as a prefix, adding " [code]", so callers test it with startsWith
     * rather than equality.
     */
    val LOCALE_NOT_SUPPORTED = "localeNotSupported"
    /**
     * Returned by fromIso639_2 for codes listed in unsupportedLocaleSet.
     */
    val LOCALE_OTHER = "localeOther"

    /**
     * Order here does not matter; languages sorts this set, and that sorted order fixes every
     * integer id.
     */
    val languageSet: Set<String> =
        setOf(
            ALBANIAN,
            ARABIC,
            ARMENIAN,
            BASQUE,
            BULGARIAN,
            CATALAN,
            CHINESE_SIMPLIFIED,
            CHINESE_TRADITIONAL,
            CZECH,
            DANISH,
            DUTCH,
            ENGLISH,
            ESPERANTO,
            ESTONIAN,
            FINNISH,
            FRENCH,
            GALICIAN,
            GEORGIAN,
            GERMAN,
            GREEK,
            HEBREW,
            HINDI,
            HUNGARIAN,
            ICELANDIC,
            INDONESIAN,
            IRISH,
            ITALIAN,
            JAPANESE,
            KOREAN,
            LATVIAN,
            LITHUANIAN,
            MACEDONIAN,
            MALAYSIAN,
            NORWEGIAN_BOKMAL,
            NORWEGIAN_NORSK,
            PERSIAN,
            POLISH,
            PORTUGUESE,
            ROMANIAN,
            RUSSIAN,
            SCOTTISH_GAELIC,
            SLOVAK,
            SLOVENIAN,
            SPANISH,
            SWAHILI,
            SWEDISH,
            TELUGU,
            THAI,
            TURKISH,
            URDU,
            UKRAINIAN,
            VIETNAMESE
        )
    /**
     * Each supported code mapped to the language's own name; get on an unknown code returns null.
     */
    val nativeLanguages: Map<String, String> =
        mapOf(
            ALBANIAN to "shqip",
            ARABIC to "\u0627\u0644\u0639\u0631\u0628\u064A\u0629",
            ARMENIAN to "\u0540\u0561\u0575\u0565\u0580\u0567\u0576",
            BASQUE to "euskara",
            BULGARIAN to "\u0431\u044A\u043B\u0433\u0430\u0440\u0441\u043A\u0438 \u0435\u0437\u0438\u043a",
            CATALAN to "catal\u00E0",
            CHINESE_SIMPLIFIED to "\u4E2D\u6587\uFF08\u7B80\u4F53\uFF09",
            CHINESE_TRADITIONAL to "\u4E2D\u6587\uFF08\u7E41\u9AD4\uFF09",
            CZECH to "\u010Ce\u0161tina",
            DANISH to "dansk",
            DUTCH to "Nederlands",
            ENGLISH to "english",
            ESPERANTO to "Esperanto",
            ESTONIAN to "eesti keel",
            FINNISH to "suomi",
            FRENCH to "fran\u00E7ais",
            GALICIAN to "Galego",
            GEORGIAN to "\u10E5\u10D0\u10E0\u10D7\u10E3\u10DA\u10D8",
            GERMAN to "Deutsch",
            GREEK to "\u03B5\u03BB\u03BB\u03B7\u03BD\u03B9\u03BA\u03AC",
            HEBREW to "\u05E2\u05B4\u05D1\u05B0\u05E8\u05B4\u05D9\u05EA",
            HINDI to "\u0939\u093F\u0928\u094D\u0926\u0940",
            HUNGARIAN to "magyar",
            ICELANDIC to "\u00CDslenska",
            IRISH to "Gaeilge",
            INDONESIAN to "Bahasa Indonesia",
            ITALIAN to "italiano",
            JAPANESE to "\u65E5\u672C\u8A9E",
            KOREAN to "\uD55C\uAD6D\uB9D0",
            LATVIAN to "latvie\u0161u valoda",
            LITHUANIAN to "lietuvi\u0173 kalba",
            MACEDONIAN to "M\u0430\u043A\u0435\u0434\u043E\u043D\u0441\u043A\u0438",
            MALAYSIAN to "Bahasa melayu",
            NORWEGIAN_BOKMAL to "bokm\u00E5l",
            NORWEGIAN_NORSK to "nynorsk",
            PERSIAN to "\u0641\u0627\u0631\u0633\u0649",
            POLISH to "polski",
            PORTUGUESE to "portugu\u00EAs",
            ROMANIAN to "Rom\u00E2n\u0103",
            RUSSIAN to "\u0420\u0443\u0441\u0441\u043A\u0438\u0439 \u044F\u0437\u044B\u043A",
            SCOTTISH_GAELIC to "G\u00e0idhlig",
            SLOVAK to "Sloven\u010Dina",
            SLOVENIAN to "sloven\u0161\u010Dina",
            SPANISH to "espa\u00F1ol",
            SWAHILI to "Kiswahili",
            SWEDISH to "Svenska",
            TELUGU to "\u0C24\u0C46\u0C32\u0C41\u0C17\u0C41",
            THAI to "\u0E20\u0E32\u0E29\u0E32\u0E44\u0E17\u0E22",
            TURKISH to "T\u00FCrk\u00E7e",
            UKRAINIAN to "\u0423\u043A\u0440\u0430\u0457\u043D\u0441\u044C\u043A\u0430",
            URDU to "\u0627\u0631\u062F\u0648",
            VIETNAMESE to "Ti\u1EBFng Vi\u1EC7t"
        )
    /**
     * Alphabetical by code, and a code's index is its integer id; e.g. "als" sorts first, so it is
     * 0, and "arb" is 1. Adding a code shifts the ids of all codes sorting after it.
     * languagesDirectionality is parallel to this list by index.
     */
    val languages: List<String> = languageSet.sorted()
    // false for right-to-left languages
    val languagesDirectionality: List<Boolean> = languages.map { it != ARABIC && it != HEBREW && it != PERSIAN && it != URDU }
    private val languagesString: String = languages.joinToString(separator = "|")
    /**
     * Inverse of languages, from code to index, built once; toInt reads it.
     */
    private val languageMap: HashMap<String, Int> =
        let {
            val map = HashMap<String, Int>()
            languages.forEachIndexed { index, language -> map[language] = index }
            map
        }

    /**
     * Sorted languages without JAPANESE, still in alphabetical order.
     */
    val userAvailableLanguages: List<String> =
        ArrayList<String>().let {
            for (language in languages) {
                if (language != JAPANESE) {
                    it.add(language)
                }
            }
            it
        }

    val userAvailableLanguageSet: Set<String> = userAvailableLanguages.toSet()

    private var SEPARATOR_CHAR = '|'
    private var SEPARATOR_STRING = "|"
    /**
     * Returns the index from languageMap; any code not in languageSet, such as LOCALE_OTHER,
     * throws a plain Exception rather than returning a sentinel.
     */
    fun toInt(isLanguage: String): Int {
        val result: Int? = languageMap[isLanguage]
        if (result == null) {
            throw Exception("no support for language $isLanguage")
        } else {
            return result
        }
    }
    /**
     * Inverse of join: it takes a '|'-separated string.
     */
    fun split(languages: String) = languages.splitToArray(SEPARATOR_CHAR)
    /**
     * Joins codes with '|', e.g. ["eng","fra"] becomes "eng|fra".
     */
    fun join(languages: Iterable<String>) = languages.joinToString(SEPARATOR_STRING)
    /**
     * Needs languageMap to be initialized first; moving this above it would make toInt read an
     * uninitialized field during object setup.
     */
    val JAPANESE_INT = toInt(JAPANESE)
    val ENGLISH_INT = toInt(ENGLISH)
    private val EM = Pattern.compile("a-zA-Z")
    /**
     * Pattern for each language's characters; languages with no entry, such as KOREAN, have no
     * pattern, and a get on them returns null.
     */
    private val languageValidityRegexMap =
        hashMapOf(
            ALBANIAN to EM,
            ARABIC to Pattern.compile("\\p{InArabic}"),
            CATALAN to EM,
            CHINESE_SIMPLIFIED to EM,
            CHINESE_TRADITIONAL to EM,
            DANISH to EM,
            DUTCH to Pattern.compile("[a-zA-Z\u00E4\u00EB\u00EF\u00FC\u00F6\u00E6\u00C4\u00D6\u00DC\u00C6\u00FF\u00E1\u00E9\u00FA\u00F3\u00ED]"),
            ENGLISH to Pattern.compile("[a-zA-Z]"),
            FINNISH to EM,
            FRENCH to Pattern.compile("[a-zA-Z\u00E0\u00C0\u00E2\u00C2\u00E4\u00C4\u00E1\u00C1\u00E9\u00C9\u00E8\u00C8\u00EA\u00CA\u00EB\u00CB\u00EE\u00CE\u00EF\u00CF\u00F4\u00D4\u00F6\u00D6\u00F9\u00D9\u00FB\u00DB\u00FC\u00DC\u00E7\u00C7\u00E6\u00C6]"),
            GALICIAN to EM,
            GERMAN to Pattern.compile("[a-zA-Z\u00E4\u00F6\u00FC\u00C4\u00D6\u00DC\u00DF]"),
            GREEK to EM,
            HEBREW to Pattern.compile("\\p{InHebrew}"),
            HUNGARIAN to Pattern.compile("[a-zA-Z\u00C1\u00CB\u00C9\u00CD\u00D3\u00D6\u0150\u00DA\u00DC\u0170\u00E1\u00EB\u00E9\u00ED\u00F3\u00F6\u0151\u00FA\u00FC\u0171]"),
            INDONESIAN to EM,
            ITALIAN to Pattern.compile("[a-zA-Z]"),
            JAPANESE to Pattern.compile("[a-zA-Z]|\\p{InHiragana}|\\p{InKatakana}|\\p{InCJK_UNIFIED_IDEOGRAPHS}|\\p{InCJK_UNIFIED_IDEOGRAPHS_EXTENSION_A}|\\p{InCJK_SYMBOLS_AND_PUNCTUATION}|\\p{InHALFWIDTH_AND_FULLWIDTH_FORMS}"),
            MALAYSIAN to Pattern.compile("\\p{InMalayalam}"),
            NORWEGIAN_BOKMAL to EM,
            NORWEGIAN_NORSK to EM,
            PERSIAN to Pattern.compile("[\u0600-\u06FF\uFB8A\u067E\u0686\u06AF]"),
            POLISH to EM,
            PORTUGUESE to Pattern.compile("[a-zA-Z\u00E3\u00E1\u00E2\u00E0\u00E7\u00E9\u00EA\u00ED\u00F5\u00F3\u00F4\u00FA\u00FC]"),
            RUSSIAN to Pattern.compile("\\p{InCyrillic}|\\p{InCyrillic_Supplementary}"),
            SLOVENIAN to Pattern.compile("[a-pr-vzA-PR-VZ\u010C\u010D\u0160\u0161\u017D\u017E]"),
            SPANISH to Pattern.compile("[a-zA-Z\u00E1\u00E9\u00ED\u00F1\u00F3\u00FA\u00FC\u00BF\u00A1\u00D1]"),
            SWEDISH to Pattern.compile("[a-zA-Z\u00E5\u00E4\u00F6\u00C5\u00C4\u00D6]"),
            THAI to Pattern.compile("\\p{InThai}")
        )
    /**
     * Codes in this set become LOCALE_OTHER instead of a "localeNotSupported" string.
     */
    private val unsupportedLocaleSet: Set<String> = setOf("hrv", "scr")

    /**
     * Gives the arguments for a Locale: one element for language only, two for language and
     * country. localeFor uses the list's length to decide which Locale constructor to call.
     */
    fun toLocales(isLang: String): List<String> =
        when (isLang) {
            ALBANIAN -> {
                listOf("sq")
            }
            ARABIC -> {
                listOf("ar")
            }
            BULGARIAN -> {
                listOf("bg")
            }
            CATALAN -> {
                listOf("ca")
            }
            CZECH -> {
                listOf("cs")
            }
            CHINESE_SIMPLIFIED -> {
                listOf("zh")
            }
            // The only two-element result: language "zh" with country "TW", which gives localeFor
            // a Locale that carries a country.
            CHINESE_TRADITIONAL -> {
                listOf("zh", "TW")
            }
            DANISH -> {
                listOf("da")
            }
            GREEK -> {
                listOf("el")
            }
            DUTCH -> {
                listOf("nl")
            }
            ENGLISH -> {
                listOf("en")
            }
            PERSIAN -> {
                listOf("fa")
            }
            FINNISH -> {
                listOf("fi")
            }
            FRENCH -> {
                listOf("fr")
            }
            GALICIAN -> {
                listOf("gl")
            }
            HEBREW -> {
                listOf("iw") //is indeed the Hebrew two-letter code
            }
            HUNGARIAN -> {
                listOf("hu")
            }
            INDONESIAN -> {
                listOf("in")
            }
            ITALIAN -> {
                listOf("it")
            }
            JAPANESE -> {
                listOf("ja")
            }
            KOREAN -> {
                listOf("ko")
            }
            LATVIAN -> {
                listOf("lv")
            }
            LITHUANIAN -> {
                listOf("lt")
            }
            MALAYSIAN -> {
                listOf("ms")
            }
            NORWEGIAN_NORSK -> {
                listOf("nb")
            }
            NORWEGIAN_BOKMAL -> {
                listOf("nb")
            }
            POLISH -> {
                listOf("pl")
            }
            PORTUGUESE -> {
                listOf("pt")
            }
            ROMANIAN -> {
                listOf("ro")
            }
            RUSSIAN -> {
                listOf("ru")
            }
            SLOVENIAN -> {
                listOf("sl")
            }
            SLOVAK -> {
                listOf("sk")
            }
            SPANISH -> {
                listOf("es")
            }
            SWEDISH -> {
                listOf("sv")
            }
            THAI -> {
                listOf("th")
            }
            TURKISH -> {
                listOf("tr")
            }
            UKRAINIAN -> {
                listOf("uk")
            }
            VIETNAMESE -> {
                listOf("vi")
            }
            else -> {
                // Fallback for codes without an explicit branch takes their first two characters,
                // e.g. "hye" gives "hy" and "epo" gives "ep". A string shorter than two characters
                // throws StringIndexOutOfBoundsException.
                listOf(isLang.substring(0, 2))
            }
        }

    /**
     * Chinese is the one language split by country: zh_TW and zh_HK map to Traditional, and zh
     * alone, whose ISO3 country is "", maps to Simplified. All other languages are resolved from
     * the three-letter code alone.
     */
    fun fromLocale(locale: Locale): String {
        // getISO3Language throws MissingResourceException for a language with no three-letter
        // code, and this method does not catch it.
        return when (locale.isO3Language) {
                "chi", "zho" -> when (locale.isO3Country) {
                        "TWN", "HKG" -> CHINESE_TRADITIONAL  // when locale is "zh_TW" or "zh_HK" return Traditional Chinese
                        else -> CHINESE_SIMPLIFIED  // default to Simplified Chinese
                    }
                else -> fromIso639_2(locale.isO3Language)
            }
    }

    /**
     * Takes both the bibliographic and the terminology ISO 639-2 forms where they differ (e.g.
     * "ger" and "deu"), so each maps to a single module code.
     */
    fun fromIso639_2(code: String): String =
        when (code) {
            "alb", "sqi" -> {
                ALBANIAN
            }
            "ara" -> {
                ARABIC
            }
            "arm", "hye" -> {
                ARMENIAN
            }
            "baq", "eus" -> {
                BASQUE
            }
            "bul" -> {
                BULGARIAN
            }
            "cat" -> {
                CATALAN
            }
            "cze", "ces" -> {
                CZECH
            }
            "dan" -> {
                DANISH
            }
            "dut", "nld" -> {
                DUTCH
            }
            "eng" -> {
                ENGLISH
            }
            "epo" -> {
                ESPERANTO
            }
            "est" -> {
                ESTONIAN
            }
            "fin" -> {
                FINNISH
            }
            "fre", "fra" -> {
                FRENCH
            }
            "geo", "kat" -> {
                GEORGIAN
            }
            "ger", "deu" -> {
                GERMAN
            }
            "gla" -> {
                SCOTTISH_GAELIC
            }
            "gle" -> {
                IRISH
            }
            "glg" -> {
                GALICIAN
            }
            "gre", "ell" -> {
                GREEK
            }
            "heb" -> {
                HEBREW
            }
            "hin" -> {
                HINDI
            }
            "hun" -> {
                HUNGARIAN
            }
            "ice", "isl" -> {
                ICELANDIC
            }
            "ind" -> {
                INDONESIAN
            }
            "ita" -> {
                ITALIAN
            }
            "jpn" -> {
                JAPANESE
            }
            "kor" -> {
                KOREAN
            }
            "lav" -> {
                LATVIAN
            }
            "lit" -> {
                LITHUANIAN
            }
            "mac", "mkd" -> {
                MACEDONIAN
            }
            "may", "msa" -> {
                MALAYSIAN
            }
            "nno" -> {
                NORWEGIAN_NORSK
            }
            "nob" -> {
                NORWEGIAN_BOKMAL
            }
            "per", "fas" -> {
                PERSIAN
            }
            "pol" -> {
                POLISH
            }
            "por" -> {
                PORTUGUESE
            }
            "rum", "ron" -> {
                ROMANIAN
            }
            "rus" -> {
                RUSSIAN
            }
            "slo", "slk" -> {
                SLOVAK
            }
            "slv" -> {
                SLOVENIAN
            }
            "spa" -> {
                SPANISH
            }
            "swe" -> {
                SWEDISH
            }
            "swa" -> {
                SWAHILI
            }
            "tha" -> {
                THAI
            }
            "tel" -> {
                TELUGU
            }
            "tur" -> {
                TURKISH
            }
            "ukr" -> {
                UKRAINIAN
            }
            "vie" -> {
                VIETNAMESE
            }
            else -> {
                // Unknown codes are kept in the returned text, e.g. "xyz" gives
                // "localeNotSupported [xyz]".
                if (unsupportedLocaleSet.contains(code)) LOCALE_OTHER
                else LOCALE_NOT_SUPPORTED + " [" + code + "]"
            }
        }

    /**
     * Memoizes localeFor results by language code; entries are added but never removed.
     */
    private val localeCache: HashMap<String, Locale> = hashMapOf()

    /**
     * Returns the cached Locale if one exists; otherwise builds one from toLocales, stores it and
     * returns it. Repeated calls with the same code return the same instance.
     */
    fun localeFor(language: String): Locale {
        localeCache[language]?.let {
                return it
            }
        val langs: List<String> = toLocales(language)
        // One element gives Locale(language), e.g. "fra" gives Locale("fr"); two elements give
        // Locale(language, country), e.g. "zht" gives Locale("zh","TW").
        val locale =
            if (langs.size == 1) Locale(langs[0])
            else Locale(langs[0], langs[1])
        // The cache is written only after a Locale has been built, so if toLocales throws, nothing
        // is stored.
        localeCache[language] = locale
        return locale
    }
}
