/*
 * Defines the field names of a Japanese dictionary search index, groups them into sets used for
 * query parsing and suggestions, and builds the functions that expand a search term and
 * post-process suggestions. tasks returns a closure that turns one user term into a deduplicated
 * list of FieldedTerm searches across the chosen fields, adding kana conversions of the term and a
 * katakana form for the ON field. postProcess appends kana conversions of the typed term to a
 * suggestion list and puts category entries after value entries. The sets are built in declaration
 * order when the object initializes, so each set must come after the constants and sets it uses.
 */
package org.quavatix.japanese

import java.text.NumberFormat
import java.util.Locale
import org.apache.lucene.queryparser.flexible.standard.config.NumericConfig
import org.apache.lucene.util.Version
import org.quavatix.i18n.I18n
import org.quavatix.lucene.INT_FIELD_TYPE_WITHOUT_TRIE_GARBAGE
import org.quavatix.lucene.indexOfWildCard
import org.quavatix.suggest.FieldedTerm
import org.quavatix.suggest.Suggestion

object Japanese {

    val version = Version.LUCENE_46

    val analyzer = DictionaryAnalyzer()

    val ANTONYM = "ANT"
    val CHAR = "CHAR"
    val DEROO = "DEROO"
    val CORNER = "CORNER"
    val FREQ = "FREQ"
    val GRADE = "GRADE"
    val ID = "ID"
    val GRAM = "GRAM"
    val JLPT = "JLPT"
    val KANKEN = "KANKEN"
    val KANJIVG = "KANJIVG"
    val KEB = "KEB"
    val KUN = "KUN"
    val ALIKE = "ALIKE"
    val MISC = "MISC"
    val NAME = "NAME"
    val NOVEL = "NOVEL"
    val ON = "ON"
    val PART = "PART"
    val PARTICLE = "PARTICLE"
    val RAD = "RAD"
    val RADICAL = "RADICAL"
    val ELEMENT = "ELEMENT"
    val PARENT = "PARENT"
    val CHILD = "CHILD"
    val REB = "REB"
    val TEXT = "jpn"
    val SHAPE = "SHAPE"
    val SH = "SH"
    val SKIP = "SKIP"
    val STROKE = "STROKE"
    val SYNONYM = "SYN"
    val USE = "USE"
    val WANIKANI = "WANIKANI"
    val PINYIN = "TONE"
    val HANGUL = "HANGUL"

    val SUGGESTER_WORD = "S_WORD"
    val SUGGESTER_RADICAL = "S_RADICAL"
    val SUGGESTER_CHINESE = "S_CHINESE"
    val SUGGESTER_ELEMENT = "S_ELEMENT"
    val SUGGESTER_TO_KANA_FAKE_CATEGORY = "S_TO_KANA"


    /**
     * Several index fields feed one suggester category, so both REB and KEB suggestions land in
     * S_WORD.
     */
    val mergedFields: Map<String, String> = mapOf(
            REB to SUGGESTER_WORD,
            KEB to SUGGESTER_WORD,
            RADICAL to SUGGESTER_RADICAL,
            RAD to SUGGESTER_RADICAL,
            ELEMENT to SUGGESTER_ELEMENT,
            PART to SUGGESTER_ELEMENT,
            I18n.CHINESE_SIMPLIFIED to SUGGESTER_CHINESE,
            I18n.CHINESE_TRADITIONAL to SUGGESTER_CHINESE
    )

    val kanaFields: Set<String> = setOf(
            GRAM,
            KEB,
            KUN,
            NAME,
            ON,
            REB,
            TEXT
    )

    val numericFields: Set<String> = setOf(
            FREQ,
            GRADE,
            ID,
            SHAPE,
            JLPT,
            KANKEN,
            STROKE,
            USE,
            WANIKANI
    )

    /**
     * Joins the numeric and kana sets with the remaining non-language fields; toSet collapses any
     * name listed more than once.
     */
    private val nonLanguageFields: Set<String> = (
            numericFields +
                    kanaFields +
                    listOf(
                            ANTONYM,
                            CHAR,
                            DEROO,
                            ELEMENT,
                            MISC,
                            CHILD,
                            CORNER,
                            ALIKE,
                            PARENT,
                            PART,
                            RAD,
                            RADICAL,
                            SH,
                            SKIP,
                            SYNONYM,
                            PINYIN,
                            HANGUL
                    )
            ).toSet()

    val freeFields: Set<String> = (
            I18n.userAvailableLanguages + listOf(
                    CHAR,
                    GRADE,
                    JLPT,
                    KEB,
                    KUN,
                    ON,
                    REB,
                    PART,
                    ELEMENT,
                    STROKE,
                    PINYIN,
                    HANGUL
            )).toSet()

    /**
     * Holds every field in allFields except ID.
     */
    val suggestedFields: Set<String> = (
            I18n.userAvailableLanguages + nonLanguageFields.filterNot({
                it == ID
            })).toSet()

    val allFields: Set<String> = (
            I18n.userAvailableLanguages + nonLanguageFields
            ).toSet()

    /**
     * Each numeric field gets a config that parses values with the default-locale integer format
     * and the numeric type of INT_FIELD_TYPE_WITHOUT_TRIE_GARBAGE.
     */
    val numericConfigMap: Map<String, NumericConfig> = numericFields.map { f ->
        f to NumericConfig(Int.MAX_VALUE, NumberFormat.getIntegerInstance(), INT_FIELD_TYPE_WITHOUT_TRIE_GARBAGE.numericType())
    }.toMap()

    /**
     * The three flags filter the fields: GRAM is kept only when englishInLanguages is true, PINYIN
     * only with Chinese support and HANGUL only with Korean support.
     */
    fun tasks(fields: Set<String>, isKoreanSupported: Boolean, isChineseSupported: Boolean, englishInLanguages: Boolean): (String) -> List<FieldedTerm> {
        return fun(term: String): List<FieldedTerm> {
            val result: MutableList<FieldedTerm> = arrayListOf()

            val wildCardI = indexOfWildCard(term)

            // prefix search on the part before the wildcard
            if (wildCardI > 0 && wildCardI < term.length) {
                // The prefix search runs only when the wildcard sits after at least one character,
                // so a leading wildcard at index 0 skips it; for "tab*" the index is 3 and focused
                // becomes "tab".
                val focused = term.substring(0, wildCardI)
                result.addAll(
                        fields.filter(
                                { x: String -> ((englishInLanguages || x != GRAM)
                                        && (isChineseSupported || x != PINYIN)
                                        && (isKoreanSupported || x != HANGUL))
                                }).map({ field: String ->
                            FieldedTerm(field, focused, true)
                        }))


                // An empty string from toDifferentKana means there is no alternative kana form,
                // and every use below is guarded by that check.
                val different_kana = toDifferentKana(focused, isKoreanSupported)

                if (different_kana != "") {
                    result.addAll(kanaFields.filterNot({ x: String -> x == GRAM && !englishInLanguages }).map({ field: String -> FieldedTerm(field, different_kana, true) }))
                }

                // ON is also searched in katakana, because the hiragana input is converted before
                // it is matched against that field.
                result.add(FieldedTerm(ON, hiraganaToKatakana(focused), true))
                if (different_kana != "") {
                    result.add(FieldedTerm(ON, hiraganaToKatakana(different_kana), true))
                }
            }

            // These whole-term entries use the two-argument FieldedTerm, while the prefix entries
            // above pass true.
            result.addAll(
                    fields.filter(
                            { x: String -> ((englishInLanguages || x != GRAM)
                                    && (isChineseSupported || x != PINYIN)
                                    && (isKoreanSupported || x != HANGUL))
                            }).map({ field: String ->
                        FieldedTerm(field, term)
                    })
            )

            val different_kana = toDifferentKana(term, isKoreanSupported)
            if (different_kana != "") {
                result.addAll(kanaFields.filterNot({ x: String -> x == GRAM && !englishInLanguages }).map({ field: String -> FieldedTerm(field, different_kana) }))
            }

            result.add(FieldedTerm(ON, hiraganaToKatakana(term), false))
            if (different_kana != "") {
                result.add(FieldedTerm(ON, hiraganaToKatakana(different_kana), false))
            }

            // Removes repeated entries, which depends on FieldedTerm equality; for example, the
            // katakana ON entry can repeat one built above.
            return result.distinct()
        }
    }


    /**
     * Up to four kana candidates go into a hash set, so identical conversions collapse and their
     * order is not fixed. Empty ones are dropped, and the rest become suggestions in the S_TO_KANA
     * category with score Int.MAX_VALUE. Then any non-category suggestion equal to the raw term is
     * removed. Last, the partition puts values first and places the deduplicated categories after
     * them.
     */
    val postProcess: (List<Suggestion>, String) -> List<Suggestion> = { x, term ->
        val different_kana = toDifferentKana(term, false)
        val result =
                (x + hashSetOf(
                        different_kana,
                        hiraganaToKatakana(different_kana),
                        Kanaizer.toKana(term.lowercase(Locale.US)),
                        Kanaizer.toKana(term.uppercase(Locale.US)))
                        .filter({it != ""})
                        .map { Suggestion(SUGGESTER_TO_KANA_FAKE_CATEGORY, it, Int.MAX_VALUE.toLong(), false, false) })
                .filterNot { !it.isCategory && it.value == term }

        val (categories, values) = result.partition(Suggestion::isCategory)
        values + categories.distinct()
    }
}
