/*
 * Builds one theme's palette for styled dictionary text: every color is chosen at construction by
 * pickByTheme from a dark/light pair, and most text styles are wrapped in ForegroundColorSpan
 * objects that the Provide*Style interfaces expose. User preferences for Japanese characters, text
 * sizes and the screen's scaled density are also read while the object is built. All members are
 * vals and themeIndex cannot change, so switching theme means constructing a new Style.
 */
package org.quavatix.android.style

import android.text.style.ForegroundColorSpan

import org.quavatix.android.Colors
import org.quavatix.android.info.ProvideCoreStyle
import org.quavatix.android.info.ProvideDecorationStyle
import org.quavatix.android.info.ProvideGrammarStyle
import org.quavatix.android.info.ProvideInfoStyle
import org.quavatix.android.info.ProvideKanjiStyle
import org.quavatix.android.info.ProvideScoreStyle
import org.quavatix.android.info.ProvideWordStyle
import org.quavatix.android.init.P
import org.quavatix.android.init.appContext
import org.quavatix.i18n.japanese.PreferenceForJapaneseChars

/**
 * themeIndex defaults to 1, so a Style built without arguments uses the light colors; pass 0 for the dark
 * ones.
 */
class Style(private val themeIndex: Int = 1): PreferenceForJapaneseChars, ProvideCoreStyle,
        ProvideDecorationStyle, ProvideInfoStyle, ProvideKanjiStyle, ProvideGrammarStyle, ProvideScoreStyle,
        ProvideWordStyle {
    /**
     * These are read through P during construction, so P must be usable before any Style is
     * created.
     */
    override val kanjiPref = P.intFromStringPreference(P.USER_KANJI)
    override val hiraganaPref = P.intFromStringPreference(P.USER_HIRAGANA)
    override val katakanaPref = P.intFromStringPreference(P.USER_KATAKANA)

    /**
     * A getter that reads defaultSpan on each access. kun below copies its value once, so kun must
     * stay declared after defaultSpan, or it would capture null during construction.
     */
    override val default get() = defaultSpan

    private val color = pickByTheme(Colors.PRIMARY_TOOLBAR_DARK, Colors.PRIMARY_TOOLBAR_LIGHT)
    val accent = pickByTheme(Colors.ACCENT_DARK, Colors.ACCENT_LIGHT)
    private val accentDarker = pickByTheme(Colors.ACCENT_DARKER_DARK, Colors.ACCENT_DARKER_LIGHT)
    private val accentLighter = pickByTheme(Colors.ACCENT_LIGHTER_DARK, Colors.ACCENT_LIGHTER_LIGHT)
    val background = pickByTheme(Colors.GREY_850, Colors.GREY_50)
    private val defaultSpan = ForegroundColorSpan(pickByTheme(Colors.SECONDARY_TEXT_DARK, Colors.SECONDARY_TEXT_LIGHT))
    override val main = ForegroundColorSpan(pickByTheme(Colors.PRIMARY_TEXT_DARK, Colors.PRIMARY_TEXT_LIGHT))
    /**
     * This is read from appContext during construction, so appContext must be set up before a
     * Style is built.
     */
    override val scaledDensity = appContext.resources.displayMetrics.scaledDensity
    private val error = pickByTheme(Colors.RED, Colors.DARK_RED)
    /**
     * Hex literals above 0x7FFFFFFF are Long in Kotlin, so toInt() keeps the same 32 bits as a
     * signed ARGB Int; 0xFF424242 becomes a negative Int.
     */
    override val secondBackgroundColor = pickByTheme(0xFF424242.toInt(), 0xFFE8E8E8.toInt())
    override val noPosBackgroundColor = pickByTheme(0xFF423030.toInt(), 0xFFFAE8E8.toInt())
    override val border = pickByTheme(0xB3FFFFFF.toInt(), 0x8A000000.toInt())

    /**
     * Each call creates a new span object. Passing the same color in both slots, as exampleTitle
     * does, gives a color that does not change with the theme.
     */
    override val grammar = foregroundColorSpan(Colors.MAGENTA, Colors.DARK_MAGENTA)
    val japaneseTitle = foregroundColorSpan(Colors.DARK_MAGENTA, Colors.DARK_MAGENTA)
    override val exampleTitle = foregroundColorSpan(Colors.MAGENTA, Colors.MAGENTA)
    override val noteTitle = foregroundColorSpan(Colors.MAGENTA, Colors.MAGENTA)
    override val first = foregroundColorSpan(Colors.YELLOW, Colors.YELLOW)
    override val second = foregroundColorSpan(Colors.DARK_YELLOW, Colors.DARK_YELLOW)
    private val third = foregroundColorSpan(Colors.BLUE, Colors.BLUE)
    private val fourth = foregroundColorSpan(Colors.GRAY, Colors.GRAY)
    override val on = foregroundColorSpan(Colors.GREEN, Colors.DARK_GREEN)
    override val dimKun = foregroundColorSpan(Colors.GRAY, Colors.GRAY)
    override val kanji = foregroundColorSpan(Colors.BLUE, Colors.DARK_BLUE)
    val pinyin = foregroundColorSpan(Colors.MAGENTA, Colors.MAGENTA)
    val hangul = foregroundColorSpan(Colors.BLUE, Colors.BLUE)
    val strokeNumber = foregroundColorSpan(Colors.ACCENT_DARK, Colors.ACCENT_LIGHT)
    private val variant = foregroundColorSpan(Colors.YELLOW, Colors.YELLOW)
    override val annotation = foregroundColorSpan(Colors.GRAY, Colors.GRAY)
    /**
     * kun is the same span object as default, and radical and stroke are the same object as main.
     * Android moves, rather than duplicates, a span object that is set again on the same
     * Spannable, so shared instances need care when several ranges use them.
     */
    override val kun = default
    val radical = main
    val stroke = main
    val alike = foregroundColorSpan(Colors.GREEN, Colors.DARK_GREEN)

    override val reading = foregroundColorSpan(Colors.GREEN, Colors.DARK_GREEN)
    override val word = foregroundColorSpan(Colors.GREEN, Colors.DARK_GREEN)
    override val keb = foregroundColorSpan(Colors.GREEN, Colors.DARK_GREEN)
    override val reb = foregroundColorSpan(Colors.GRAY, Colors.GRAY)
    override val pos = foregroundColorSpan(Colors.YELLOW, Colors.DARK_YELLOW)
    override val misc = foregroundColorSpan(Colors.RED, Colors.DARK_RED)
    override val field = foregroundColorSpan(Colors.MAGENTA, Colors.DARK_MAGENTA)
    override val dial = foregroundColorSpan(Colors.BLUE, Colors.DARK_BLUE)
    override val sinf = foregroundColorSpan(Colors.MAGENTA, Colors.DARK_MAGENTA)
    override val synonym = foregroundColorSpan(Colors.BLUE, Colors.DARK_BLUE)
    override val antonym = foregroundColorSpan(Colors.RED, Colors.DARK_RED)
    override val reInf = foregroundColorSpan(Colors.YELLOW, Colors.YELLOW)
    override val keInf = foregroundColorSpan(Colors.DARK_YELLOW, Colors.DARK_YELLOW)
    /**
     * Both sizes are taken from P once, when the Style is constructed.
     */
    override val mainSize = P.mainTextSize()
    override val secondarySize = P.secondaryTextSize()
    private val derivedFrom = foregroundColorSpan(Colors.BLUE, Colors.DARK_BLUE)
    val free = foregroundColorSpan(Colors.PINK, Colors.PINK)
    /**
     * These hold plain color Ints, not spans.
     */
    val readingMarkerOdd = accentLighter
    val readingMarkerEven = accentDarker
    val highlight = foregroundColorSpan(Colors.BLUE, Colors.DARK_BLUE)
    val mainDim = foregroundColorSpan(Colors.LIGHT_GRAY, Colors.LIGHT_GRAY)
    override val targetOutside = foregroundColorSpan(Colors.GRAY, Colors.DARK_GRAY)
    val jlpt = foregroundColorSpan(Colors.DARK_YELLOW, Colors.DARK_YELLOW)

    /**
     * With themeIndex 0, grammar gets a span of MAGENTA; with the default 1, it gets DARK_MAGENTA.
     */
    private fun foregroundColorSpan(dark: Int, light: Int) = pickByTheme(dark, light).let { ForegroundColorSpan(it) }

    // 0 selects the dark color, any other value the light one
    private fun pickByTheme(dark: Int, light: Int) = if (themeIndex != 0) light else dark
}
