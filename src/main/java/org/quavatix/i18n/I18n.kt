package org.quavatix.i18n

import java.io.IOException
import java.util.Locale

var isAppDirectionRtl: Boolean = false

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
    // In RTL layouts the full-width space is embedded between RLE and PDF, so the embedding does
    // not leak into following text.
    if (isAppDirectionRtl) append(RLE).append(jpnSpace).append(PDF) else append(jpnSpace)
    return this
}

@Throws(IOException::class)
fun <T : Appendable> T.appendBidiSpace(languageSupportCode: String): T {
    // RLM on both sides makes the direction-neutral space resolve as RTL.
    if (isAppDirectionRtl) append(RLM).append(space(languageSupportCode)).append(RLM) else append(space(languageSupportCode))
    return this
}

fun space(languageSupportCode: String): String {
    return when (languageSupportCode) {
        I18n.JAPANESE -> jpnSpace
        else -> engSpace
    }
}

fun sep(languageSupportCode: String): String {
    return when (languageSupportCode) {
        I18n.JAPANESE -> jpnHComma
        I18n.CHINESE_SIMPLIFIED, I18n.CHINESE_TRADITIONAL -> "、"
        // The Arabic comma gets a trailing ASCII space, like engSep.
        I18n.ARABIC -> "${Arabic.comma} "
        else -> engSep
    }
}

fun guessLanguageConfiguration(locale: Locale, locales: List<String>): List<String> {
    val primaryLanguage = I18n.fromLocale(locale)
    // English alone needs no fallbacks.
    if (primaryLanguage == I18n.ENGLISH) {
        return listOf(I18n.ENGLISH)
    }
    // The primary language ranks first via MAX_VALUE. Other languages are ordered by how many
    // locales map to them. sortedBy is stable, so ties keep first-seen order.
    val configuration = (locales.map { I18n.fromLocale(Locale(it)) } + I18n.fromLocale(locale))
        .groupBy { it }
        .mapValues { if (it.key == primaryLanguage) Integer.MAX_VALUE else it.value.size }
        .entries.sortedBy { -it.value }
        .flatMap {
            // Traditional Chinese is always followed by Simplified as a fallback. distinct() drops
            // a later duplicate.
            if (it.key == I18n.CHINESE_TRADITIONAL) {
                listOf(I18n.CHINESE_TRADITIONAL, I18n.CHINESE_SIMPLIFIED)
            } else {
                listOf(it.key)
            }
        }.filterNot { it == "" || it == I18n.JAPANESE }.distinct().takeWhile { it != I18n.ENGLISH } + I18n.ENGLISH
    return configuration
}
