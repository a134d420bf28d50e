package org.quavatix.i18n.japanese.ipadic

import org.quavatix.i18n.japanese.ipadic.grammar.Matchable
import org.quavatix.pagination.Token

/**
 * A grammar point found by deinflection: when test accepts an Inflectables, splitMatcher turns it
 * into the match.
 */
abstract class Checker(val test: (Inflectables) -> Boolean) {
    abstract fun Inflectables.splitMatcher(): SplitMatch
    fun check(part: Inflectables): SplitMatch? = if (test(part)) part.splitMatcher() else null
}

/**
 * A grammar point found inside one token (a suffix the tokenizer left in the word).
 */
abstract class SubChecker(val test: (Token) -> Boolean) {
    abstract fun Token.subSplitMatcher(): Matchable
    fun check(token: Token): Matchable? = if (test(token)) token.subSplitMatcher() else null
}

/**
 * The tokens start until limit matched under key; split is the token where the inflected word
 * ends, backOff the characters of that token that still belong to it.
 */
class SplitMatch(
        override val key: String,
        val tokens: List<Token>,
        val start: Int,
        val end: Int,
        val split: Int,
        val backOff: Int
) : Matchable {
    override val position: Int get() = tokens[start].position
    override val limit: Int get() = tokens[end - 1].limit
}
