/*
 * Decides whether Korean or Chinese support applies, from the default locale or the user's content
 * languages.
 */
package org.quavatix.dictionary

import java.util.Locale
import org.quavatix.android.init.P
import org.quavatix.i18n.I18n

/**
 * Locale equality is exact, so a default locale that carries a country does not match
 * Locale.KOREAN.
 */
fun isKoreanSupported(): Boolean =
    Locale.getDefault() == Locale.KOREAN || P.contentLanguages().contains(I18n.KOREAN)

fun isChineseSupported(): Boolean =
    Locale.getDefault() == Locale.CHINESE || Locale.getDefault() == Locale.SIMPLIFIED_CHINESE
        || Locale.getDefault() == Locale.TRADITIONAL_CHINESE
        || P.contentLanguages().contains(I18n.CHINESE_SIMPLIFIED)
        || P.contentLanguages().contains(I18n.CHINESE_TRADITIONAL)
