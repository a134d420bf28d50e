/*
 * Reports a pattern match's span, from the first matched token's position to the limit of the
 * token size-1 places later.
 */
package org.quavatix.i18n.japanese.ipadic.grammar

class Match(override val key : String, private val patternMatcher: Matchers, private val toks: List<Ordable>,
            private val matchPosition: Int) : Matchable {

    override val position: Int get() = toks[matchPosition].position

    override val limit: Int get() = toks[matchPosition + patternMatcher.size - 1].limit

}
