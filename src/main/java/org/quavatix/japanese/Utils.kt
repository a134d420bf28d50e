/*
 * Classifies and converts Japanese text by fixed code point ranges. scan reports the scripts
 * present as bit flags, the has* checks stop at the first match, and kana convert by a shift of
 * 96. computeBaseFormReading rebuilds a base form's reading from a surface reading.
 */
package org.quavatix.japanese

import kotlin.math.min

import org.quavatix.L
import org.quavatix.i18n.I18n

val HAS_HIRAGANA = 1 shl 1

val HAS_KANJI = 1 shl 0

val HAS_KATAKANA = 1 shl 2

private val HAS_OTHER = 1 shl 3

/**
 * Returns the kana conversion, or if allowed the Hangul one, when it is non-empty and differs from
 * orig; an empty string means neither changed it.
 */
fun toDifferentKana(orig: String, includeHangul: Boolean): String {
    var result = Kanaizer.toKana(orig)
    if (result != "" && result != orig) return result
    if (!includeHangul) return ""
    result = Hangul.convert(orig)
    if (result != "" && result != orig) return result
    return ""
}

fun hanziRadicalToString(base: Int): String {
    return I18n.toString(base + 12031)
}

/**
 * ORs one flag per code point over [from, limit), testing hiragana, then kanji, then katakana. A
 * hiragana, a kanji and a Latin letter give 2|1|8 = 11, where 8 is the private HAS_OTHER.
 */
fun CharSequence.scan(from: Int, limit: Int): Int {
    var bitMap = 0
    var cj = from
    var c: Int
    while (cj < limit) {
        c = Character.codePointAt(this, cj)
        bitMap = bitMap or if (isHiraganaCodepoint(c)) HAS_HIRAGANA
                    else if (isKanjiCodepoint(c)) HAS_KANJI
                    else if (isKatakanaCodepoint(c)) HAS_KATAKANA
                    else HAS_OTHER
        cj += Character.charCount(c)
    } // for each code point
    return bitMap
}

fun CharSequence.hasKanji(from: Int = 0, limit: Int = this.length): Boolean {
    var cj = from
    var c: Int
    while (cj < limit) {
        c = Character.codePointAt(this, cj)
        if (isKanjiCodepoint(c)) return true
        cj += Character.charCount(c)
    } // for each code point
    return false
}

fun CharSequence.hasHiragana(from: Int = 0, limit: Int = this.length): Boolean {
    var cj = from
    var c: Int
    while (cj < limit) {
        c = Character.codePointAt(this, cj)
        if (isHiraganaCodepoint(c)) return true
        cj += Character.charCount(c)
    } // for each code point
    return false
}

fun CharSequence.hasKatakana(from: Int = 0, limit: Int = this.length): Boolean {
    var cj = from
    var c: Int
    while (cj < limit) {
        c = Character.codePointAt(this, cj)
        if (isKatakanaCodepoint(c)) return true
        cj += Character.charCount(c)
    } // for each code point
    return false
}

fun isKana(c: Char): Boolean = isHiragana(c) || isKatakana(c)

/**
 * The first range holds all of isKatakanaCodepoint's range but nothing isHiraganaCodepoint
 * accepts, so hiragana alone is not counted.
 */
fun isJapaneseCodepoint(c: Int): Boolean = (c in 12448..12543) || isKanjiCodepoint(c)

fun String.katakanaToHiragana(): String {
    val instance = StringBuilder()
    for (c in this) {
        instance.append(if (isKatakana(c)) c - ((12449 - 12353)/*unicode distance*/) else c)
    }
    return instance.toString()
}

/**
 * Edits in place and returns this builder so calls can chain.
 */
fun StringBuilder.katakanaToHiragana(): StringBuilder {
    var c: Int
    var x = 0
    while ( x < this.length) {
        // Converts any char in 12449..12538, the same range as isKatakana.
        c = this[x].toInt() - ((12449 - 12353)/*unicode distance*/)
        if (c > 12352 && c < 12443) {
            this.setCharAt(x, c.toChar())
        }
        x += 1
    }
    return this
}

/**
 * This and the String extension would both compile to a static method taking one String, so the
 * JVM name must differ.
 */
@JvmName("hiraganaToKatakanaOf")
fun hiraganaToKatakana(text: String) = text.hiraganaToKatakana()

fun String.hiraganaToKatakana(): String {
    val instance = StringBuilder()
    for (c in this) {
        instance.append(if (isHiragana(c)) c + ((12449 - 12353)/*unicode distance*/) else c)
    }
    return instance.toString()
}

/**
 * Converts the reading to hiragana, then swaps the tail after charTerm's common prefix with
 * baseForm. For example, 書いた, 書く and カイタ give prefix 1, so かいた is cut to か and く is appended,
 * giving かく. This needs one reading char per surface char in that tail, and reuseBuilder's old
 * contents are lost.
 */
fun computeBaseFormReading(
        reuseBuilder: StringBuilder,
        charTerm: CharSequence,
        baseForm: String,
        reading: String): String {
    reuseBuilder.setLength(0)
    reuseBuilder.append(reading).katakanaToHiragana()
    // we don't recompute if baseForm is missing
    if (baseForm == "") return reuseBuilder.toString()
    var n = 0
    val len1 = charTerm.length
    val len2 = baseForm.length
    val len = min(len1, len2)
    while(n < len) {
        if ( charTerm[n] != baseForm[n] ) break
        n += 1
    }
    // Too short a reading would need a negative length, so it is logged and an empty string is
    // returned.
    if (reuseBuilder.length + n - len1 < 0) {
        L.debug("bad reading" + charTerm + "|" + baseForm + "|" +
                reading + "|" + reuseBuilder.toString())
        return ""
    }
    reuseBuilder.setLength(reuseBuilder.length + n - len1)
    reuseBuilder.append(baseForm, n, len2)
    return reuseBuilder.toString()
}

fun isHiragana(c: Char): Boolean = (c in '\u3041'..'\u3096')

fun isHiraganaCodepoint(c: Int) : Boolean = (c in 12353..12438)

fun isKanjiCodepoint(c: Int) : Boolean {
    // CJK Unified Ideographs | ideographic marks | CJK Ext A
    return (c in 19968..40879) || (c in 12293..12295) || (c in 13312..19903)
}

fun isKatakana(c: Char): Boolean = (c in '\u30a1'..'\u30fa')

fun isKatakanaCodepoint(c: Int): Boolean = (c in 12449..12538)
