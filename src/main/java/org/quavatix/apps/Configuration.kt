/*
 * Works out which pack names a configuration needs from a language list. Font packs are added for
 * a few scripts, per-language and core packs when there is text, and JGram packs only when there
 * is text and English is among the languages.
 */
package org.quavatix.apps

import org.quavatix.Pack
import org.quavatix.i18n.I18n

internal fun neededFontPacks(languages: String): List<String> =
  I18n.split(languages).mapNotNull { code -> code.fontPackFrom() }

internal fun neededStandardPacks(pack: String, languages: String, hasText: Boolean): List<String> = when {
  hasText -> I18n.split(languages).map { code -> Pack[pack, code] } + Pack[pack, Pack.CORE]
  else -> emptyList()
}

internal fun neededJGramPack(languages: String, hasText: Boolean): List<String> = when {
  hasText && I18n.split(languages).contains(I18n.ENGLISH) -> listOf(Pack[Pack.JGRAM, Pack.CORE], Pack[Pack.JGRAM, I18n.ENGLISH])
  else -> emptyList()
}

/**
 * Only these four codes yield a font pack; any other code gives null and is dropped by mapNotNull.
 */
private fun String.fontPackFrom(): String? = when (this) {
  I18n.HINDI, I18n.KOREAN, I18n.TELUGU, I18n.THAI -> Pack[Pack.FONT, this]
  else -> null
}
