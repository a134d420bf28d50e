/*
 * Defines the integer codes for shortcut kinds and colorizer, an ItemBase extension that picks a
 * style span by type: both group markers use misc, grammar and analysis share grammar, and unknown
 * types throw.
 */
package org.quavatix.dictionary.favorites

import android.text.style.ForegroundColorSpan
import org.quavatix.android.style.Style
import org.quavatix.favorites.GROUP
import org.quavatix.favorites.GROUP_END
import org.quavatix.favorites.ItemBase

val SEARCH = 1
val KANJI = 2
val WORD = 3
val GRAMMAR = 4
val ANALYSIS = 5

val colorizer: ItemBase.(Style) -> ForegroundColorSpan = { style ->
    when (type) {
        GROUP_END -> style.misc
        GROUP -> style.misc
        KANJI -> style.kanji
        WORD -> style.word
        GRAMMAR -> style.grammar
        ANALYSIS -> style.grammar
        SEARCH -> style.main
        else -> throw Exception("unsupported type $this")
    }
}
