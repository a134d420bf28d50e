package org.quavatix.i18n.japanese.ipadic.grammar

// The most tokens that one grammar pattern spans: the tagger reads this many from each start
const val PATTERNS_LENGTH = 3

/**
 * The grammar points found by token patterns, sorted as the tagger walks them beside the sorted
 * items. Grammar points that a conjugation shows are found by the deinflection checkers instead.
 */
val matchers: Array<Matchers> = arrayOf(
        Matchers("hazu", arrayOf(はず)),
        Matchers("tsumori", arrayOf(つもり)),
        Matchers("tame ni", arrayOf(ため)),
        Matchers("tokoro", arrayOf(ところ)),
        Matchers("you ni", arrayOf(よう))
).sortedArray()
